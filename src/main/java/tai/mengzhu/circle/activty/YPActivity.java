/*
 * Lists media items from MediaUtils.loadMedia in a selectable vertical list under the title 选择音频
 * and forwards the chosen items to NewYsActivity. init prepares the top bar and the RecyclerView,
 * then loadData fetches items and its callback fills the adapter and removes the loading indicator
 * on the UI thread. The compress button turns the adapter's selection into a joined path string,
 * the item count and a save path, and passes all three as extras. EventBus delivery of Acfinish
 * finishes the activity.
 */
package tai.mengzhu.circle.activty;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jshdeoq.kdl.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.model.MediaModel;
import com.quexin.pickmedialib.utils.MediaUtils;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.anko.internals.AnkoInternals;

import tai.mengzhu.circle.util.FileUtils2;
import tai.mengzhu.circle.ad.AdActivity;
import tai.mengzhu.circle.adapter.YpAdapter;
import tai.mengzhu.circle.entity.Acfinish;

public final class YPActivity extends AdActivity {
    /**
     * Filled lazily by getView, keyed by view id.
     */
    private HashMap viewCache;
    /**
     * Empty until loadData's callback sets the loaded list; the compress button later reads its
     * selected items.
     */
    private YpAdapter adapter = new YpAdapter(new ArrayList<>());

    /**
     * Lets the Runnable inside loadData hide the indicator shown when loading began.
     */
    public static final void dismissLoading(YPActivity activity) {
        activity.hideLoading();
    }

    /**
     * Shows the loading indicator, then starts MediaUtils.loadMedia with a callback object. The
     * indicator is hidden only after the callback's Runnable has set the list on the adapter.
     */
    private final void loadData() {
        showLoading("加载中");
        final class OnMediaLoaded extends Lambda implements Function1 {
            OnMediaLoaded() {
                super(1);
            }

            /**
             * Both the setList call and the hideLoading call are posted through runOnUiThread, so
             * they run on the UI thread regardless of where the callback arrives.
             */
            public final void invoke(final ArrayList<MediaModel> it) {
                Intrinsics.checkNotNullParameter(it, "it");
                YPActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        YPActivity.this.getAdapter().setList(it);
                        YPActivity.dismissLoading(YPActivity.this);
                    }
                });
            }

            /**
             * Erased Function1 signature: it casts to ArrayList, calls the typed invoke and
             * returns Unit.INSTANCE.
             */
            @Override
            public Object invoke(Object obj) {
                invoke((ArrayList) obj);
                return Unit.INSTANCE;
            }
        }
        // 62 marks the five arguments after the context as defaults
        MediaUtils.loadMedia(this, null, 0, 0, null, null, new OnMediaLoaded(), 62, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ypactivity;
    }

    /**
     * Looks in the cache first and falls back to findViewById. A null result is stored but never
     * returned from the cache, so an absent id is searched for on each call.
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

    public final YpAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Main-thread EventBus handler that finishes this activity on any Acfinish event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void acClose(Acfinish acfinish) {
        finish();
    }

    /**
     * Adds a back button and a white compress button, attaches the adapter with a vertical
     * LinearLayoutManager, then loads data and shows the banner ad. Attaching the adapter first
     * lets the later setList call show up in the list.
     */
    @Override
    protected void init() {
        ((QMUITopBarLayout) getView(R.id.topBar)).setTitle("选择音频");
        ((QMUITopBarLayout) getView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                YPActivity.this.onBackPressed();
            }
        });
        QMUITopBarLayout qMUITopBarLayout = (QMUITopBarLayout) getView(R.id.topBar);
        Button button = qMUITopBarLayout.addRightTextButton("压缩", R.id.topbar_right_btn);
        button.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ArrayList<MediaModel> selectedItems = YPActivity.this.getAdapter().getSelectedItems();
                // With nothing selected, only a short toast appears and no screen is started.
                if (selectedItems == null || selectedItems.size() == 0) {
                    Toast makeText = Toast.makeText(YPActivity.this, "请先选择", Toast.LENGTH_SHORT);
                    makeText.show();
                    Intrinsics.checkNotNullExpressionValue(makeText, "Toast\n        .makeText(…         show()\n        }");
                    return;
                }
                // The first usable path starts the string and each later path is appended after
                // quote, space, quote: /x.mp3, /y.mp3 becomes /x.mp3' '/y.mp3. A null or empty
                // path keeps the string empty, so the following path starts it.
                String paths = "";
                Iterator<MediaModel> it = selectedItems.iterator();
                while (it.hasNext()) {
                    MediaModel item = it.next();
                    if (TextUtils.isEmpty(paths)) {
                        paths = item.getPath();
                    } else {
                        paths = paths + "' '" + item.getPath();
                    }
                }
                // savepath comes from FileUtils2.stripExtension applied to the first selected
                // item's path, and size is the number of selected items.
                AnkoInternals.internalStartActivity(YPActivity.this, NewYsActivity.class, new Pair[]{TuplesKt.to("path", paths), TuplesKt.to("size", selectedItems.size()), TuplesKt.to("savepath", FileUtils2.stripExtension(selectedItems.get(0).getPath()))});
            }
        });
        RecyclerView recyclerView = (RecyclerView) getView(R.id.recycler_mine);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler_mine");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        RecyclerView recyclerView2 = (RecyclerView) getView(R.id.recycler_mine);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "recycler_mine");
        recyclerView2.setAdapter(this.adapter);
        loadData();
        showBannerAd((FrameLayout) getView(R.id.bannerView));
    }
}
