package com.daltedex.dialer.base.baseutil;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.net.LooopRequestConfig;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;

import java.util.ArrayList;

/**
 * Holds the adapter through which the host app hands the base modules its context and settings.
 */
public class BaseUtil {
    private static IAdapter sAdapter;

    public static void init(IAdapter adapter) {
        // Must run before any other call here. Until then sAdapter is null.
        sAdapter = adapter;
    }

    public static IAdapter getAdapter() {
        return sAdapter;
    }

    public static Context getAppContext() {
        // Throws NullPointerException when called before init.
        return sAdapter.getAppContext();
    }

    /**
     * Implemented by the host app. The base modules read their context and settings only through
     * it.
     */
    public interface IAdapter {
        boolean isDebugMode();

        boolean isStrictDebugMode();

        boolean isDebugServer();

        LooopRequestConfig getLooopConfig();

        Context getAppContext();

        String getLoginSecret();

        RequestConfig.RequestConfigBuilder getRequestConfigBuilder();

        String getChannelCode();

        ArrayList<String> getWS2ProxyAddress();

        String getSimPhoneNumber();
    }
}
