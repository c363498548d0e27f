/*
 * Click listener that dismisses its LDialog; it serves as the cancel button of the extraction
 * confirm dialog.
 */
package tai.mengzhu.circle.fragment;

import android.view.View;

import com.liys.dialoglib.LDialog;

final class ExtractCancelListener implements View.OnClickListener {
   final LDialog _dialog;

   ExtractCancelListener(LDialog dialog) {
      this._dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this._dialog.dismiss();
   }
}
