package com.daltedex.permission.handler;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.permission.utils.Permission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The library's configuration. There is no remote config here: the texts are empty so callers
 * fall back to the bundled strings, and every permission is configured.
 */
public class ConfigHandler {
    private static ConfigHandler sInstance;

    public static synchronized ConfigHandler getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigHandler();
        }
        return sInstance;
    }

    /**
     * The application's label.
     */
    public String getAppName() {
        return BaseUtil.getAppContext().getApplicationInfo()
                .loadLabel(BaseUtil.getAppContext().getPackageManager()).toString();
    }

    /**
     * A new list on every call, since strategies may trim what they map from it.
     */
    public List<Permission> getPermissionList() {
        return new ArrayList<>(Arrays.asList(Permission.values()));
    }

    public List<Permission> getHidePermissionList() {
        return new ArrayList<>();
    }

    public String getHalfPermissionTitle() {
        return "";
    }

    public String getQuitDialogTitle() {
        return "";
    }

    public String getQuitDialogContent() {
        return "";
    }

    public String getPermissionSuccessHint() {
        return "";
    }

    public String getPermissionGuildHint() {
        return "";
    }

    public boolean getXiaomiChannel() {
        return false;
    }
}
