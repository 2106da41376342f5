package com.daltedex.permission.accessibilitypermission;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.permission.PermissionAccessibilityGuide;
import com.daltedex.permission.PermissionGuideHalfAutoActivity;
import com.daltedex.permission.R;
import com.daltedex.permission.utils.callershow.CallerShowUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static com.daltedex.permission.ProcessTestUtil.done;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityPermissionProcessHaiLaiDianActivityTest {
    private final ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());

    private static ActivityController<AccessibilityPermissionProcessHaiLaiDianActivity> start(Boolean home) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccessibilityPermissionProcessHaiLaiDianActivity.class);
        if (home != null) {
            intent.putExtra("key_is_need_back_to_home_page", home);
        }
        return Robolectric.buildActivity(AccessibilityPermissionProcessHaiLaiDianActivity.class, intent).setup();
    }

    private static String text(AccessibilityPermissionProcessHaiLaiDianActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsStrategyPermissionsAsTheChecksSay() {
        done("toast_permission", "install_short_cut", "call_ringtone_permission");
        AccessibilityPermissionProcessHaiLaiDianActivity activity = start(null).get();
        ViewGroup list = activity.findViewById(R.id.permission_list);
        String[] titles = {"悬浮窗权限", "通知使用权", "自启动权限", "锁屏清理保护", "信任此应用", "创建桌面快捷方式", "修改系统设置"};
        assertEquals(titles.length, list.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.item_title)).getText().toString());
            assertEquals(i == 0 || i >= 5 ? "已开启" : "未开启", ((TextView) row.findViewById(R.id.item_state)).getText().toString());
        }
        assertEquals("开启以下权限，来电秀才能正常显示", text(activity, R.id.title));
        assertEquals("一键开启权限", text(activity, R.id.optimizeBtn));
    }

    @Test
    public void allDoneShowsSuccessAndButtonFinishes() {
        done("toast_permission", "dial_noti_permission", "autoboot_permission", "background_protect_permission_lock",
                "background_protect_permission", "install_short_cut", "call_ringtone_permission");
        AccessibilityPermissionProcessHaiLaiDianActivity activity = start(true).get();
        assertEquals("权限已全部开启", text(activity, R.id.title));
        activity.findViewById(R.id.optimizeBtn).performClick();
        assertTrue(activity.isFinishing());
        Intent home = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), home.getComponent().getPackageName());

        activity = start(null).get();
        activity.findViewById(R.id.optimizeBtn).performClick();
        assertTrue(activity.isFinishing());
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void missingPermissionsOpenTheGuideAndBackAsksToQuit() {
        AccessibilityPermissionProcessHaiLaiDianActivity activity = start(null).get();
        activity.findViewById(R.id.optimizeBtn).performClick();
        assertEquals(PermissionAccessibilityGuide.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        boolean auto = CallerShowUtils.queryAutoPermission();
        ReflectionHelpers.setStaticField(CallerShowUtils.class, "isCanAuto", false);
        try {
            activity.findViewById(R.id.optimizeBtn).performClick();
        } finally {
            ReflectionHelpers.setStaticField(CallerShowUtils.class, "isCanAuto", auto);
        }
        Intent half = app.getNextStartedActivity();
        assertEquals(PermissionGuideHalfAutoActivity.class.getName(), half.getComponent().getClassName());
        assertEquals(7, half.getIntExtra("permission_list_type", 0));

        activity.findViewById(R.id.funcbar_back).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("halfAutoDailog");
        assertEquals("确定退出成语英雄的权限修复吗？",
                ((TextView) dialog.getDialog().findViewById(R.id.half_auto_dialog_title)).getText().toString());
        dialog.getDialog().findViewById(R.id.half_auto_dialog_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumeAfterAccessibilitySettingsOpensHalfAutoGuideOnce() {
        ActivityController<AccessibilityPermissionProcessHaiLaiDianActivity> controller = start(null);
        controller.pause().resume();
        assertEquals("继续修复", text(controller.get(), R.id.optimizeBtn));
        assertNull(app.getNextStartedActivity());

        // what the service sets once the user switched it on
        CallerShowUtils.tagOpenAccessibitySetting(true);
        controller.pause().resume();
        assertEquals(PermissionGuideHalfAutoActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        assertNull(app.getNextStartedActivity());
    }

    private static boolean fullyShown(View view) {
        Rect rect = new Rect();
        return view.getGlobalVisibleRect(rect) && rect.height() == view.getHeight() && rect.width() == view.getWidth();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void everyRowKeepsItsHeightAndScrollsIntoView() {
        AccessibilityPermissionProcessHaiLaiDianActivity activity = start(null).get();
        ViewGroup list = activity.findViewById(R.id.permission_list);
        assertEquals(7, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertEquals(row.getMeasuredHeight(), row.getHeight());
            assertTrue(row.getHeight() > 0);
            row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
            shadowOf(getMainLooper()).idle();
            assertTrue("row " + i, fullyShown(row));
            assertTrue(fullyShown(activity.findViewById(R.id.optimizeBtn)));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void quitDialogIsWideEnoughToRead() {
        AccessibilityPermissionProcessHaiLaiDianActivity activity = start(null).get();
        activity.findViewById(R.id.funcbar_back).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("halfAutoDailog");
        View decor = dialog.getDialog().getWindow().getDecorView();
        assertTrue(decor.getWidth() >= 280 * 3);
        TextView title = decor.findViewById(R.id.half_auto_dialog_title);
        TextView left = decor.findViewById(R.id.half_auto_dialog_left);
        TextView right = decor.findViewById(R.id.half_auto_dialog_right);
        assertEquals(1, title.getLineCount());
        assertEquals(1, left.getLineCount());
        assertEquals(1, right.getLineCount());
        assertEquals(left.getTop(), right.getTop());
        assertNotEquals(left.getLeft(), right.getLeft());
    }
}
