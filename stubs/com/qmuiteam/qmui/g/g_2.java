package com.qmuiteam.qmui.g;

import android.view.View;

import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

/** Stand-in for QMUIKeyboardHelper under its shipped short name: a hides the keyboard. */
public final class g_2 {
    public static boolean a(View view) {
        return QMUIKeyboardHelper.hideKeyboard(view);
    }
}
