/*
 * Click listener that only dismisses the LDialog it was given; it serves as the delete dialog's
 * cancel button.
 */
package tai.mengzhu.circle.fragment;

import android.view.View;

import com.liys.dialoglib.LDialog;

final class DeleteCancelListener implements View.OnClickListener {
   final LDialog _dialog;

   DeleteCancelListener(LDialog dialog) {
      this._dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this._dialog.dismiss();
   }
}
