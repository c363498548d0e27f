/*
 * Click listener that dismisses its LDialog; it serves as the cancel button of the rename dialog.
 */
package tai.mengzhu.circle.fragment;

import android.view.View;

import com.liys.dialoglib.LDialog;

final class RenameCancelListener implements View.OnClickListener {
   final LDialog _dialog;

   RenameCancelListener(LDialog dialog) {
      this._dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this._dialog.dismiss();
   }
}
