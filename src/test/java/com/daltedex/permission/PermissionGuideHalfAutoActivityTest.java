package com.daltedex.permission;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.daltedex.permission.utils.callershow.CallerShowUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionGuideHalfAutoActivityTest {
    private static final String SYSTEM_MANAGER = "com.huawei.systemmanager";
    private final TestScheduler clock = new TestScheduler();
    private ActivityController<PermissionGuideHalfAutoActivity> controller;

    @Before
    public void setUp() {
        // The guide's one-second timers run on this clock.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        RxJavaHooks.setOnComputationScheduler(s -> clock);
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    private static void device(String manufacturer, String model, String installed) {
        ShadowBuild.setManufacturer(manufacturer);
        ShadowBuild.setModel(model);
        if (installed != null) {
            PackageInfo info = new PackageInfo();
            info.packageName = installed;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    private Activity startGuide() {
        controller = Robolectric.buildActivity(PermissionGuideHalfAutoActivity.class).setup();
        return controller.get();
    }

    private void aSecondLater() {
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
    }

    /** Back from the settings screen. */
    private void comeBack() {
        controller.pause().stop().restart().resume();
        shadowOf(getMainLooper()).idle();
    }

    private static View dialogButton(Activity activity, int id) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("halfAutoDailog");
        return dialog.getView().findViewById(id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void bndGuideTapsRowsInTurnAndFinishesWhenAllDone() {
        device("HUAWEI", "BND-AL00", SYSTEM_MANAGER);
        Activity activity = startGuide();
        ViewGroup rows = activity.findViewById(R.id.ll_container_layout);
        // Of the 7 rows the ringtone one is left out: Robolectric may write the settings.
        assertEquals(6, rows.getChildCount());
        assertEquals("悬浮窗权限", text(rows.getChildAt(0), R.id.half_auto_item_title));
        assertFalse(rows.getChildAt(1).isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());

        aSecondLater();
        assertEquals("com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        comeBack();
        dialogButton(activity, R.id.half_auto_dialog_right).performClick();
        assertTrue(CallerShowUtils.getHalfAutoPermissionDoneTag("toast_permission"));
        assertEquals("已开启", text(rows.getChildAt(0), R.id.half_auto_item_state));
        assertTrue(rows.getChildAt(1).isEnabled());
        aSecondLater();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());

        for (String key : PermissionGuideGenerator.generateGuideStratagy(activity).getPermissionList()) {
            CallerShowUtils.setHalfAutoPermissionDoneTag(key);
        }
        comeBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatedGuideGoesOnFromTheRowItReached() {
        device("HUAWEI", "BND-AL00", SYSTEM_MANAGER);
        startGuide();
        // before any tap: the first row is still tapped for the user
        controller.recreate();
        Activity activity = controller.get();
        aSecondLater();
        assertEquals("com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        comeBack();
        dialogButton(activity, R.id.half_auto_dialog_right).performClick();
        aSecondLater();

        // the second row was tapped: its dialog comes back and confirming it moves on to the third
        controller.recreate();
        activity = controller.get();
        dialogButton(activity, R.id.half_auto_dialog_right).performClick();
        assertTrue(CallerShowUtils.getHalfAutoPermissionDoneTag("autoboot_permission"));
        assertTrue(((ViewGroup) activity.findViewById(R.id.ll_container_layout)).getChildAt(2).isEnabled());
    }

    @Test
    public void backWithRowsLeftAsksBeforeQuitting() {
        device("HUAWEI", "BND-AL00", SYSTEM_MANAGER);
        Activity activity = startGuide();
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        dialogButton(activity, R.id.half_auto_dialog_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void al00ToastRowOpensAddViewMonitorWithItsGuide() {
        device("HUAWEI", "ALP-AL00", SYSTEM_MANAGER);
        Activity activity = startGuide();
        aSecondLater();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(OuterPermissionActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Activity outer = Robolectric.buildActivity(OuterPermissionActivity.class, guide).setup().get();
        assertEquals("找到【成语英雄】", text(outer.getWindow().getDecorView(), R.id.huawei_general_guide_hintone));
        assertEquals("打开它右侧的开关", text(outer.getWindow().getDecorView(), R.id.huawei_general_guide_hinttwo));
        // No EMUI version here: the older "allowed" variant.
        assertEquals(View.VISIBLE, outer.findViewById(R.id.huawei_general_guide_alt).getVisibility());
        assertEquals(View.GONE, outer.findViewById(R.id.huawei_general_guide_switch).getVisibility());
    }

    @Test
    public void samsungListsFollowTheVersion() {
        ShadowBuild.setManufacturer("samsung");
        String few = "[toast_permission, dial_noti_permission, call_ringtone_permission]";
        String[][] cases = {
                {"6.0.1", few},
                {"7.0", "[toast_permission, dial_noti_permission, autoboot_permission, call_ringtone_permission]"},
                {"8.0.0", few},
                {"9", "[toast_permission, dial_noti_permission, autoboot_permission, background_protect_permission_lock,"
                        + " background_protect_permission, install_short_cut, call_ringtone_permission]"}};
        for (String[] c : cases) {
            ShadowBuild.setVersionRelease(c[0]);
            assertEquals(c[0], c[1], PermissionGuideGenerator.generateGuideStratagy(RuntimeEnvironment.getApplication())
                    .getPermissionList().toString());
        }
    }

    @Test
    public void withoutSettingsAppTheRowOpensTheSpecificGuide() {
        device("HUAWEI", "ALP-AL00", null);
        Activity activity = startGuide();
        aSecondLater();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpecificPermissionActivity.class.getName(), intent.getComponent().getClassName());

        Activity specific = Robolectric.buildActivity(SpecificPermissionActivity.class, intent).setup().get();
        ViewGroup container = specific.findViewById(R.id.specific_permission_container);
        View row = container.getChildAt(1);
        assertEquals("悬浮窗权限", text(row, R.id.half_auto_item_title));
        row.performClick();
        Intent settings = shadowOf(specific).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + specific.getPackageName(), settings.getDataString());
    }

    @Test
    public void bndHandlerTurnsTheAppSwitchOnAndGoesBack() {
        device("HUAWEI", "BND-AL00", null);
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo row = AccessibilityNodeInfo.obtain();
        row.setClickable(true);
        AccessibilityNodeInfo name = AccessibilityNodeInfo.obtain();
        name.setText("成语英雄");
        AccessibilityNodeInfo sw = AccessibilityNodeInfo.obtain();
        sw.setCheckable(true);
        shadowOf(root).addChild(row);
        shadowOf(row).addChild(name);
        shadowOf(row).addChild(sw);
        AccessibilityService service = Robolectric.buildService(PermissionAccessibilityService.class).get();
        shadowOf(service).setRootInActiveWindow(root);
        IPermissionGuideStrategy strategy = PermissionGuideGenerator.generateGuideStratagy(RuntimeEnvironment.getApplication(), true);
        strategy.generateButtonFunction("autoboot_permission");
        strategy.handleAccessbilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED), service);
        assertEquals(AccessibilityNodeInfo.ACTION_CLICK, (int) shadowOf(row).getPerformedActions().get(0));
        assertTrue(CallerShowUtils.checkAutoBootPermission());
        assertEquals(AccessibilityService.GLOBAL_ACTION_BACK, (int) shadowOf(service).getGlobalActionsPerformed().get(0));
    }

    @Test
    public void dozeGuideShowsItsStepsOverTheBatterySettings() {
        device("HUAWEI", "ALP-AL00", SYSTEM_MANAGER);
        Activity activity = startGuide();
        PermissionGuideGenerator.generateGuideStratagy(activity).generateButtonFunction("don_not_optimize_power");
        shadowOf(getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        Activity steps = Robolectric.buildActivity(OuterTwoStepPermissionActivity.class, guide).setup().get();
        assertEquals("2. 找到【成语英雄】并点击", text(steps.getWindow().getDecorView(), R.id.guide_text_row_2));
        assertEquals(View.VISIBLE, steps.findViewById(R.id.guide_img_row_3).getVisibility());
        steps.findViewById(R.id.outer_two_step_close).performClick();
        assertTrue(steps.isFinishing());
    }

    @Test
    public void samsungToastGuidePopsUpOnlyWithoutTheAutoGuide() {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setVersionRelease("7.0");
        Activity activity = startGuide();
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        int before = wm.getViews().size();
        for (boolean auto : new boolean[]{true, false}) {
            PermissionGuideGenerator.generateGuideStratagy(activity, auto).generateButtonFunction("toast_permission");
            shadowOf(getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
            assertEquals(auto ? before : before + 1, wm.getViews().size());
        }
        View popup = wm.getViews().get(before);
        assertEquals("找到【成语英雄】", text(popup, R.id.guide_hintone));
        popup.performClick();
        assertEquals(before, wm.getViews().size());
    }
}
