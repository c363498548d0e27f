package tai.mengzhu.circle.util;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.jshdeoq.kdl.R;
import com.liys.dialoglib.LDialog;

/**
 * Asks for a password and hands it to the callback.
 */
public final class PassDialog {
    private PassCallback callback;

    public interface PassCallback {
        void onPassword(String password);
    }

    public static PassDialog newInstance() {
        return new PassDialog();
    }

    /**
     * Shows the dialog with the title; cancelable tells whether back or a tap outside closes it.
     */
    public PassDialog init(Context context, boolean cancelable, String title) {
        LDialog dialog = LDialog.newInstance(context, R.layout.dialog_rename_file);
        dialog.setCancelable(cancelable);
        ((TextView) dialog.getView(R.id.it_tile_name)).setText(title);
        EditText input = dialog.getView(R.id.it_text_content);
        dialog.getView(R.id.bt_delete_cancel).setOnClickListener(view -> dialog.dismiss());
        dialog.getView(R.id.bt_delete_sure).setOnClickListener(view -> {
            dialog.dismiss();
            callback.onPassword(input.getText().toString());
        });
        dialog.show();
        return this;
    }

    public void setCallback(PassCallback callback) {
        this.callback = callback;
    }
}
