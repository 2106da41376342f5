/*
 * Stand-in for the ad platform SDK's native-ad request (the ad servers are not rebuilt): holds
 * the ads a caller has put in per ad unit (tu) and hands out up to the asked count, each once.
 * With none put in it answers with no ads.
 */
package com.daltedex.ads.platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdSource {
    private static final Map<Integer, List<AD>> sAds = new HashMap<>();

    public static synchronized void put(int tu, List<AD> ads) {
        List<AD> held = sAds.get(tu);
        if (held == null) {
            held = new ArrayList<>();
            sAds.put(tu, held);
        }
        held.addAll(ads);
    }

    public static synchronized List<AD> fetch(int tu, int count) {
        List<AD> result = new ArrayList<>();
        List<AD> held = sAds.get(tu);
        while (held != null && !held.isEmpty() && result.size() < count) {
            result.add(held.remove(0));
        }
        return result;
    }
}
