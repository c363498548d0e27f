package tai.mengzhu.circle.ad;

import tai.mengzhu.circle.base.BaseFragment;

/**
 * A page that shows interstitial ads. The ad service is a stand-in: the interstitial closes at
 * once, then restoreSelection() runs.
 */
public abstract class AdFragment extends BaseFragment {
    protected void showAd() {
        restoreSelection();
    }

    /**
     * The step that follows an interstitial ad.
     */
    protected void restoreSelection() {
    }
}
