/*
 * Provides the shared instance that ChildDeCompressionFragment.sortFiles uses; it compares the two
 * times directly rather than subtracting them, so a large long gap cannot overflow.
 */
package tai.mengzhu.circle.fragment;


import java.util.Comparator;
import kotlin.jvm.internal.Intrinsics;

import tai.mengzhu.circle.entity.FileBean;

/**
 * 按修改时间从新到旧排序
 * Orders files by modify time, newest first; equal times compare as 0.
 */
final class ModifyTimeComparator<T> implements Comparator<FileBean> {
   public static final ModifyTimeComparator INSTANCE = new ModifyTimeComparator();

   @Override
   public final int compare(FileBean first, FileBean second) {
      // Throws NullPointerException when either argument is null.
      Intrinsics.checkNotNullExpressionValue(second, "o2");
      long secondTime = second.getModifyTime();
      Intrinsics.checkNotNullExpressionValue(first, "o1");
      long firstTime = first.getModifyTime();
      // With second at 200 and first at 100 this returns 1, so the newer second file sorts first.
      if (secondTime > firstTime) {
         return 1;
      } else {
         return secondTime < firstTime ? -1 : 0;
      }
   }
}
