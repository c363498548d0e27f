/*
 * Click listener that dismisses the PopupWindow it holds; it is wired to the cancel entry of the
 * archive menu.
 */
package tai.mengzhu.circle.fragment;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements View.OnClickListener {
   final PopupWindow _menager;

   PopupDismissListener(PopupWindow window) {
      this._menager = window;
   }

   @Override
   public final void onClick(View view) {
      this._menager.dismiss();
   }
}
