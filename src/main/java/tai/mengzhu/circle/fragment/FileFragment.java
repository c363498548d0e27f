/*
 * Sets up a file library screen with five tabs. Each tab switches a nested ChildFileFragment in
 * and out of the pager container using fragment transactions, and the search box sends its text to
 * the page of the selected tab. initViews builds the tabs and all their listeners before the pages
 * list; the listeners read pages only when the user acts, by which time it is set. Pages are shown
 * through showFragment, which tracks the visible page, both on tab clicks and whenever
 * setMenuVisibility reports this fragment visible. View lookups go through a cache, which
 * onDestroyView clears while also detaching the keyboard watcher.
 */
package tai.mengzhu.circle.fragment;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jshdeoq.kdl.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITabView;

import java.util.ArrayList;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

import tai.mengzhu.circle.util.KeyboardWatcher;
import tai.mengzhu.circle.ad.AdFragment;
import tai.mengzhu.circle.base.BaseFragment;

public final class FileFragment extends AdFragment {

    /**
     * Maps a view id to the view found under the current root. It is emptied when the view is
     * destroyed.
     */
    private HashMap viewCache;
    /**
     * Pages in tab order, indexed directly by the selected tab position. No adapter ties them to
     * the tabs, so both must be added in the same order.
     */
    private ArrayList<BaseFragment> pages;
    /**
     * The page last passed to showFragment, null until the first call. It is the page hidden on
     * the next switch.
     */
    private Fragment currentFragment;
    /**
     * Watches the keyboard for the search box while the view lives.
     */
    private KeyboardWatcher keyboardWatcher;

    /**
     * Only the title changes per call. The builder keeps the styling set in initTabs, so the tabs
     * differ only in text.
     */
    private com.qmuiteam.qmui.widget.tab.QMUITab createTab(com.qmuiteam.qmui.widget.tab.QMUITabBuilder builder, String title) {
        builder.setText(title);
        com.qmuiteam.qmui.widget.tab.QMUITab tab = builder.build(this.mContext);
        Intrinsics.checkNotNullExpressionValue(tab, "builder.setText(title).build(mContext)");
        return tab;
    }

    /**
     * Only fills the list. Each page is added to the child fragment manager the first time
     * showFragment shows it.
     */
    private void initPages() {
        ArrayList<BaseFragment> newPages = new ArrayList<>();
        this.pages = newPages;
        if (newPages == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pages");
            throw null;
        }
        // Each page gets the index of its tab: 0 all, 1 audio, 2 video, 3 images, 4 documents.
        newPages.add(new ChildFileFragment(0));
        ArrayList<BaseFragment> pagesForAudio = this.pages;
        if (pagesForAudio == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pages");
            throw null;
        }
        pagesForAudio.add(new ChildFileFragment(1));
        ArrayList<BaseFragment> pagesForVideo = this.pages;
        if (pagesForVideo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pages");
            throw null;
        }
        pagesForVideo.add(new ChildFileFragment(2));
        ArrayList<BaseFragment> pagesForImages = this.pages;
        if (pagesForImages == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pages");
            throw null;
        }
        pagesForImages.add(new ChildFileFragment(3));
        ArrayList<BaseFragment> pagesForDocuments = this.pages;
        if (pagesForDocuments == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pages");
            throw null;
        }
        pagesForDocuments.add(new ChildFileFragment(4));
    }

    /**
     * Besides adding the tabs, wires the tab click, search button, editor action and keyboard
     * listeners; each of them reads pages at event time, not here.
     */
    private void initTabs() {
        ((QMUITopBarLayout) findCachedView(tai.mengzhu.circle.R.id.topbar)).setTitle("文件库");
        // Converts 16sp to pixels; the same size is used for the normal and selected states so the
        // text does not resize on selection.
        int sizePx = QMUIDisplayHelper.sp2px(this.mContext, 16);
        com.qmuiteam.qmui.widget.tab.QMUITabBuilder builder = ((QMUITabSegment) findCachedView(tai.mengzhu.circle.R.id.sub_tabs)).tabBuilder();
        builder.setSelectedIconScale((float) 1);
        builder.setTextSize(sizePx, sizePx);
        // The first color is for unselected tabs and the second for the selected tab.
        builder.setColor(Color.parseColor("#7C7C7C"), Color.parseColor("#618CFD"));
        builder.setDynamicChangeIconColor(true);
        builder.setAllowIconDrawOutside(false);
        ((QMUITabSegment) findCachedView(tai.mengzhu.circle.R.id.sub_tabs)).addTab(createTab(builder, "全部"));
        ((QMUITabSegment) findCachedView(tai.mengzhu.circle.R.id.sub_tabs)).addTab(createTab(builder, "音频"));
        ((QMUITabSegment) findCachedView(tai.mengzhu.circle.R.id.sub_tabs)).addTab(createTab(builder, "视频"));
        ((QMUITabSegment) findCachedView(tai.mengzhu.circle.R.id.sub_tabs)).addTab(createTab(builder, "图片"));
        ((QMUITabSegment) findCachedView(tai.mengzhu.circle.R.id.sub_tabs)).addTab(createTab(builder, "文档"));
        ((QMUITabSegment) findCachedView(tai.mengzhu.circle.R.id.sub_tabs)).notifyDataChanged();
        // The first page shows first, so its tab starts selected; the search reads the selection.
        ((QMUITabSegment) findCachedView(tai.mengzhu.circle.R.id.sub_tabs)).selectTab(0);
        ((QMUITabSegment) findCachedView(tai.mengzhu.circle.R.id.sub_tabs)).setOnTabClickListener(new QMUIBasicTabSegment.OnTabClickListener() {
            // Selects the tab itself, then returns the true from showFragment, marking the click
            // as handled. Example: tapping the video tab gives index 2, which selects tab 2 and
            // shows ChildFileFragment(2).
            @Override
            public final boolean onTabClick(QMUITabView tabView, int index) {
                ((QMUITabSegment) FileFragment.this.findCachedView(tai.mengzhu.circle.R.id.sub_tabs)).selectTab(index);
                FileFragment fileFragment = FileFragment.this;
                Object page = fileFragment.pages.get(index);
                Intrinsics.checkNotNullExpressionValue(page, "pages[index]");
                return fileFragment.showFragment((Fragment) page);
            }
        });
        findCachedView(tai.mengzhu.circle.R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Hides the keyboard, then runs searchFiles on the selected tab's page with the
                // box's current text.
                QMUIKeyboardHelper.hideKeyboard(findCachedView(tai.mengzhu.circle.R.id.btn_search));
                Object page = FileFragment.this.pages.get(((QMUITabSegment) FileFragment.this.findCachedView(tai.mengzhu.circle.R.id.sub_tabs)).getSelectedIndex());
                Intrinsics.checkNotNullExpressionValue(page, "pages[sub_tabs.selectedIndex]");
                BaseFragment baseFragment = (BaseFragment) page;
                if (baseFragment instanceof ChildFileFragment) {
                    ChildFileFragment childFileFragment = (ChildFileFragment) baseFragment;
                    EditText editText = (EditText) findCachedView(tai.mengzhu.circle.R.id.edit_search);
                    Intrinsics.checkNotNullExpressionValue(editText, "edit_search");
                    childFileFragment.searchFiles(editText.getText().toString());
                }
            }
        });
        ((EditText) findCachedView(tai.mengzhu.circle.R.id.edit_search)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only IME_NULL (the hardware Enter key) runs a search; the listener always returns
                // false so default editor handling still runs.
                if (actionId != EditorInfo.IME_NULL) {
                    return false;
                }
                QMUIKeyboardHelper.hideKeyboard(FileFragment.this.findCachedView(tai.mengzhu.circle.R.id.edit_search));
                Object page = FileFragment.this.pages.get(((QMUITabSegment) FileFragment.this.findCachedView(tai.mengzhu.circle.R.id.sub_tabs)).getSelectedIndex());
                Intrinsics.checkNotNullExpressionValue(page, "pages[sub_tabs.selectedIndex]");
                BaseFragment baseFragment = (BaseFragment) page;
                // A page of another type gets no search.
                if (!(baseFragment instanceof ChildFileFragment)) {
                    return false;
                }
                ChildFileFragment childFileFragment = (ChildFileFragment) baseFragment;
                EditText editText = (EditText) FileFragment.this.findCachedView(tai.mengzhu.circle.R.id.edit_search);
                Intrinsics.checkNotNullExpressionValue(editText, "edit_search");
                childFileFragment.searchFiles(editText.getText().toString());
                return false;
            }
        });
        // Attached to the activity, so it is detached in onDestroyView. The search cursor shows
        // only while the soft keyboard is up.
        keyboardWatcher = KeyboardWatcher.attach(this.mActivity, new KeyboardWatcher.HeightListener() {
            @Override
            public void onKeyboardHidden(int height) {
                EditText editText = (EditText) FileFragment.this.findCachedView(tai.mengzhu.circle.R.id.edit_search);
                Intrinsics.checkNotNullExpressionValue(editText, "edit_search");
                editText.setCursorVisible(false);
            }

            @Override
            public void onKeyboardShown(int height) {
                EditText editText = (EditText) FileFragment.this.findCachedView(tai.mengzhu.circle.R.id.edit_search);
                Intrinsics.checkNotNullExpressionValue(editText, "edit_search");
                editText.setCursorVisible(true);
            }
        });
    }

    // Shows the given page, adding it on first use, and hides the one shown before.
    private boolean showFragment(Fragment fragment) {
        androidx.fragment.app.FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "childFragmentManager.beginTransaction()");
        // A page not yet added is put into the pager container, hiding the previous page first if
        // there is one. The very first call, with no current page, only adds.
        if (!fragment.isAdded()) {
            if (this.currentFragment != null) {
                Intrinsics.checkNotNull(this.currentFragment);
                transaction.hide(this.currentFragment);
            }
            transaction.add(R.id.pager, fragment);
        } else {
            // An added page has been shown before, so a current page is expected here. Re-showing
            // the current page hides and shows the same fragment, which leaves it visible.
            Fragment previous = this.currentFragment;
            Intrinsics.checkNotNull(previous);
            transaction.hide(previous).show(fragment);
        }
        // commit schedules the transaction rather than running it at once. currentFragment is
        // updated right away so the next switch hides this page. Example: tab 0 adds page 0; tab 2
        // hides 0 and adds 2; tab 0 again hides 2 and shows 0.
        transaction.commit();
        this.currentFragment = fragment;
        return true;
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain topbar, sub_tabs, edit_search, btn_search, and the pager
        // container that pages are added into.
        return R.layout.fragment_all_file;
    }

    @Override
    protected void initViews() {
        // No page is shown here. One appears only once showFragment runs, from setMenuVisibility
        // or a tab click.
        initTabs();
        initPages();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching stops the watcher from calling into views of the destroyed layout. The cache
        // is then cleared so a recreated view gets fresh lookups.
        keyboardWatcher.detach();
        clearViewCache();
    }

    /**
     * Does nothing if no lookup has happened yet.
     */
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Only a true value acts; becoming invisible leaves the shown page in place.
        if (menuVisible) {
            ArrayList<BaseFragment> currentPages = this.pages;
            // pages is set only by initViews, so a call before that takes the throwing path below.
            // The page of the selected tab shows, so coming back keeps the tab and its page.
            if (currentPages != null) {
                Object page = currentPages.get(((QMUITabSegment) findCachedView(tai.mengzhu.circle.R.id.sub_tabs)).getSelectedIndex());
                Intrinsics.checkNotNullExpressionValue(page, "pages[sub_tabs.selectedIndex]");
                showFragment((Fragment) page);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("pages");
            throw null;
        }
    }

    // Looks up a view by id and caches it until the view is destroyed.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A cached null counts as a miss, so an id missing from the layout is searched again each
        // time.
        if (view == null) {
            View root = getView();
            // With no root view, null is returned and nothing is cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
