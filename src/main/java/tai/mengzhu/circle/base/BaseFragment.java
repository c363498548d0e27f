/*
 * Base page that inflates getLayoutId(). Once its view exists, it subscribes to EventBus and runs
 * initViews() and then initData(). The subscription is dropped in onDestroyView, so events reach a
 * page only while its views exist. Loading dialogs go through the hosting screen, which must
 * therefore be an AdActivity, or the casts below throw ClassCastException.
 */
package tai.mengzhu.circle.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.qmuiteam.qmui.arch.QMUIFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tai.mengzhu.circle.ad.AdActivity;
import tai.mengzhu.circle.entity.FragmentMessageEvent;

/**
 * Base of every page: shows getLayoutId(), then runs initViews() and initData() once its views
 * exist. While its views live it gets each FragmentMessageEvent in sendMessageFragment.
 */
public abstract class BaseFragment extends QMUIFragment {
    protected Context mContext;
    protected FragmentActivity mActivity;

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void initData() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // requireActivity() cannot fail here, since the fragment has just attached.
        mActivity = requireActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here and unregistering in onDestroyView pairs the calls per view, so a page
        // whose view is rebuilt is not registered twice, which EventBus rejects. It cannot fail
        // for lack of @Subscribe methods, because sendMessageFragment is one.
        EventBus.getDefault().register(this);
        initViews();
        initData();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Empty by default; subclasses override it, and MAIN mode delivers on the UI thread whichever
     * thread posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendMessageFragment(FragmentMessageEvent event) {
    }

    /**
     * The loading dialog is the screen's own.
     */
    protected void showLoading(String text) {
        ((AdActivity) mActivity).showLoading(text);
    }

    protected void hideLoading() {
        ((AdActivity) mActivity).hideLoading();
    }
}
