package tai.mengzhu.circle.fragment;

import java.util.Comparator;

import tai.mengzhu.circle.entity.FileBean;

/**
 * 按修改时间从新到旧排序
 */
final class ModifyTimeComparator<T> implements Comparator<FileBean> {
    /**
     * One shared stateless instance, used as a raw Comparator.
     */
    public static final ModifyTimeComparator instance = new ModifyTimeComparator();

    @Override
    public final int compare(FileBean o2, FileBean o1) {
        long modifyTime2 = o1.getModifyTime();
        long modifyTime1 = o2.getModifyTime();
        if (modifyTime2 > modifyTime1) {
            return 1;
        }
        return modifyTime2 < modifyTime1 ? -1 : 0;
    }
}
