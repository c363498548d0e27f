package com.quexin.pickmedialib.model;

import android.content.Context;
import android.text.format.Formatter;

import com.quexin.pickmedialib.a.b_2;

import java.io.File;

/** Stand-in for pickmedialib's MediaModel (not served): one media file of the device. */
public class MediaModel extends b_2 {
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
        return g();
    }

    public int getType() {
        return type;
    }
}
