package com.daltedex.permission.permissionlist;

import android.content.res.Resources;
import android.view.View;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.permission.R;
import com.daltedex.permission.accessibilitypermission.model.IAccessibilityPermission;
import com.daltedex.permission.utils.callershow.CallerShowUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionListUtil {

    /**
     * One model per permission key, in the same order; a key no check knows gives a model that
     * never counts as done.
     */
    public static List<IAccessibilityPermission> mapPermissionNames2modelList(List<String> names) {
        List<IAccessibilityPermission> models = new ArrayList<>();
        for (String name : names) {
            models.add(new PermissionModel(name));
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

        /**
         * The title the half-auto guide's row gives the key, or the key itself.
         */
        @Override
        public String getTitle() {
            Resources res = BaseUtil.getAppContext().getResources();
            int index = Arrays.asList(res.getStringArray(R.array.half_auto_permission_keys)).indexOf(mKey);
            return index >= 0 ? res.getStringArray(R.array.half_auto_permission_titles)[index] : mKey;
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
