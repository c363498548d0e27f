package com.qmuiteam.qmui.g;

import android.content.Context;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/** Stand-in for QMUIDisplayHelper under its shipped short name: k is sp2px. */
public final class e_2 {
    public static int k(Context context, int sp) {
        return QMUIDisplayHelper.sp2px(context, sp);
    }
}
