package com.quexin.pickmedialib.c;

import android.content.Context;

import com.quexin.pickmedialib.utils.Photos;

/** Stand-in for pickmedialib's Photos under its shipped short name: r refreshes the media store. */
public final class a {
    public static void r(Context context, String path) {
        Photos.refreshMedia(context, path);
    }
}
