package tai.mengzhu.circle.entity;

import org.litepal.crud.LitePalSupport;

/**
 * A stored record: ys 1 is an archive this app made, ys 2 a folder it extracted an archive into.
 */
public class ChangeModel extends LitePalSupport {
    private int ys;
    private String path;
    private String date;
    private String name;

    public int getYs() {
        return ys;
    }

    public void setYs(int ys) {
        this.ys = ys;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
