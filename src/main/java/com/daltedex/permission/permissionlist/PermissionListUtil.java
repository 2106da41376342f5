package com.daltedex.permission.permissionlist;

import android.view.View;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.permission.R;
import com.daltedex.permission.accessibilitypermission.model.IAccessibilityPermission;
import com.daltedex.permission.utils.callershow.CallerShowUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionListUtil {

    /**
     * One model per permission key, in the same order; a key no check knows gives a model that
     * never counts as done.
     */
    public static List<IAccessibilityPermission> mapPermissionNames2modelList(List<String> names) {
        List<IAccessibilityPermission> models = new ArrayList<>();
        if (names != null) {
            for (String name : names) {
                models.add(new PermissionModel(name));
            }
        }
        return models;
    }

    private static class PermissionModel implements IAccessibilityPermission {
        private final String mKey;
        // Generated ids cannot clash with the ids of the page's own views.
        private final int mId = View.generateViewId();

        PermissionModel(String key) {
            mKey = key;
        }

        @Override
        public int getId() {
            return mId;
        }

        @Override
        public String getKey() {
            return mKey;
        }

        @Override
        public String getTitle() {
            int res;
            switch (mKey) {
                case "toast_permission":
                    res = R.string.accessibility_permission_toast;
                    break;
                case "dial_noti_permission":
                    res = R.string.accessibility_permission_dial_noti;
                    break;
                case "autoboot_permission":
                    res = R.string.accessibility_permission_autoboot;
                    break;
                case "background_protect_permission_lock":
                    res = R.string.accessibility_permission_background_lock;
                    break;
                case "background_protect_permission":
                    res = R.string.accessibility_permission_trust_app;
                    break;
                case "install_short_cut":
                    res = R.string.accessibility_permission_short_cut;
                    break;
                case "call_ringtone_permission":
                    res = R.string.accessibility_permission_call_ringtone;
                    break;
                case "show_in_lockscreen_permission":
                    res = R.string.accessibility_permission_lockscreen;
                    break;
                case "allow_noti_permission":
                    res = R.string.accessibility_permission_allow_noti;
                    break;
                case "don_not_optimize_power":
                    res = R.string.accessibility_permission_power;
                    break;
                case "back_show_permission":
                    res = R.string.accessibility_permission_back_show;
                    break;
                default:
                    return mKey;
            }
            return BaseUtil.getAppContext().getString(res);
        }

        @Override
        public boolean isPermissionDone() {
            switch (mKey) {
                case "toast_permission":
                    return CallerShowUtils.checkFloatingWindowPermission(BaseUtil.getAppContext());
                case "dial_noti_permission":
                    return CallerShowUtils.checkNotificationSettingPermission(BaseUtil.getAppContext());
                case "autoboot_permission":
                    return CallerShowUtils.checkAutoBootPermission();
                case "background_protect_permission_lock":
                    return CallerShowUtils.checkBackgroundProtectPermission();
                case "background_protect_permission":
                    return CallerShowUtils.checkTurstApplicationPermission();
                case "install_short_cut":
                    return CallerShowUtils.checkInstallShortCutPermission();
                case "call_ringtone_permission":
                    return CallerShowUtils.checkSysModifyPermission(BaseUtil.getAppContext());
                case "show_in_lockscreen_permission":
                    return CallerShowUtils.checkShowInLockScreenPermission();
                case "allow_noti_permission":
                    return CallerShowUtils.checkAllowNotiPermission();
                case "don_not_optimize_power":
                    return CallerShowUtils.checkMiuiDisallowPowerOptimizationPermission();
                case "back_show_permission":
                    return CallerShowUtils.checkBackShowPermission();
                default:
                    return false;
            }
        }
    }
}
