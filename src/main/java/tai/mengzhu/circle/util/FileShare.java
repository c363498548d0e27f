/*
 * Sends a file to other apps through a chooser, building a FileProvider content URI on Android N
 * and later and a file URI before that. The audio, image and video helpers only fix the MIME type
 * and chooser title.
 */
package tai.mengzhu.circle.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileShare {
    public static void shareFile(Context context, String filePath, String type, String chooserTitle) {
        File file = new File(filePath);
        // A missing file shows a Toast built from the chooser title instead of opening the
        // chooser.
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // FileProvider throws IllegalArgumentException when the file lies outside the
                // paths configured for this authority.
                Uri uriForFile = FileProvider.getUriForFile(context, "com.jshdeoq.kdl.fileprovider", file);
                intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            intent.setType(type);
            // setFlags replaces every flag set earlier, including the read grant added above, so
            // the grant is added again on the next line. NEW_TASK lets this start from a Context
            // that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, chooserTitle));
            return;
        }
        Toast.makeText(context, chooserTitle + "不存在", Toast.LENGTH_SHORT).show();
    }

    public static void shareAudio(Context context, String filePath) {
        shareFile(context, filePath, "audio/*", "分享音频");
    }

    public static void shareImage(Context context, String filePath) {
        shareFile(context, filePath, "image/*", "分享图片");
    }

    public static void shareVideo(Context context, String filePath) {
        shareFile(context, filePath, "video/*", "分享视频");
    }
}
