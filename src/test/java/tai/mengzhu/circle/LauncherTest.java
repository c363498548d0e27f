/*
 * Checks that MainActivity starts with three main tabs, titled for the archive list, and that tab
 * 2 shows the file library.
 */
package tai.mengzhu.circle;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import com.jshdeoq.kdl.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;

import tai.mengzhu.circle.activty.MainActivity;
import tai.mengzhu.circle.fragment.FileFragment;

public class LauncherTest extends Host {
    @Test
    public void theLauncherShowsTheThreeMainScreensWithTabs() throws Exception {
        MainActivity activity = start(MainActivity.class, null);
        QMUITabSegment tabs = activity.findViewById(R.id.main_tabs);
        // One tab for each main screen in the pager.
        assertEquals(3, tabs.getTabCount());
        assertEquals("压缩文件列表", ((QMUITopBarLayout) activity.findViewById(R.id.topbar)).getTitleView().getText().toString());

        // Selecting tab 2 must move the pager to page 2, the one holding FileFragment.
        tabs.selectTab(2);
        idle(100);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.main_pager)).getCurrentItem());
        FileFragment files = fragment(activity.getSupportFragmentManager(), FileFragment.class);
        // FileFragment has its own top bar, titled 文件库.
        assertEquals("文件库", ((QMUITopBarLayout) files.requireView().findViewById(R.id.topbar)).getTitleView().getText().toString());
    }
}
