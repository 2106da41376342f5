package com.daltedex.permission.utils.callershow;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.DialogFragment;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import com.daltedex.permission.PermissionAccessibilityService;
import com.daltedex.permission.R;
import com.daltedex.permission.utils.PrefUtil;
import com.daltedex.permission.widget.HalfAutoPermissionCheckDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallerShowUtilsTest {
    private static final String PKG = "com.game.matrix_idiomhero";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final String[] build = {Build.MANUFACTURER, Build.MODEL};
    private final int sdk = Build.VERSION.SDK_INT;
    private final boolean canAuto = CallerShowUtils.queryAutoPermission();
    private final List<String> clicks = new ArrayList<>();

    @After
    public void restoreDevice() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", build[0]);
        ReflectionHelpers.setStaticField(Build.class, "MODEL", build[1]);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        setCanAuto(canAuto);
    }

    private static void setCanAuto(boolean canAuto) {
        ReflectionHelpers.setStaticField(CallerShowUtils.class, "isCanAuto", canAuto);
    }

    private void setDevice(String manufacturer, String model, int sdkInt) {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        ReflectionHelpers.setStaticField(Build.class, "MODEL", model);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdkInt);
    }

    @Test
    public void halfAutoDoneTagDropsEntry() {
        assertFalse(CallerShowUtils.getHalfAutoPermissionDoneTag("toast_permission"));
        CallerShowUtils.setHalfAutoPermissionDoneTag("toast_permission");
        assertTrue(CallerShowUtils.getHalfAutoPermissionDoneTag("toast_permission"));
        List<String> pers = new ArrayList<>(Arrays.asList("toast_permission", "autoboot_permission"));
        CallerShowUtils.checkAllPermissonHalfAutoToShow(pers);
        assertEquals(Arrays.asList("autoboot_permission"), pers);
    }

    @Test
    public void notificationListenerMustNameThisPackage() {
        assertFalse(CallerShowUtils.checkNotificationSettingPermission(activity));
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                "com.other/com.other.Listener:not a component");
        assertFalse(CallerShowUtils.checkNotificationSettingPermission(activity));
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                "com.other/com.other.Listener:" + PKG + "/com.x.Listener");
        assertTrue(CallerShowUtils.checkNotificationSettingPermission(activity));
    }

    private void setCanWrite(int mode) {
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), PKG, mode);
    }

    @Test
    public void sysModifyFollowsCanWriteThenStoredFlags() {
        setCanWrite(AppOpsManager.MODE_ERRORED);
        assertFalse(Settings.System.canWrite(activity));
        assertFalse(CallerShowUtils.checkSysModifyPermission(activity));
        setCanWrite(AppOpsManager.MODE_ALLOWED);
        assertTrue(Settings.System.canWrite(activity));
        assertTrue(CallerShowUtils.checkSysModifyPermission(activity));
        setCanWrite(AppOpsManager.MODE_ERRORED);
        PrefUtil.setKey("done_setted_call_ringtone_permission", true);
        assertTrue(CallerShowUtils.checkSysModifyPermission(activity));
    }

    private final HalfAutoPermissionCheckDialog.DialogEventListener listener = new HalfAutoPermissionCheckDialog.DialogEventListener() {
        public void onLeftButtonClick(DialogFragment dialog) {
            clicks.add("left");
        }

        public void onRightButtonClick(DialogFragment dialog) {
            clicks.add("right");
        }

        public void onCloseButtonClick(DialogFragment dialog) {
            clicks.add("close");
        }
    };

    /** Texts of title, logo, desc, left, right of the shown dialog; clicks each button. */
    private String shownDialog() {
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("halfAutoDailog");
        assertTrue(dialog.getDialog().isShowing());
        StringBuilder texts = new StringBuilder();
        for (int id : new int[]{R.id.half_auto_dialog_title, R.id.half_auto_dialog_logo, R.id.half_auto_dialog_desc,
                R.id.half_auto_dialog_left, R.id.half_auto_dialog_right}) {
            TextView view = dialog.getDialog().findViewById(id);
            texts.append(view.isShown() ? view.getText() : "-").append('|');
        }
        clicks.clear();
        for (int id : new int[]{R.id.half_auto_dialog_left, R.id.half_auto_dialog_right, R.id.half_auto_dialog_close}) {
            dialog.getDialog().findViewById(id).performClick();
        }
        assertEquals(Arrays.asList("left", "right", "close"), clicks);
        return texts.toString();
    }

    @Test
    public void dialogsShowTheirTextsAndReachListener() {
        CallerShowUtils.createHalfAutoTwoBtnDialog(activity.getFragmentManager(), "悬浮窗", "开启悬浮窗", listener);
        assertEquals("悬浮窗|开启悬浮窗|请确认是否已开启该权限|未开启|已开启|", shownDialog());

        CallerShowUtils.createHalfAutoCheckFinishTwoBtnDialog(activity.getFragmentManager(), true, listener);
        assertEquals("权限尚未全部开启|-|未开启的权限会让功能无法正常使用，确定退出吗？|退出|继续开启|", shownDialog());

        CallerShowUtils.createHomeFinishTwoBtnDialog(activity.getFragmentManager(), true, "暂不修复", "立即修复",
                "标题", "内容", listener);
        assertEquals("标题|-|内容|暂不修复|立即修复|", shownDialog());
        // only one dialog is kept
        assertEquals(1, activity.getFragmentManager().getFragments().size());
    }

    @Test
    public void settingsJumpsNameThisPackage() {
        CallerShowUtils.jumpToSysMidifySettingActivity(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        assertEquals("package:" + PKG, intent.getDataString());

        CallerShowUtils.jumpToAppSettingInfoActivity(activity);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + PKG, intent.getDataString());

        // a Redmi Note 4 on Android 6 opens MIUI's permission editor instead
        setDevice("Xiaomi", "Redmi Note 4", 23);
        CallerShowUtils.jumpToSysMidifySettingActivity(activity);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.miui.permcenter.permissions.PermissionsEditorActivity", intent.getComponent().getClassName());
        assertEquals(PKG, intent.getStringExtra("extra_pkgname"));
    }

    /** isCanAuto() runs once when the class loads; called again here for each device. */
    private static boolean isCanAuto() {
        return ReflectionHelpers.callStaticMethod(CallerShowUtils.class, "isCanAuto");
    }

    @Test
    public void autoSetupFollowsDeviceRules() {
        assertTrue(isCanAuto()); // the app declares its accessibility service
        setDevice("Meizu", "M463C", 19);
        assertTrue(isCanAuto());
        setDevice("Meizu", "M1", 19);
        assertFalse(isCanAuto());
        setDevice("Xiaomi", "Redmi Note 4", 23);
        assertFalse(isCanAuto());
        activity.getPackageManager().setComponentEnabledSetting(new ComponentName(activity, PermissionAccessibilityService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        setDevice("Xiaomi", "MI 6", 25);
        assertFalse(isCanAuto());
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V8");
        assertTrue(isCanAuto());
    }

    @Test
    public void floatingWindowCheckByDevice() {
        ShadowSettings.setCanDrawOverlays(true);
        setCanAuto(false); // only the half-auto tag counts
        assertFalse(CallerShowUtils.checkFloatingWindowPermission(activity));
        setCanAuto(true);
        assertTrue(CallerShowUtils.checkFloatingWindowPermission(activity));
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(CallerShowUtils.checkFloatingWindowPermission(activity));
        assertTrue(CallerShowUtils.isCanUserHalfAutoCheck("toast_permission"));
        // a vivo X20 on Android 7 reads only the stored flags, which the user cannot be asked about
        setDevice("vivo", "vivo X20", 24);
        ShadowSettings.setCanDrawOverlays(true);
        assertFalse(CallerShowUtils.checkFloatingWindowPermission(activity));
        assertFalse(CallerShowUtils.isCanUserHalfAutoCheck("toast_permission"));
        PrefUtil.setKey("done_setted_toast_permission", true);
        assertTrue(CallerShowUtils.checkFloatingWindowPermission(activity));
    }

    @Test
    public void allPermissionAllowOnceEachChecksGranted() {
        setCanAuto(true);
        assertFalse(CallerShowUtils.allPermissionAllow(activity));
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners", PKG + "/x.L");
        setCanWrite(AppOpsManager.MODE_ALLOWED);
        for (String key : new String[]{"autoboot_permission", "background_protect_permission_lock",
                "background_protect_permission", "install_short_cut"}) {
            assertFalse(CallerShowUtils.allPermissionAllow(activity));
            PrefUtil.setKey("done_setted_" + key, true);
        }
        assertTrue(CallerShowUtils.allPermissionAllow(activity));
        assertEquals(true, CallerShowSPUtils.getParam(activity, "isAllPermissionDone", false));
    }
}
