package com.quexin.pickmedialib.a;

/**
 * Stand-in for pickmedialib's media model (not served), under its shipped short names: d name,
 * e path, f and g size text, h type (1 image, 2 video, 3 audio), n and o set name and path.
 * MediaModel is the same model under its long names.
 */
public class b_2 {
    protected String name;
    protected String path;
    protected String size;
    protected int type;

    public String d() {
        return name;
    }

    public String e() {
        return path;
    }

    public String f() {
        return size;
    }

    public String g() {
        return size;
    }

    public int h() {
        return type;
    }

    public void n(String name) {
        this.name = name;
    }

    public void o(String path) {
        this.path = path;
    }
}
