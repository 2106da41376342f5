package com.daltedex.dialer.base.baseutil.net;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Keeps the request settings that the host app gives through BaseUtil's adapter.
 */
public class NetHandler {
    private static RequestConfig sRequestConfig;

    public static void init() {
        // Needs BaseUtil.init first. Each call builds anew and replaces the config kept before.
        sRequestConfig = BaseUtil.getAdapter().getRequestConfigBuilder().build();
    }
}
