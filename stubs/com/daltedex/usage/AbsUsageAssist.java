/*
 * Stand-in for the maker's usage-statistics SDK (not served by any registry; its server is not
 * rebuilt): the hooks an app overrides. The server address and port default to this machine.
 */
package com.daltedex.usage;

import android.content.Context;

import java.util.List;

public abstract class AbsUsageAssist {
    protected abstract Context getContext();

    protected abstract String getToken();

    protected abstract void onTokenInvalid();

    protected abstract int getUrlConnectTimeout();

    protected abstract int getUrlReadTimeout();

    protected String getServerAddress() {
        return "127.0.0.1";
    }

    protected int getHttpPort() {
        return 80;
    }

    protected abstract List getProxyAddress();

    protected abstract boolean getLocation();

    protected abstract boolean isDebugMode();

    protected abstract boolean canUploadInfo(int dataType);

    protected abstract void onStrategyUpdate(boolean hasUpdate);

    protected abstract String getForCorrectTimeUrl();

    protected abstract int getInfoInterval(int dataType);
}
