package com.quexin.pickmedialib.c.b;

import androidx.fragment.app.FragmentActivity;

import com.quexin.pickmedialib.utils.permission.PermissionHelper;

/** Stand-in for pickmedialib's PermissionHelper under its shipped short names: a_2's a is denied, b granted. */
public final class a {
    public interface a_2 {
        void a();

        void b();
    }

    public static void a(FragmentActivity activity, String reason, a_2 callback, String... permissions) {
        PermissionHelper.requestPermissions(activity, reason, new PermissionHelper.PermissionCallback() {
            @Override
            public void onDenied() {
                callback.a();
            }

            @Override
            public void onGranted() {
                callback.b();
            }
        }, permissions);
    }
}
