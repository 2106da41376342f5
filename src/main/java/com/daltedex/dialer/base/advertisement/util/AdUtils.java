package com.daltedex.dialer.base.advertisement.util;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.advertisement.bean.AdEx;

public class AdUtils {
    /**
     * The platform that served the ad, told by the ad's class (an AdEx by the ad it holds).
     */
    public static String getPlatform(AD ad) {
        if (ad instanceof AdEx) {
            // Without unwrapping, every wrapped ad would report the AdEx class as its platform.
            ad = ((AdEx) ad).ad;
        }
        return ad.getClass().getName();
    }
}
