package com.daltedex.dialer.base.advertisement;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.NativeAdSource;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.advertisement.bean.ControlServerData;

import java.util.List;

/**
 * Asks the ad platform for count native ads of one ad unit (tu) and hands each batch to its IView
 * on the main thread. A batch is used up once each of its ads has been exposed, one has been
 * clicked or the batch was closed (x); only then does fetchIfNeeded ask for the next.
 */
public class AdNativePresenter {
    private static final String TAG = "AdNativePresenter";

    public interface IView {
        void render(ControlServerData controlServerData, List<AD> ads);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IView mView;
    private final int mTu;
    private final int mCount;
    /** The current batch, null once closed or destroyed. */
    private List<AD> mAds;
    private int mExposedCount;
    private boolean mClicked;

    public AdNativePresenter(Context context, IView view, int tu, int count) {
        mView = view;
        mTu = tu;
        mCount = count;
        fetch();
    }

    /**
     * No control server answers here, so a batch carries no experiment (expid 0).
     */
    private void fetch() {
        // The fetch runs on the caller's thread; only the render is posted to the main thread. The
        // batch is held in a local so that a later fetch cannot change what this render shows.
        final List<AD> ads = NativeAdSource.fetch(mTu, mCount);
        TLog.i(TAG, "fetch tu=%d count=%d: %d ads", mTu, mCount, ads.size());
        mAds = ads;
        // The counters start over with each batch, so fetchIfNeeded judges only the batch now
        // held.
        mExposedCount = 0;
        mClicked = false;
        final ControlServerData controlServerData = new ControlServerData();
        // Even when called on the main thread, render comes on a later turn of the loop. For the
        // first batch, that is after the constructor has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // mView is null once destroy has run. This guards a render that was already
                // running when destroy removed the pending ones.
                if (mView != null) {
                    mView.render(controlServerData, ads);
                }
            }
        });
    }

    public void fetchIfNeeded() {
        // After destroy, nothing is fetched again.
        if (mView == null) {
            return;
        }
        // An empty batch is used up at once (0 exposed >= size 0), so every call fetches anew.
        if (mAds == null || mClicked || mExposedCount >= mAds.size()) {
            fetch();
        }
    }

    /** One more ad of the current batch has been shown. */
    public void onExposed() {
        // This counts exposures, not distinct ads: one ad exposed twice counts twice.
        mExposedCount++;
    }

    /** An ad of the current batch was clicked: the batch is used up. */
    public void onClicked() {
        mClicked = true;
    }

    /** The current batch was closed: it is dropped. */
    public void x() {
        mAds = null;
    }

    /** Drops the batch and any render not yet delivered; nothing more is fetched. */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mView = null;
        mAds = null;
    }
}
