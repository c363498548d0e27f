package com.liys.dialoglib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** Stand-in for the LDialog library (not served): a dialog showing one layout; getView finds its views. */
public class LDialog extends Dialog {
    public LDialog(Context context, int layoutId) {
        super(context);
        setContentView(layoutId);
    }

    public static LDialog newInstance(Context context, int layoutId) {
        return new LDialog(context, layoutId);
    }

    public <T extends View> T getView(int id) {
        return findViewById(id);
    }
}
