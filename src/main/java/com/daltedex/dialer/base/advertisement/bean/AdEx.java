package com.daltedex.dialer.base.advertisement.bean;

import android.view.View;

import com.daltedex.ads.platform.AD;

/**
 * An ad together with the control data of its batch; exposure and click reports go to the ad
 * itself.
 */
public class AdEx extends AD {
    public final ControlServerData controlServerData;
    /**
     * AdUtils unwraps this field to name the serving platform.
     */
    public final AD ad;

    private AdEx(ControlServerData controlServerData, AD ad) {
        // Copies the wrapped ad's texts and images, so the wrapper renders exactly like it.
        super(ad.getTitle(), ad.getDesc(), ad.getIconUrl(), ad.getImageUrl());
        this.controlServerData = controlServerData;
        this.ad = ad;
    }

    public static AdEx obtain(ControlServerData controlServerData, AD ad) {
        return new AdEx(controlServerData, ad);
    }

    @Override
    public void onExposed(View view) {
        // Reports go to the wrapped ad, which the platform knows; the wrapper only adds control
        // data.
        ad.onExposed(view);
    }

    @Override
    public void onClicked(View view) {
        ad.onClicked(view);
    }
}
