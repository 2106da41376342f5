/*
 * Supplies the app-specific settings that the AbsUsageAssist base class asks for when usage
 * statistics are recorded, and TPApplication hands an instance of it to StatRecorder. The context
 * comes from TPApplication's static holder, the token is pulled out of a stored cookie string, and
 * the other hooks return fixed values.
 */
package com.game.matrix_idiomhero;

import android.content.Context;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.usage.AbsUsageAssist;

import java.util.ArrayList;
import java.util.List;

public class IdiomUsageAssist extends AbsUsageAssist {
    @Override
    protected Context getContext() {
        return TPApplication.getAppContext();
    }

    @Override
    protected String getToken() {
        // A missing cookie gives the empty default, which splits to a single empty entry, matches
        // nothing and reaches the empty return below.
        String cookie = PrefEssentialUtil.getKeyString("seattle_tp_cookie", "");
        String[] arr = cookie.split(";");
        for (String str : arr) {
            // Entries are compared exactly as split, so a part written with a space after the
            // semicolon does not match. For "uid=1;auth_token=ab12" the second part matches, and
            // substring(11) drops the 11-character prefix to give "ab12".
            if (str.startsWith("auth_token=")) {
                return str.substring(11, str.length());
            }
        }

        return "";
    }

    @Override
    protected void onTokenInvalid() {

    }

    @Override
    protected int getUrlConnectTimeout() {
        return 15000;
    }

    @Override
    protected int getUrlReadTimeout() {
        return 15000;
    }

    @Override
    protected String getServerAddress() {
        return super.getServerAddress();
    }

    @Override
    protected int getHttpPort() {
        return super.getHttpPort();
    }

    @Override
    protected List getProxyAddress() {
        return new ArrayList();
    }

    @Override
    protected boolean getLocation() {
        return true;
    }

    @Override
    protected boolean isDebugMode() {
        return false;
    }

    @Override
    protected boolean canUploadInfo(int dataType) {
        return false;
    }

    @Override
    protected void onStrategyUpdate(boolean hasUpdate) {

    }

    @Override
    protected String getForCorrectTimeUrl() {
        return "http://www.timesource.example/"; // url for correct timestamp
    }

    @Override
    protected int getInfoInterval(int dataType) {
        // only data types 3, 4 and 5 are uploaded, every 7 units
        switch (dataType) {
            case 3:
            case 4:
            case 5:
                return 7;

            default:
                return -1;
        }
    }
}
