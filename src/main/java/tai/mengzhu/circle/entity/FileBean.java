package tai.mengzhu.circle.entity;

/**
 * One file of a list: its name, path, size text, the icon of its kind, when it was last changed
 * and the folder it lies in.
 */
public class FileBean {
    private String name;
    private String path;
    private String size;
    private int iconId;
    private long modifyTime;
    private String dir;

    public FileBean(String name, String path, String size, int iconId, long modifyTime, String dir) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.iconId = iconId;
        this.modifyTime = modifyTime;
        this.dir = dir;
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

    public int getIconId() {
        return iconId;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }
}
