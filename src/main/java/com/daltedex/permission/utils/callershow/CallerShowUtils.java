/*
 * Decides which caller-show permission tags still need the user's attention, and opens the system
 * screens and dialogs used to grant them. Whether each grant counts as done depends on isCanAuto,
 * which is computed once when the class loads. When it is true, the checks read the
 * "setted_"/"done_setted_" flags from PrefUtil. When it is false, they read the per-tag
 * "done_setted_half_auto" flags kept in CallerShowSPUtils. Callers build a tag list with the
 * config methods and then prune it with checkAllPermissonToShow or
 * checkAllPermissonHalfAutoToShow. All state is static, including the one shared dialog and the
 * start time used for timing the wait screen.
 */
package com.daltedex.permission.utils.callershow;

import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.permission.checker.PermissionUtil;
import com.daltedex.permission.handler.ConfigHandler;
import com.daltedex.permission.utils.OSUtil;
import com.daltedex.permission.utils.PackageUtil;
import com.daltedex.permission.utils.PrefUtil;
import com.daltedex.permission.utils.floatwindow.FloatWindowPermissionCheck;
import com.daltedex.permission.widget.HalfAutoPermissionCheckDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CallerShowUtils {
    private static final String TAG = "CallerShowUtils";
    /**
     * The one dialog shared by all three create methods; each of them dismisses and replaces
     * whatever dialog is held here, so at most one stays tracked at a time.
     */
    private static HalfAutoPermissionCheckDialog mDialog;

    /**
     * Assigned in the static block from isCanAuto() and never changed afterwards, so a config or
     * device change after class load is not reflected. It selects which store every check* method
     * consults.
     */
    private static boolean isCanAuto;
    /**
     * Appends a tag for each permission found missing; a null list is ignored and nothing is
     * de-duplicated, so calling it twice on the same list repeats tags. The autoboot tag is added
     * whenever the OS is below API 23 or the listed settings package exists, without checking its
     * state. checkFloatingWindowPermission may write an SP flag as a side effect.
     */
    public static void configCallerShowPermissions(ArrayList<String> pers) {
        if (pers != null) {
            if (!checkFloatingWindowPermission(BaseUtil.getAppContext())) {
                pers.add("toast_permission");
            }

            if (!checkNotificationSettingPermission(BaseUtil.getAppContext())) {
                pers.add("dial_noti_permission");
            }

            if (isLowAndroidVersion6() || PackageUtil.isPackageInstalled(PackageUtil.OPPO_COLOROS_PERMISSION_SETTING_PACKAGE_NAMES)) {
                pers.add("autoboot_permission");
            }

            if (!checkSysModifyPermission(BaseUtil.getAppContext())) {
                pers.add("call_ringtone_permission");
            }
            TLog.e(TAG, "权限 = " + pers.toString());
        }
    }

    /**
     * Unlike configCallerShowPermissions, it adds every tag without checking state, except that
     * autoboot keeps the same version/package condition; the list must not be null.
     */
    public static void configCallerShowAllPermission(ArrayList<String> pers) {
        pers.add("toast_permission");
        pers.add("dial_noti_permission");

        if (isLowAndroidVersion6() || PackageUtil.isPackageInstalled(PackageUtil.OPPO_COLOROS_PERMISSION_SETTING_PACKAGE_NAMES)) {
            pers.add("autoboot_permission");
        }

        pers.add("call_ringtone_permission");
    }

    /**
     * API 23 is where runtime permissions and Settings.System.canWrite begin, so callers use this
     * to skip those checks.
     */
    public static boolean isLowAndroidVersion6() {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return false;
    }

    /**
     * Opens this app's system details page; in auto mode, while the half-auto activity is not
     * flagged open, the settings screen starts in a fresh task that clears any existing one.
     */
    public static void jumpToAppSettingInfoActivity(Context context) {
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        if (isNeedClearTashTag()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    public static String IS_OPEN_HALF_AUTO_ACTIVITY_TAG = "is_open_half_auto_activity_tag";

    /**
     * Stored in CallerShowSPUtils and read back by isNeedClearTashTag, so it changes how later
     * settings jumps are launched.
     */
    public static void setHalAutoActivityOpenStatus(boolean isOpen) {
        CallerShowSPUtils.setParam(BaseUtil.getAppContext(),IS_OPEN_HALF_AUTO_ACTIVITY_TAG, isOpen);
    }

    private static boolean getHalAutoActivityOpenStatus() {
        return (boolean) CallerShowSPUtils.getParam(BaseUtil.getAppContext(),IS_OPEN_HALF_AUTO_ACTIVITY_TAG, false);
    }

    /**
     * True only when auto mode is on and the half-auto activity is not marked open; in half-auto
     * mode it is always false, so intents keep the caller's task.
     */
    public static boolean isNeedClearTashTag() {
        if (queryAutoPermission()) {
            return !getHalAutoActivityOpenStatus();
        }
        return false;
    }

    /**
     * For the three OSUtil device checks, a security-center editor is started directly and the
     * method returns early, so the task-clearing flags below never apply to it; every other device
     * gets the standard write-settings screen for this package.
     */
    public static void jumpToSysMidifySettingActivity(Context context) {
        Intent intent = null;
        if (OSUtil.isRedMiNote4Android6() || OSUtil.isRedMi4Android6() || OSUtil.isXiaoMi8SEAndroid8()) {
            // These MIUI builds open the security center's permission editor instead
            Intent miuiIntent = new Intent();
            miuiIntent.putExtra("extra_pkgname", context.getPackageName());
            miuiIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            context.startActivity(miuiIntent);
            return;
        } else {
            intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }
        if (isNeedClearTashTag()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Tries three sources in turn and stops at the first true. Below API 23 the first source is
     * skipped and the result is true outright. On 23+ it is Settings.System.canWrite, then the
     * half-auto done tag, then the PrefUtil flag. Example: canWrite false, half-auto tag false,
     * PrefUtil flag true gives true.
     */
    public static boolean checkSysModifyPermission(Context context) {
        boolean canSysModify = true;

        if (!(isLowAndroidVersion6())) {
            canSysModify = Settings.System.canWrite(context);
            TLog.e(TAG, "checkSysModifyPermission " + canSysModify);
        }
        if (!canSysModify) {
            canSysModify = getHalfAutoPermissionDoneTag("call_ringtone_permission");
        }
        if (!canSysModify) {
            canSysModify = PrefUtil.getKeyBoolean("done_setted_call_ringtone_permission", false);
        }

        return canSysModify;
    }

    /**
     * In half-auto mode only the half-auto done tag counts; in auto mode either PrefUtil flag, or
     * on the OSUtil-matched devices the same two keys in CallerShowSPUtils, makes it true.
     */
    public static boolean checkAutoBootPermission() {

        if (!isCanAuto) {
            return getHalfAutoPermissionDoneTag("autoboot_permission");
        }

        boolean isSettedAutoboot = PrefUtil.getKeyBoolean("setted_autoboot_permission", false);
        boolean isDoneSettedAutoboot = PrefUtil.getKeyBoolean("done_setted_autoboot_permission", false);

        boolean isHuaweiSettedAutoboot = false;
        if (OSUtil.isHuaweiAndroid9()) {
            isHuaweiSettedAutoboot =
                    (boolean) CallerShowSPUtils.getParam(BaseUtil.getAppContext(), "setted_autoboot_permission",Boolean.FALSE)
                    || (boolean) CallerShowSPUtils.getParam(BaseUtil.getAppContext(), "done_setted_autoboot_permission",Boolean.FALSE);
        }
        return isSettedAutoboot || isDoneSettedAutoboot || isHuaweiSettedAutoboot;
    }

    /**
     * Same two-mode pattern as the other check methods, keyed on
     * background_protect_permission_lock.
     */
    public static boolean checkBackgroundProtectPermission() {
        if (!isCanAuto) {
            return getHalfAutoPermissionDoneTag("background_protect_permission_lock");
        }

        boolean isSettedBg = PrefUtil.getKeyBoolean("setted_background_protect_permission_lock", false);
        boolean isDoneSettedBg = PrefUtil.getKeyBoolean("done_setted_background_protect_permission_lock", false);

        return isSettedBg || isDoneSettedBg;
    }

    public static boolean checkMiuiDisallowPowerOptimizationPermission() {
        if (!isCanAuto) {
            return getHalfAutoPermissionDoneTag("don_not_optimize_power");
        }

        boolean isSetted = PrefUtil.getKeyBoolean("setted_don_not_optimize_power", false);
        boolean isDoneSetted = PrefUtil.getKeyBoolean("done_setted_don_not_optimize_power", false);

        return isSetted || isDoneSetted;
    }

    public static boolean checkShowInLockScreenPermission() {
        if (!isCanAuto) {
            return getHalfAutoPermissionDoneTag("show_in_lockscreen_permission");
        }

        boolean isSetted = PrefUtil.getKeyBoolean("setted_show_in_lockscreen_permission", false);
        boolean isDoneSetted = PrefUtil.getKeyBoolean("done_setted_show_in_lockscreen_permission", false);

        return isSetted || isDoneSetted;
    }

    public static boolean checkBackShowPermission() {
        if (!isCanAuto) {
            return getHalfAutoPermissionDoneTag("back_show_permission");
        }

        boolean isSetted = PrefUtil.getKeyBoolean("setted_back_show_permission", false);
        boolean isDoneSetted = PrefUtil.getKeyBoolean("done_setted_back_show_permission", false);

        return isSetted || isDoneSetted;
    }

    /**
     * In auto mode only the "done_setted_" flag is read; there is no "setted_" fallback here,
     * unlike the sibling checks.
     */
    public static boolean checkAllowNotiPermission() {
        if (!isCanAuto) {
            return getHalfAutoPermissionDoneTag("allow_noti_permission");
        }
        return PrefUtil.getKeyBoolean("done_setted_allow_noti_permission", false);
    }

    /**
     * Uses the background_protect_permission keys, which are distinct from the "_lock" keys read
     * by checkBackgroundProtectPermission.
     */
    public static boolean checkTurstApplicationPermission() {
        if (!isCanAuto) {
            return getHalfAutoPermissionDoneTag("background_protect_permission");
        }
        boolean isSetted = PrefUtil.getKeyBoolean("setted_background_protect_permission",false);
        boolean isDoneSetted = PrefUtil.getKeyBoolean("done_setted_background_protect_permission",false);

        return isSetted || isDoneSetted;
    }

    /**
     * Reads the secure setting as colon-separated flattened component names and returns true as
     * soon as any entry's package equals this app's. Entries that fail to unflatten are skipped,
     * and a null or empty setting gives false. The result does not depend on isCanAuto.
     */
    public static boolean checkNotificationSettingPermission(Context context) {
        String packageName = context.getPackageName();
        final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(packageName, cn.getPackageName())) {
                        TLog.e(TAG, "notification enabled");
                        return true;
                    }
                }
            }
        }
        TLog.e(TAG, "notification disabled");
        return false;
    }

    /**
     * In half-auto mode only the done tag counts. In auto mode one OSUtil branch is always treated
     * as granted. The listed devices, and any exception thrown by FloatWindowPermissionCheck,
     * record the "use SP" flag and fall back to the stored flags. Otherwise the runtime check
     * decides. That flag is later read by isCanUserHalfAutoCheck.
     */
    public static boolean checkFloatingWindowPermission(Context context) {
        if (!isCanAuto) {
            return getHalfAutoPermissionDoneTag("toast_permission");
        }

        if (OSUtil.isMeizuAndroid4()) {
            // 魅族手机跳过悬浮窗权限检测
            return true;
        }
        boolean isSetted = false;
        if(OSUtil.isVivoX20Android7() || OSUtil.isXiaoMixAndroid8() || OSUtil.isVivoY85AAndroid8() || OSUtil.isOppoX7Aandroid6() || OSUtil.isVivoX9iAndroid7() || OSUtil.isRedMiNote4XAndroid7() || OSUtil.isJianGuoPro2s() || PackageUtil.isPackageInstalled(PackageUtil.OPPO_PERMISSION_SETTING_PACKAGE_NAMES) || OSUtil.isXiaoMi5sPlusAndroid8()) {
            CallerShowSPUtils.setParam(context, KEY_CHECK_FLOATING_WINDOW_PERMISSION_IS_USE_SP_TAG, true);
            isSetted = PrefUtil.getKeyBoolean("setted_toast_permission", false);
            boolean isDoneSetted = PrefUtil.getKeyBoolean("done_setted_toast_permission", false);
            // Two of these flags come from PrefUtil, and the third is the same key name read from
            // CallerShowSPUtils, which setFloatingWindowPermissionDefaultTag writes.
            return isSetted
                    || isDoneSetted
                    || getFloatingWindowPermissionDefaultTag();
        }
        try {
            FloatWindowPermissionCheck check = new FloatWindowPermissionCheck();

            return check.checkPermission(context);
        } catch (Exception e) {
            CallerShowSPUtils.setParam(context, KEY_CHECK_FLOATING_WINDOW_PERMISSION_IS_USE_SP_TAG, true);
            isSetted = PrefUtil.getKeyBoolean("setted_toast_permission", false);
            boolean isDoneSetted = PrefUtil.getKeyBoolean("done_setted_toast_permission", false);
            return isSetted
                    || isDoneSetted
                    || getFloatingWindowPermissionDefaultTag();
        }
    }

    /**
     * Set true whenever the floating-window result came from stored flags rather than a live
     * check; nothing in this class resets it.
     */
    public static String KEY_CHECK_FLOATING_WINDOW_PERMISSION_IS_USE_SP_TAG = "key_check_floating_window_permission_is_use_sp_tag";

    /**
     * Writes to CallerShowSPUtils, not PrefUtil, so it does not affect the PrefUtil
     * "setted_toast_permission" value read alongside it.
     */
    public static void setFloatingWindowPermissionDefaultTag() {
        CallerShowSPUtils.setParam(BaseUtil.getAppContext(), "setted_toast_permission", true);
    }

    private static boolean getFloatingWindowPermissionDefaultTag() {
        return (boolean) CallerShowSPUtils.getParam(BaseUtil.getAppContext(), "setted_toast_permission",  false);
    }

    /**
     * When PermissionUtil reports no permission work is needed, it returns true and also persists
     * isAllPermissionDone=true; otherwise it returns the stored flag, defaulting to false.
     */
    public static boolean allPermissionAllow(Context context){
        boolean isAllowed;
        if (PermissionUtil.isNeedDoPermission()) {
            isAllowed = (boolean) CallerShowSPUtils.getParam(context, "isAllPermissionDone", false);
        } else {
            isAllowed = true;
            CallerShowSPUtils.setParam(context, "isAllPermissionDone", true);
        }
        return isAllowed;
    }

    public static boolean queryAutoPermission() {
        return isCanAuto;
    }

    static {
        // Runs after the static fields declared above it are initialised; isCanAuto() reads only
        // config and device checks, so their order does not matter here.
        isCanAuto = isCanAuto();
    }

    /**
     * The checks run in order and the first match wins, so moving a branch changes the result for
     * devices matching several checks. Only devices matching none of them fall through to
     * PackageUtil.queryAutoPermission.
     */
    private static Boolean isCanAuto() {
        if (ConfigHandler.getInstance().getXiaomiChannel()) {
            return false;
        }else if (OSUtil.isXiaoMi5sPlusAndroid7()) {
            return false;
        }else if (OSUtil.isRedMi3sPlusAndroid6()) {
            return false;
        }else if (OSUtil.isRedMiNote4Android6()) {
            return false;
        }else if (OSUtil.isRedMiNote5AAndroid7()) {
            return false;
        }else if (OSUtil.isXiaoMi5Android6()) {
            return false;
        }else if (OSUtil.isMiuiV8() && Build.VERSION.SDK_INT == 25){
            return true;
        }else if (OSUtil.isXiaomiMiui8NoteProAndroid5()) {
            return true;
        }else if (OSUtil.isHuaweiChe1_CL20()){
            return false;
        }else if (OSUtil.isHuaweiTAGAL00()) {
            return false;
        }else if (OSUtil.isHuaweiD2_2010()) {
            return false;
        }else if (OSUtil.isHuaweiP7_L00_SDK22()) {
            return false;
        }else if (OSUtil.isMeizuM463CAndroid4()) {
            return true;
        }else if (OSUtil.isMeizuAndroid4()) {
            return false;
        }else if (OSUtil.isJianGuoPro2s()) {
            return true;
        }else if (OSUtil.isSamsung()) {
            // Within this branch, false requires the OSUtil version check, both model comparisons
            // as written, and a Build.TIME at or after the constant; anything else returns true.
            if ((OSUtil.isSamsung6() || OSUtil.isSamsung7()) && !"SM-N9500".equals(Build.MODEL) && "SM-C9000".equals(Build.MODEL) && Build.TIME >= 1504257263000L) {
                return false;
            }else {
                return true;
            }
        }else if (OSUtil.isRedMiNote1SAndroid4()){
            return false;
        }else if (OSUtil.isXiaomiAndroid4()) {
            return false;
        }

        return PackageUtil.queryAutoPermission();
    }

    /**
     * Removes, in place through the iterator, each tag whose auto-mode check now reports granted;
     * the list must support remove. Tags with no matching check, such as back_show_permission, are
     * always kept. Each tag matches at most one equals test, so only one removal can happen per
     * element.
     */
    public static void checkAllPermissonToShow(List<String> pers) {
        if (pers != null && pers.size() > 0) {
            Iterator<String> iterator = pers.iterator();
            while (iterator.hasNext()) {
                String tag = iterator.next();
                if (tag.equals("toast_permission")) {
                    if (checkFloatingWindowPermission(BaseUtil.getAppContext())) {
                        iterator.remove();
                    }
                }
                if (tag.equals("dial_noti_permission")) {
                    if (checkNotificationSettingPermission(BaseUtil.getAppContext())) {
                        iterator.remove();
                    }
                }
                if (tag.equals("autoboot_permission")) {
                    if (checkAutoBootPermission()) {
                        iterator.remove();
                    }
                }

                if (tag.equals("call_ringtone_permission")) {
                    if (checkSysModifyPermission(BaseUtil.getAppContext())) {
                        iterator.remove();
                    }
                }

                if (tag.equals("show_in_lockscreen_permission")) {
                    if (checkShowInLockScreenPermission()) {
                        iterator.remove();
                    }
                }

                if (tag.equals("background_protect_permission_lock")) {
                    if (checkBackgroundProtectPermission()) {
                        iterator.remove();
                    }
                }

                if (tag.equals("don_not_optimize_power")) {
                    if (checkMiuiDisallowPowerOptimizationPermission()) {
                        iterator.remove();
                    }
                }
                if (tag.equals("install_short_cut")) {
                    if (checkInstallShortCutPermission()) {
                        iterator.remove();
                    }
                }

                if (tag.equals("allow_noti_permission")) {
                    if (checkAllowNotiPermission()) {
                        iterator.remove();
                    }
                }

                if (tag.equals("background_protect_permission")) {
                    if (checkTurstApplicationPermission()) {
                        iterator.remove();
                    }
                }
            }
        }
    }




    /**
     * The tag is appended with no separator, e.g. "toast_permission" becomes
     * "done_setted_half_autotoast_permission"; unset tags read as false.
     */
    public static boolean getHalfAutoPermissionDoneTag(String per_tag) {
        return (boolean)CallerShowSPUtils.getParam(BaseUtil.getAppContext(), "done_setted_half_auto" + per_tag, false);
    }
    public static void setHalfAutoPermissionDoneTag(String per_tag) {
        CallerShowSPUtils.setParam(BaseUtil.getAppContext(), "done_setted_half_auto" + per_tag, true);
    }

    /**
     * The half-auto counterpart of the pruning method: most tags are dropped only on their
     * half-auto done tag. Notification access and system-write still use the live checks.
     * background_protect_permission_lock and don_not_optimize_power have no branch here and always
     * remain.
     */
    public static void checkAllPermissonHalfAutoToShow(List<String> pers) {
        if (pers != null && pers.size() > 0) {
            Iterator<String> iterator = pers.iterator();
            while (iterator.hasNext()) {
                String tag = iterator.next();
                if (tag.equals("toast_permission")) {
                    if (getHalfAutoPermissionDoneTag("toast_permission")) {
                        iterator.remove();
                    }
                }
                if (tag.equals("dial_noti_permission")) {
                    if (checkNotificationSettingPermission(BaseUtil.getAppContext())) {
                        iterator.remove();
                    }
                }
                if (tag.equals("autoboot_permission")) {
                    if (getHalfAutoPermissionDoneTag("autoboot_permission")) {
                        iterator.remove();
                    }
                }

                if (tag.equals("call_ringtone_permission")) {
                    if (checkSysModifyPermission(BaseUtil.getAppContext())) {
                        iterator.remove();
                    }
                }

                if (tag.equals("show_in_lockscreen_permission")) {
                    if (getHalfAutoPermissionDoneTag("show_in_lockscreen_permission")) {
                        iterator.remove();
                    }
                }

                if (tag.equals("allow_noti_permission")) {
                    if (getHalfAutoPermissionDoneTag("allow_noti_permission")) {
                        iterator.remove();
                    }
                }

                if (tag.equals("back_show_permission")) {
                    if (getHalfAutoPermissionDoneTag("back_show_permission")) {
                        iterator.remove();
                    }
                }
                if (tag.equals("install_short_cut")) {
                    if (getHalfAutoPermissionDoneTag("install_short_cut")) {
                        iterator.remove();
                    }
                }

                if (tag.equals("background_protect_permission")) {
                    if (getHalfAutoPermissionDoneTag("background_protect_permission")) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Returns true when the tag still needs handling in the half-auto flow; unknown tags give
     * false. For toast_permission, the check runs first and may itself set the SP flag, so on the
     * fallback devices an ungranted result still yields false.
     */
    public static boolean isCanUserHalfAutoCheck(String tag){
        boolean result = false;
        if ("toast_permission".equals(tag)) {
            if (checkFloatingWindowPermission(BaseUtil.getAppContext())) {
                result = false;
            } else {
                result = !(boolean)CallerShowSPUtils.getParam(BaseUtil.getAppContext(), KEY_CHECK_FLOATING_WINDOW_PERMISSION_IS_USE_SP_TAG, false);
            }
        }
        if ("dial_noti_permission".equals(tag)) {
            result = !CallerShowUtils.checkNotificationSettingPermission(BaseUtil.getAppContext());
        }
        if ("call_ringtone_permission".equals(tag)) {
            result = !CallerShowUtils.checkSysModifyPermission(BaseUtil.getAppContext());
        }
        if ("install_short_cut".equals(tag)) {
            result = !CallerShowUtils.checkInstallShortCutPermission();
        }
        if ("background_protect_permission".equals(tag)) {
            result = !CallerShowUtils.checkTurstApplicationPermission();
        }

        return result;
    }
    /**
     * Zero until recordStartAutoWaitProgressTime runs; recording before that measures from the
     * epoch.
     */
    private static long startAutoWaitProgress = 0l;

    public static void recordStartAutoWaitProgressTime() {
        startAutoWaitProgress = getTimeStamp();
    }

    /**
     * Integer division truncates to whole seconds, e.g. 4999 ms records 4. The time is read
     * separately for the stat and the log, so the two values can differ by one second.
     */
    public static void recordAutoWaitProgressStayTime() {
        StatRecorder.record("path_matrix_caller_show", "key_auto_wait_progress_stay_time", (getTimeStamp() - startAutoWaitProgress) / 1000);
        TLog.i("StatRecorder.record", "record key:" + "key_auto_wait_progress_stay_time" + " time = " + (getTimeStamp() - startAutoWaitProgress) / 1000 + "s");
    }

    private static long getTimeStamp() {
        return System.currentTimeMillis();
    }

    /**
     * Any dialog already tracked is dismissed with state loss allowed and errors ignored before
     * the new one is built and shown under the fixed tag "halfAutoDailog". The title and logo go
     * into the arguments under the keys the dialog reads.
     */
    public static void createHalfAutoTwoBtnDialog(FragmentManager fm, String title, String logo, HalfAutoPermissionCheckDialog.DialogEventListener listener) {
        if (mDialog != null) {
            try {
                mDialog.dismissAllowingStateLoss();
            } catch (Exception e) {

            }
            mDialog = null;
        }
        mDialog = new HalfAutoPermissionCheckDialog();
        Bundle bundle = new Bundle();
        bundle.putString("key_title_text", title);
        bundle.putString("key_logo_icon", logo);
        mDialog.setArguments(bundle);
        mDialog.setCancelable(true);
        mDialog.setDialogEventListener(listener);

        mDialog.show(fm,"halfAutoDailog");
    }

    public static void createHalfAutoCheckFinishTwoBtnDialog(FragmentManager fm, boolean isUseFinishCheck, HalfAutoPermissionCheckDialog.DialogEventListener listener) {
        if (mDialog != null) {
            try {
                mDialog.dismissAllowingStateLoss();
            } catch (Exception e) {

            }
            mDialog = null;
        }
        mDialog = new HalfAutoPermissionCheckDialog();
        Bundle bundle = new Bundle();
        // The boolean is boxed and stored as a Serializable; the dialog uses this flag to pick its
        // finish-check layout.
        bundle.putSerializable("key_is_use_finish_check_layout", isUseFinishCheck);
        mDialog.setArguments(bundle);
        mDialog.setCancelable(true);
        mDialog.setDialogEventListener(listener);

        mDialog.show(fm,"halfAutoDailog");
    }

    public static void createHomeFinishTwoBtnDialog(FragmentManager fm, boolean isUseFinishCheck, String leftTxt, String rightTxt, String title, String desc, HalfAutoPermissionCheckDialog.DialogEventListener listener) {
        if (mDialog != null) {
            try {
                mDialog.dismissAllowingStateLoss();
            } catch (Exception e) {

            }
            mDialog = null;
        }
        mDialog = new HalfAutoPermissionCheckDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_is_use_finish_check_layout", isUseFinishCheck);
        // Strings are stored with putSerializable, so the dialog has to read these keys in a way
        // that matches how they were stored.
        bundle.putSerializable("button_text_left", leftTxt);
        bundle.putSerializable("button_text_right", rightTxt);
        bundle.putSerializable("key_title_text", title);
        bundle.putSerializable("key_desc_text", desc);
        mDialog.setArguments(bundle);
        mDialog.setCancelable(true);
        mDialog.setDialogEventListener(listener);

        mDialog.show(fm,"halfAutoDailog");
    }

    public static String KEY_OPEN_ACCESSIBILITY_SETTING_SP_TAG = "key_open_accessibility_setting_sp_tag";
    /**
     * Backed by CallerShowSPUtils and false until tagOpenAccessibitySetting stores a value.
     */
    public static boolean isOpenAccessibitySetting(){
        return (boolean)CallerShowSPUtils.getParam(BaseUtil.getAppContext(), KEY_OPEN_ACCESSIBILITY_SETTING_SP_TAG, false);
    }

    public static void tagOpenAccessibitySetting(boolean isClick) {
        CallerShowSPUtils.setParam(BaseUtil.getAppContext(), KEY_OPEN_ACCESSIBILITY_SETTING_SP_TAG, isClick);
    }

    /**
     * Same two-mode pattern: in half-auto mode only the half-auto tag counts, in auto mode either
     * PrefUtil flag does.
     */
    public static boolean checkInstallShortCutPermission() {

        if (!isCanAuto) {
            return getHalfAutoPermissionDoneTag("install_short_cut");
        }
        boolean isSetted = PrefUtil.getKeyBoolean("setted_install_short_cut",false);
        boolean isDoneSetted = PrefUtil.getKeyBoolean("done_setted_install_short_cut",false);

        return isSetted || isDoneSetted;
    }

    public static String KEY_IS_USE_HALF_AUTO_TAG = "key_is_use_half_auto_tag";

}
