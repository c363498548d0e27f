/*
 * Holds the external-storage root and the app's "aajys" folder, both computed when the class
 * loads. It also strips file extensions and lists the archive formats in the same order as
 * NewYsActivity's picker.
 */
package tai.mengzhu.circle.util;

import android.os.Environment;

import java.util.ArrayList;

public class FileUtils2 {
    public static final String externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String appDir = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/aajys");

    /**
     * Cuts at the last dot anywhere in the string: "/sdcard/img.jpg" becomes "/sdcard/img", and
     * "/sdcard/my.dir/file" becomes "/sdcard/my". Null, empty and dotless input come back
     * unchanged.
     */
    public static String stripExtension(String input) {
        if (input != null && input.length() > 0) {
            int lastIndexOf = input.lastIndexOf('.');
            if (lastIndexOf > -1 && lastIndexOf < input.length()) {
                return input.substring(0, lastIndexOf);
            }
        }
        return input;
    }

    public static ArrayList<String> archiveExtensions() {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("zip");
        arrayList.add("tar");
        arrayList.add("7z");
        arrayList.add("xz");
        arrayList.add("bzip2");
        arrayList.add("gzip");
        return arrayList;
    }
}
