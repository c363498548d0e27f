package tai.mengzhu.circle.activty;

import com.jshdeoq.kdl.R;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.Arrays;

import tai.mengzhu.circle.ad.AdActivity;
import tai.mengzhu.circle.adapter.FragmentAdapter;
import tai.mengzhu.circle.base.BaseFragment;
import tai.mengzhu.circle.fragment.CompressFragment;
import tai.mengzhu.circle.fragment.DeCompressionFragment;
import tai.mengzhu.circle.fragment.FileFragment;

/**
 * The launcher: the three main screens in a pager, with tabs to switch between them.
 */
public final class MainActivity extends AdActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        QMUIViewPager pager = findViewById(R.id.main_pager);
        // All three pages are made at once: FileFragment needs its views before it is shown.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), new ArrayList<BaseFragment>(Arrays.asList(
                new CompressFragment(), new DeCompressionFragment(), new FileFragment()))));
        QMUITabSegment tabs = findViewById(R.id.main_tabs);
        QMUITabBuilder builder = tabs.tabBuilder();
        for (String title : new String[]{"压缩", "解压", "文件库"}) {
            tabs.addTab(builder.setText(title).build(this));
        }
        tabs.setupWithViewPager(pager, false);
    }
}
