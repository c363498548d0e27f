package com.quexin.pickmedialib.model;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/** Stand-in for pickmedialib's MediaModel (not served): one media file of the device. */
public class MediaModel {
    private String name;
    private String path;
    private String size;
    private int type;

    public MediaModel(Context context, File file, int type) {
        name = file.getName();
        path = file.getAbsolutePath();
        size = Formatter.formatFileSize(context, file.length());
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public String getAlternateSize() {
        return size;
    }

    public int getType() {
        return type;
    }
}
