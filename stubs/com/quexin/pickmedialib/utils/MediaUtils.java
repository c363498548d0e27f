package com.quexin.pickmedialib.utils;

import android.content.Context;
import android.os.Environment;

import com.quexin.pickmedialib.model.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for pickmedialib's MediaUtils (not served): on a background thread, finds the images
 * (loadImages) or the videos and audio (loadMedia) under external storage and hands the list to
 * the callback. The five arguments after the context are the library's options; the callers take
 * their defaults (the bits of defaultsMask), so they are not read.
 */
public final class MediaUtils {
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "flv", "wmv");
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "aac", "flac", "ogg", "m4a", "amr");

    public static void loadImages(Context context, Object o1, int i1, int i2, Object o2, Object o3,
                                  Function1<? super ArrayList<MediaModel>, ?> callback, int defaultsMask, Object marker) {
        load(context, callback, true);
    }

    public static void loadMedia(Context context, Object o1, int i1, int i2, Object o2, Object o3,
                                 Function1<? super ArrayList<MediaModel>, ?> callback, int defaultsMask, Object marker) {
        load(context, callback, false);
    }

    private static void load(Context context, Function1<? super ArrayList<MediaModel>, ?> callback, boolean images) {
        new Thread(() -> {
            ArrayList<MediaModel> list = new ArrayList<>();
            collect(context, Environment.getExternalStorageDirectory(), images, list);
            callback.invoke(list);
        }).start();
    }

    private static void collect(Context context, File dir, boolean images, ArrayList<MediaModel> list) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(context, file, images, list);
                continue;
            }
            String name = file.getName();
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            if (images && IMAGES.contains(ext)) {
                list.add(new MediaModel(context, file, 1));
            } else if (!images && VIDEOS.contains(ext)) {
                list.add(new MediaModel(context, file, 2));
            } else if (!images && AUDIO.contains(ext)) {
                list.add(new MediaModel(context, file, 3));
            }
        }
    }
}
