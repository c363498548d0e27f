/*
 * Orders FileBean items by modifyTime, newest first, through one shared instance.
 */
package tai.mengzhu.circle.fragment

import tai.mengzhu.circle.entity.FileBean
import java.util.Comparator

/**
 * 使用介绍：最后修改时间倒序排序
 */
class ModifyTimeDescComparator : Comparator<FileBean> {
    companion object {
        @JvmField
        val BY_MODIFY_TIME_DESC = ModifyTimeDescComparator()
    }
    /**
     * With o1 at 5 and o2 at 9, the result is 1, so o1 sorts after o2.
     */
    override fun compare(o1: FileBean?, o2: FileBean?): Int {
        val val1 = o2!!.modifyTime
        val val2 = o1!!.modifyTime
        return when {
            val1 > val2 -> 1  // o2 > o1，o1 排在后面
            val1 < val2 -> -1  // o2 < o1
            else -> 0
        }
    }
}
