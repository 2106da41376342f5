/*
 * Stand-in for the ad platform SDK's native ad (the ad servers are not rebuilt): the ad's title,
 * description, icon and image urls, and the exposure and click reports our code makes on it,
 * which here are only logged.
 */
package com.daltedex.ads.platform;

import android.view.View;

import com.daltedex.base.tplog.TLog;

public class AD {
    private final String title;
    private final String desc;
    private final String iconUrl;
    private final String imageUrl;

    public AD(String title, String desc, String iconUrl, String imageUrl) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void onExposed(View view) {
        TLog.i("AD", "onExposed %s: no ad server here", title);
    }

    public void onClicked(View view) {
        TLog.i("AD", "onClicked %s: no ad server here", title);
    }
}
