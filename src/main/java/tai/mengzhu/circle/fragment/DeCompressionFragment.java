/*
 * Sets up a screen with a top bar, five tabs bound to a view pager of ChildDeCompressionFragment
 * pages, and a search box whose text is passed to the page of the selected tab. initViews runs the
 * tab setup, the page setup and the search button binding in that order, and the search handlers
 * read both the tab selection and the pages list. Views are fetched through findCachedView.
 * onDestroyView clears that cache and detaches the keyboard watcher that toggles the search
 * cursor.
 */
package tai.mengzhu.circle.fragment;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.jshdeoq.kdl.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

import tai.mengzhu.circle.util.KeyboardWatcher;
import tai.mengzhu.circle.ad.AdFragment;
import tai.mengzhu.circle.adapter.FragmentAdapter;
import tai.mengzhu.circle.base.BaseFragment;

public final class DeCompressionFragment extends AdFragment {

    /**
     * Maps a view id to the view found under the current root. It stays null until the first
     * lookup and is emptied when the view is destroyed.
     */
    private HashMap viewCache;
    /**
     * Pages in tab order. The selected tab index is used directly as an index into this list, so
     * tabs and pages must be added in the same order.
     */
    private ArrayList<BaseFragment> pages;
    /**
     * Watches the keyboard for the search box while the view lives.
     */
    private KeyboardWatcher keyboardWatcher;

    /**
     * Only the title changes per call. The builder keeps the styling set in initTabs, so every tab
     * built from it looks the same apart from its text.
     */
    private com.qmuiteam.qmui.widget.tab.QMUITab createTab(com.qmuiteam.qmui.widget.tab.QMUITabBuilder builder, String title) {
        builder.setText(title);
        com.qmuiteam.qmui.widget.tab.QMUITab tab = builder.build(this.mContext);
        Intrinsics.checkNotNullExpressionValue(tab, "builder.setText(title).build(mContext)");
        return tab;
    }

    /**
     * The search button hides the keyboard, then passes the search box's current text to the
     * search of the selected tab's page.
     */
    private void bindSearchButton() {
        findCachedView(tai.mengzhu.circle.R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                QMUIKeyboardHelper.hideKeyboard(findCachedView(tai.mengzhu.circle.R.id.btn_search));
                // Example: with the third (video) tab selected, getSelectedIndex returns 2 and
                // this picks ChildDeCompressionFragment(2).
                Object page = DeCompressionFragment.this.pages.get(((QMUITabSegment) DeCompressionFragment.this.findCachedView(tai.mengzhu.circle.R.id.sub_tabs)).getSelectedIndex());
                Intrinsics.checkNotNullExpressionValue(page, "pages[sub_tabs.selectedIndex]");
                BaseFragment baseFragment = (BaseFragment) page;
                if (baseFragment instanceof ChildDeCompressionFragment) {
                    ChildDeCompressionFragment childDeCompressionFragment = (ChildDeCompressionFragment) baseFragment;
                    EditText editText = (EditText) findCachedView(tai.mengzhu.circle.R.id.edit_search);
                    Intrinsics.checkNotNullExpressionValue(editText, "edit_search");
                    childDeCompressionFragment.search(editText.getText().toString());
                }
            }
        });
    }

    private void initPages() {
        ArrayList<BaseFragment> newPages = new ArrayList<>();
        this.pages = newPages;
        if (newPages == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pages");
            throw null;
        }
        // Each page gets the index of its tab, in the order the tabs were added in initTabs: all,
        // audio, video, images, documents.
        newPages.add(new ChildDeCompressionFragment(0));
        ArrayList<BaseFragment> pagesForAudio = this.pages;
        if (pagesForAudio == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pages");
            throw null;
        }
        pagesForAudio.add(new ChildDeCompressionFragment(1));
        ArrayList<BaseFragment> pagesForVideo = this.pages;
        if (pagesForVideo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pages");
            throw null;
        }
        pagesForVideo.add(new ChildDeCompressionFragment(2));
        ArrayList<BaseFragment> pagesForImages = this.pages;
        if (pagesForImages == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pages");
            throw null;
        }
        pagesForImages.add(new ChildDeCompressionFragment(3));
        ArrayList<BaseFragment> pagesForDocuments = this.pages;
        if (pagesForDocuments == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pages");
            throw null;
        }
        pagesForDocuments.add(new ChildDeCompressionFragment(4));
        QMUIViewPager pager = (QMUIViewPager) findCachedView(tai.mengzhu.circle.R.id.pager);
        Intrinsics.checkNotNullExpressionValue(pager, "pager");
        FragmentManager childFragmentManager = getChildFragmentManager();
        ArrayList<BaseFragment> adapterPages = this.pages;
        if (adapterPages != null) {
            // The adapter uses the child fragment manager, so the pages are nested under this
            // fragment.
            pager.setAdapter(new FragmentAdapter(childFragmentManager, adapterPages));
            // The tab segment is bound to the pager with false for using adapter titles, so the
            // tabs already added in initTabs are kept and not rebuilt from the adapter; this is
            // why initTabs must run before initPages.
            QMUIViewPager viewPager = (QMUIViewPager) findCachedView(tai.mengzhu.circle.R.id.pager);
            Intrinsics.checkNotNullExpressionValue(viewPager, "pager");
            viewPager.setOffscreenPageLimit(0);
            ((QMUITabSegment) findCachedView(tai.mengzhu.circle.R.id.sub_tabs)).setupWithViewPager((QMUIViewPager) findCachedView(tai.mengzhu.circle.R.id.pager), false);
            ((EditText) findCachedView(tai.mengzhu.circle.R.id.edit_search)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // Only IME_NULL (the hardware Enter key) triggers a search; any other editor
                    // action is left to the default handling.
                    if (actionId != EditorInfo.IME_NULL) {
                        return false;
                    }
                    QMUIKeyboardHelper.hideKeyboard(DeCompressionFragment.this.findCachedView(tai.mengzhu.circle.R.id.edit_search));
                    Object page = DeCompressionFragment.this.pages.get(((QMUITabSegment) DeCompressionFragment.this.findCachedView(tai.mengzhu.circle.R.id.sub_tabs)).getSelectedIndex());
                    Intrinsics.checkNotNullExpressionValue(page, "pages[sub_tabs.selectedIndex]");
                    BaseFragment baseFragment = (BaseFragment) page;
                    // A page of another type gets no search, and the event is not consumed.
                    if (!(baseFragment instanceof ChildDeCompressionFragment)) {
                        return false;
                    }
                    ChildDeCompressionFragment childDeCompressionFragment = (ChildDeCompressionFragment) baseFragment;
                    EditText editText = (EditText) DeCompressionFragment.this.findCachedView(tai.mengzhu.circle.R.id.edit_search);
                    Intrinsics.checkNotNullExpressionValue(editText, "edit_search");
                    childDeCompressionFragment.search(editText.getText().toString());
                    // Returns false even after a search, so the editor's default action handling
                    // still runs.
                    return false;
                }
            });
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("pages");
        throw null;
    }

    /**
     * Styles the shared builder once, adds five tabs in the order the pages follow, then calls
     * notifyDataChanged so the segment lays out the added tabs.
     */
    private void initTabs() {
        ((QMUITopBarLayout) findCachedView(tai.mengzhu.circle.R.id.topbar)).setTitle("解压文件列表");
        // Converts 16sp to pixels for this context's screen density.
        int sizePx = QMUIDisplayHelper.sp2px(this.mContext, 16);
        com.qmuiteam.qmui.widget.tab.QMUITabBuilder builder = ((QMUITabSegment) findCachedView(tai.mengzhu.circle.R.id.sub_tabs)).tabBuilder();
        // A scale of 1 keeps a selected tab's icon at its normal size.
        builder.setSelectedIconScale((float) 1);
        // The same size is given for the normal and selected states, so a tab's text does not
        // resize when it is selected.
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
        // The watcher is attached to the activity, so it must be detached in onDestroyView. The
        // search cursor shows only while the soft keyboard is up.
        keyboardWatcher = KeyboardWatcher.attach(this.mActivity, new KeyboardWatcher.HeightListener() {
            @Override
            public void onKeyboardHidden(int height) {
                EditText editText = (EditText) DeCompressionFragment.this.findCachedView(tai.mengzhu.circle.R.id.edit_search);
                Intrinsics.checkNotNullExpressionValue(editText, "edit_search");
                editText.setCursorVisible(false);
            }

            @Override
            public void onKeyboardShown(int height) {
                EditText editText = (EditText) DeCompressionFragment.this.findCachedView(tai.mengzhu.circle.R.id.edit_search);
                Intrinsics.checkNotNullExpressionValue(editText, "edit_search");
                editText.setCursorVisible(true);
            }
        });
    }

    /**
     * The layout must contain the topbar, sub_tabs, pager, edit_search and btn_search views that
     * this class looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_decompression_file;
    }

    @Override
    protected void initViews() {
        // The pages come after the tabs so that binding the pager keeps them, and the search
        // button is bound once the pages list exists.
        initTabs();
        initPages();
        bindSearchButton();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching stops the watcher from calling into views of the destroyed layout. The cache
        // is then cleared so a recreated view is never served views from the old one.
        keyboardWatcher.detach();
        clearViewCache();
    }

    /**
     * Does nothing if no lookup has happened yet; otherwise the map is kept and only emptied.
     */
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Looks up a view by id and caches it until the view is destroyed.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A cached null counts as a miss, so an id missing from the layout is searched again on
        // each call.
        if (view == null) {
            View root = getView();
            // With no root view, before creation or after destruction, null is returned and
            // nothing is cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
