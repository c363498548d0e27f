/*
 * Shows a document picker with six tabbed pages; its compress button hands work to the fragment
 * under the selected tab. init adds the back and 压缩 buttons, then initViewPager fills fragments
 * with six WjFragment instances and binds them to the ViewPager and the QMUITabSegment. The button
 * handler reads fragments through getFragments, so it relies on initViewPager having run. The tab
 * segment's selected index is used directly as an index into fragments. An Acfinish event from
 * EventBus finishes the activity.
 */
package tai.mengzhu.circle.activty;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.jshdeoq.kdl.R;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.arch.QMUIFragmentPagerAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;


import java.util.ArrayList;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tai.mengzhu.circle.ad.AdActivity;
import tai.mengzhu.circle.entity.Acfinish;
import tai.mengzhu.circle.fragment.WjFragment;

public final class WjActivity extends AdActivity {
    /**
     * Filled only by initViewPager, and getFragments throws while it is still null. Index n holds
     * the fragment paged in at position n.
     */
    public ArrayList<WjFragment> fragments;
    private HashMap viewCache;

    /**
     * Builds the fragment list in page order, then wires the pager and the tabs. Because fragments
     * is assigned on the first line, every null check below passes and control reaches the return.
     * The adapter is set on the pager before setupWithViewPager, so the tab segment is linked to a
     * pager that already has its six pages.
     */
    private final void initViewPager() {
        this.fragments = new ArrayList<>();
        ArrayList<WjFragment> arrayList = this.fragments;
        if (arrayList != null) {
            // Constructor arguments 0, 3, 4, 5, 6 and 7 go to positions 0 to 5 in that order. For
            // example, the page titled Word holds WjFragment(3) and the page titled TXT holds
            // WjFragment(7).
            arrayList.add(new WjFragment(0));
            ArrayList<WjFragment> arrayList2 = this.fragments;
            if (arrayList2 != null) {
                arrayList2.add(new WjFragment(3));
                ArrayList<WjFragment> arrayList3 = this.fragments;
                if (arrayList3 != null) {
                    arrayList3.add(new WjFragment(4));
                    ArrayList<WjFragment> arrayList4 = this.fragments;
                    if (arrayList4 != null) {
                        arrayList4.add(new WjFragment(5));
                        ArrayList<WjFragment> arrayList5 = this.fragments;
                        if (arrayList5 != null) {
                            arrayList5.add(new WjFragment(6));
                            ArrayList<WjFragment> arrayList6 = this.fragments;
                            if (arrayList6 != null) {
                                arrayList6.add(new WjFragment(7));
                                // The pager reports 6 pages; position n shows the list entry
                                // at index n, so the compress button reads the shown page.
                                QMUIFragmentPagerAdapter pagerAdapter = new QMUIFragmentPagerAdapter(getSupportFragmentManager()) {
                                    // Positions 0 to 4 read the matching index and null-check the
                                    // result. Any other position, including 5, returns index 5
                                    // without that check.
                                    @Override
                                    public QMUIFragment createFragment(int position) {
                                        QMUIFragment qMUIFragment;
                                        String str;
                                        if (position == 0) {
                                            qMUIFragment = WjActivity.this.getFragments().get(0);
                                            str = "viewPager[0]";
                                        } else if (position == 1) {
                                            qMUIFragment = WjActivity.this.getFragments().get(1);
                                            str = "viewPager[1]";
                                        } else if (position == 2) {
                                            qMUIFragment = WjActivity.this.getFragments().get(2);
                                            str = "viewPager[2]";
                                        } else if (position == 3) {
                                            qMUIFragment = WjActivity.this.getFragments().get(3);
                                            str = "viewPager[3]";
                                        } else if (position != 4) {
                                            return WjActivity.this.getFragments().get(5);
                                        } else {
                                            qMUIFragment = WjActivity.this.getFragments().get(4);
                                            str = "viewPager[4]";
                                        }
                                        Intrinsics.checkNotNullExpressionValue(qMUIFragment, str);
                                        return qMUIFragment;
                                    }

                                    @Override
                                    public int getCount() {
                                        return 6;
                                    }

                                    // Maps 0 to 全部, 1 to Word, 2 to Excel, 3 to PPT, 4 to PDF, and
                                    // every other position to TXT. These are the six labels the
                                    // tab segment shows.
                                    @Override
                                    public CharSequence getPageTitle(int position) {
                                        return position != 0 ? position != 1 ? position != 2 ? position != 3 ? position != 4 ? "TXT" : "PDF" : "PPT" : "Excel" : "Word" : "全部";
                                    }
                                };
                                ((ViewPager) getView(R.id.viewPager)).setAdapter(pagerAdapter);
                                ((QMUITabSegment) getView(R.id.tabSegment)).setupWithViewPager((ViewPager) getView(R.id.viewPager));
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Throws Kotlin's uninitialized-property exception; the throw null only tells the Java
        // compiler that the method ends here.
        Intrinsics.throwUninitializedPropertyAccessException("viewPager");
        throw null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wj;
    }

    /**
     * Returns a cached view when one is present, else calls findViewById and caches the result. A
     * stored null reads back as null, so a missing id triggers a fresh lookup each time.
     */
    public View getView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    /**
     * Returns the list built by initViewPager. Called before that, it throws the
     * uninitialized-property exception instead of returning null.
     */
    public final ArrayList<WjFragment> getFragments() {
        ArrayList<WjFragment> arrayList = this.fragments;
        if (arrayList != null) {
            return arrayList;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewPager");
        throw null;
    }

    /**
     * Delivered on the main thread by EventBus when an Acfinish event is posted, and closes this
     * activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void acClose(Acfinish acfinish) {
        finish();
    }

    /**
     * Adds the back and compress buttons, then builds the pager and shows the banner ad. The
     * compress listener is created before initViewPager, but it reads fragments only when clicked,
     * and by then init has finished.
     */
    @Override
    protected void init() {
        ((QMUITopBarLayout) getView(R.id.topBar)).setTitle("选择文档");
        ((QMUITopBarLayout) getView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WjActivity.this.onBackPressed();
            }
        });
        QMUITopBarLayout qMUITopBarLayout = (QMUITopBarLayout) getView(R.id.topBar);
        Button button = qMUITopBarLayout.addRightTextButton("压缩", R.id.topbar_right_btn);
        button.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // This activity checks no selection itself; it calls navigateToNewYs on the
                // fragment whose index equals the selected tab index.
                ArrayList<WjFragment> fragments = WjActivity.this.getFragments();
                QMUITabSegment qMUITabSegment = (QMUITabSegment) WjActivity.this.getView(R.id.tabSegment);
                Intrinsics.checkNotNullExpressionValue(qMUITabSegment, "tabSegment");
                fragments.get(qMUITabSegment.getSelectedIndex()).navigateToNewYs();
            }
        });
        initViewPager();
        showBannerAd((FrameLayout) getView(R.id.bannerView));
    }
}
