package com.daltedex.dialer.base.advertisement;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.advertisement.bean.AdEx;
import com.daltedex.dialer.base.advertisement.bean.ControlServerData;
import com.daltedex.dialer.base.advertisement.sspstat.SSPStat;
import com.daltedex.dialer.base.advertisement.util.AdUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an AdNativePresenter and turns its fetched ads into either a caller-rendered list (IView
 * constructor) or a view built by AdViewShowHelper (FrameLayout constructor).
 */
public class AdPresenter {
    private ViewGroup mWrapLayout;

    public interface IView {
        void render(List<AD> ads);
    }

    public interface IFetchAd {
        void isSuccess(boolean isFetch);
    }

    private Context context;

    private AdNativePresenter nativePresenter;
    private int nativeTu;
    private int nativeExpId;
    /**
     * Holds key(ad) values of ads already reported as exposed; its size is the position sent with
     * each exposure and click stat.
     */
    private List<Object> nativeExposedAds;

    private boolean isDestroy = false;


    private AdViewShowHelper adViewShowHelper;


    /**
     * Fetch-and-show constructor: iFetchAd hears false on an empty or null result, and otherwise
     * hears the outcome from the helper's image load.
     */
    public AdPresenter(Context context, FrameLayout viewGroup, int tu, int count,IFetchAd iFetchAd) {
        TLog.i("ADLOG","AdPresenter");
        this.context = context;
        nativeTu = tu;
        nativeExposedAds = new ArrayList<>();
        nativePresenter = new AdNativePresenter(context, new AdNativePresenter.IView() {
            @Override
            public void render(ControlServerData controlServerData, List<AD> ads) {
                // This path does not check isDestroy, but showAdWtihTu does, so a late result
                // after destroy is dropped there.
                if (context == null || controlServerData == null || ads == null || ads.size() <= 0) {
                    checkIFetchAdSuccess(false, iFetchAd);
                    return;
                }
                // Each new batch restarts exposure tracking, so an ad seen in the previous batch
                // is counted again.
                nativeExposedAds.clear();
                nativeExpId = controlServerData.expid;
                for (int i = 0; i < ads.size(); i++) {
                    // Replaces each ad in place with an AdEx built from the control data; the
                    // caller's list is changed.
                    ads.set(i, AdEx.obtain(controlServerData, ads.get(i)));
                }

                showAdWtihTu(viewGroup, tu, ads,iFetchAd);
            }
        }, nativeTu, count);
    }

    private void checkIFetchAdSuccess(boolean isSuccess,IFetchAd iFetchAd) {
        TLog.i("ADLOG","checkIFetchAdSuccess");
        if (iFetchAd != null) {
            if (context != null) {
                TLog.i("ADLOG","!= null");
                iFetchAd.isSuccess(isSuccess);
            }
        }
    }

    /**
     * Any helper from an earlier batch is destroyed first so its pending handler posts stop.
     */
    private void showAdWtihTu(ViewGroup viewGroup, int tu, List<AD> data,IFetchAd iFetchAd) {
        if (context == null || viewGroup == null || isDestroy) {
            return;
        }
        mWrapLayout = viewGroup;
        if (adViewShowHelper != null) {
            adViewShowHelper.destroy();
        }
        adViewShowHelper = AdViewShowHelper.getInst(this, context, viewGroup, tu, data, iFetchAd).doShowAdView();
    }

    public AdPresenter(Context context, IView iView, int tu, int count) {
        this.context = context;
        nativeTu = tu;
        nativeExposedAds = new ArrayList<>();
        nativePresenter = new AdNativePresenter(context, new AdNativePresenter.IView() {
            @Override
            public void render(ControlServerData controlServerData, List<AD> ads) {
                // Unlike the other constructor, a late result after destroy is dropped here and
                // nothing is told of an empty result.
                if (isDestroy || context == null || controlServerData == null || ads == null || ads.size() <= 0) {
                    return;
                }
                nativeExposedAds.clear();
                nativeExpId = controlServerData.expid;
                for (int i = 0; i < ads.size(); i++) {
                    ads.set(i, AdEx.obtain(controlServerData, ads.get(i)));
                }
                if (iView != null) {
                    iView.render(ads);
                }
            }
        }, nativeTu, count);
    }

    /**
     * Exposure de-dup key: the ad's string form plus its title, so two ads with equal strings and
     * titles count once.
     */
    protected Object key(AD ad) {
        return ad != null ? ad + ":" + ad.getTitle() : null;
    }


    public void onNativeExposed(View view, AD ad) {
        if (ad == null) {
            return;
        }
        if (nativePresenter == null) {
            return;
        }
        final Object key = key(ad);
        // Each ad is reported as exposed at most once per batch.
        if (nativeExposedAds.contains(key)) return;
        ad.onExposed(view);
        SSPStat.getInst().ed(AdUtils.getPlatform(ad), nativeTu, nativeExposedAds.size(), nativeExpId, ad.getTitle(), ad.getDesc(), ad.getIconUrl());
        nativeExposedAds.add(key);
        nativePresenter.onExposed();
    }

    public void onNativeClicked(View view, AD ad) {
        if (ad == null) {
            return;
        }
        if (nativePresenter == null) {
            return;
        }
        Object key = key(ad);
        ad.onClicked(view);
        nativePresenter.onClicked();
        // indexOf gives -1 when the ad was clicked without having been exposed in this batch.
        SSPStat.getInst().click(AdUtils.getPlatform(ad), nativeTu, nativeExposedAds.indexOf(key));
    }

    public void fetchIfNeeded() {
        if (nativePresenter != null) {
            nativePresenter.fetchIfNeeded();
        }
    }

    public void xNative() {
        if (nativePresenter != null) {
            nativePresenter.x();
        }
    }

    public void destroy() {
        if (nativePresenter != null) {
            nativePresenter.destroy();
            nativePresenter = null;
        }
        if (adViewShowHelper != null) {
            adViewShowHelper.destroy();
            adViewShowHelper = null;
        }
        if (mWrapLayout != null) {
            mWrapLayout = null;
        }
        if (context != null) {
            context = null;
        }
        // After this every public method is a no-op, since nativePresenter is null.
        isDestroy = true;
    }

}
