/*
 * Lists device images in a single-column RecyclerView and lets the user pick several for
 * compression. Images load asynchronously through MediaUtils, and the callback moves back to the
 * UI thread to fill the adapter. The "compress" button joins the selected paths into one string
 * and opens NewYsActivity, saving next to the first image. An Acfinish event, posted by
 * NewYsActivity after a successful compression, closes this screen.
 */
package tai.mengzhu.circle.activty;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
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
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.anko.internals.AnkoInternals;

import tai.mengzhu.circle.util.FileUtils2;
import tai.mengzhu.circle.ad.AdActivity;
import tai.mengzhu.circle.adapter.PicAdpter;
import tai.mengzhu.circle.entity.Acfinish;

public final class PicActivity extends AdActivity {
    private HashMap viewCache;
    private PicAdpter adapter = new PicAdpter(new ArrayList());

    public static final void access$hideProgress(PicActivity $this) {
        $this.hideLoading();
    }

    /**
     * Shows loading, then lets MediaUtils deliver the image list to ImagesLoadedCallback; the
     * adapter is replaced and loading hidden on the UI thread.
     */
    private final void loadImages() {
        showLoading("加载中");
        // Kotlin function passed to the picker library, called with the loaded images
        final class ImagesLoadedCallback extends Lambda implements Function1 {
            ImagesLoadedCallback() {
                super(1);
            }

            public final void onLoaded(final ArrayList<MediaModel> images) {
                PicActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        PicActivity.this.getAdapter().setList(images);
                        PicActivity.access$hideProgress(PicActivity.this);
                    }
                });
            }

            @Override
            public Object invoke(Object o) {
                onLoaded((ArrayList) o);
                return Unit.INSTANCE;
            }
        }
        MediaUtils.loadImages(this, null, 0, 0, null, null, new ImagesLoadedCallback(), 62, null);
    }

    @Override
    protected int getLayoutId() {
        return com.jshdeoq.kdl.R.layout.activity_sp;
    }

    /**
     * Same per-id view cache as NewYsActivity.findView.
     */
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public final PicAdpter getAdapter() {
        return this.adapter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void acClose(Acfinish mAcfinish) {
        finish();
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findView(R.id.topbar)).setTitle("选择图片");
        ((QMUITopBarLayout) findView(R.id.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PicActivity.this.onBackPressed();
            }
        });
        Button button = ((QMUITopBarLayout) findView(R.id.topbar)).addRightTextButton("压缩", com.jshdeoq.kdl.R.id.topbar_right_btn);
        button.setTextColor(ContextCompat.getColor(this.mContext, com.jshdeoq.kdl.R.color.white));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ArrayList<MediaModel> list = PicActivity.this.getAdapter().getSelectedItems();
                // Either no list or an empty one shows a prompt and stops before anything is
                // launched.
                if (list == null || list.size() == 0) {
                    Toast makeText = Toast.makeText(PicActivity.this, "请先选择", Toast.LENGTH_SHORT);
                    makeText.show();
                    return;
                }
                // selected paths joined for the 7z command line
                String paths = "";
                Iterator<MediaModel> iterator = list.iterator();
                while (iterator.hasNext()) {
                    MediaModel model = iterator.next();
                    // The first non-empty path starts the string; each later path is appended
                    // after quote, space, quote, so a.jpg and b.jpg become a.jpg' 'b.jpg.
                    if (TextUtils.isEmpty(paths)) {
                        paths = model.getPath();
                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(paths);
                        stringBuilder.append("' '");
                        stringBuilder.append(model.getPath());
                        paths = stringBuilder.toString();
                    }
                }
                // "size" is the count of selected images, and "savepath" is the first image's path
                // without its extension, e.g. "/sdcard/DCIM/img1.jpg" gives "/sdcard/DCIM/img1".
                AnkoInternals.internalStartActivity(PicActivity.this, NewYsActivity.class, new Pair[]{TuplesKt.to("path", paths), TuplesKt.to("size", list.size()), TuplesKt.to("savepath", FileUtils2.stripExtension(list.get(0).getPath()))});
            }
        });
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler_mine);
        // A span count of 1 gives a single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(this.mActivity, 1));
        recyclerView = (RecyclerView) findView(R.id.recycler_mine);
        recyclerView.setAdapter(this.adapter);
        loadImages();
        showBannerAd((FrameLayout) findView(R.id.banner_container));
    }
}
