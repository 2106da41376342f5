package com.daltedex.dialer.base.advertisement.sspstat;

import com.daltedex.dialer.base.stat.StatRecorder;

/**
 * Ad exposure (ed) and click stats, recorded per ad unit (tu) and the ad's place in its batch.
 */
public class SSPStat {
    public static final String PATH = "path_ssp_stat";
    private static final SSPStat sInst = new SSPStat();

    public static SSPStat getInst() {
        return sInst;
    }

    public void ed(String platform, int tu, int position, int expid, String title, String desc, String iconUrl) {
        // The key is per unit and place, e.g. "ed_3_0". StatRecorder keeps only the last value per
        // key, so a repeated exposure overwrites the earlier one.
        StatRecorder.record(PATH, "ed_" + tu + "_" + position,
                "platform=" + platform + " expid=" + expid + " title=" + title + " desc=" + desc + " icon=" + iconUrl);
    }

    public void click(String platform, int tu, int index) {
        // Only the platform is kept per click; a later click on the same place replaces it.
        StatRecorder.record(PATH, "click_" + tu + "_" + index, "platform=" + platform);
    }
}
