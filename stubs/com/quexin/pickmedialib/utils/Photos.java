package com.quexin.pickmedialib.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/** Stand-in for pickmedialib's Photos (not served): tells the media store about a changed file. */
public final class Photos {
    public static void refreshMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
