package com.quexin.pickmedialib.utils.permission;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.XXPermissions;

/**
 * Stand-in for pickmedialib's PermissionHelper (not served): with the permissions granted it calls
 * onGranted at once; otherwise it says why, opens the system screen where the user grants all-files
 * access, and on return calls onGranted or onDenied.
 */
public final class PermissionHelper {
    public interface PermissionCallback {
        void onDenied();

        void onGranted();
    }

    public static void requestPermissions(FragmentActivity activity, String reason, PermissionCallback callback, String... permissions) {
        if (granted(activity, permissions)) {
            callback.onGranted();
            return;
        }
        Toast.makeText(activity, reason, Toast.LENGTH_SHORT).show();
        ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<Intent> settings = activity.getActivityResultRegistry().register("permission",
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher[0].unregister();
                    if (granted(activity, permissions)) {
                        callback.onGranted();
                    } else {
                        callback.onDenied();
                    }
                });
        launcher[0] = settings;
        settings.launch(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.getPackageName())));
    }

    private static boolean granted(FragmentActivity activity, String... permissions) {
        for (String permission : permissions) {
            if (!XXPermissions.isGranted(activity, permission)) {
                return false;
            }
        }
        return true;
    }
}
