package tai.mengzhu.circle.ad;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base of every screen: shows getLayoutId(), then runs init(). A screen with @Subscribe methods
 * gets the events until it goes. The ad service is a stand-in: no banner shows, and an
 * interstitial closes at once.
 */
public abstract class AdActivity extends AppCompatActivity {
    protected Context mContext;
    protected AppCompatActivity mActivity;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void init();

    /**
     * The step that follows an interstitial ad.
     */
    protected void initViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        setContentView(getLayoutId());
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noSubscriberMethods) {
            // a screen without @Subscribe methods takes no events
        }
        init();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        hideLoading();
        super.onDestroy();
    }

    public void showLoading(String text) {
        hideLoading();
        // work that ends after the screen has gone shows nothing: it has no window left
        if (isDestroyed()) {
            return;
        }
        loadingDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(text).create();
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Ad stand-in: the banner shows nothing.
     */
    protected void showBannerAd(FrameLayout container) {
    }

    /**
     * Ad stand-in: the interstitial closes at once, then the step after it runs.
     */
    protected void refreshLayout() {
        initViews();
    }
}
