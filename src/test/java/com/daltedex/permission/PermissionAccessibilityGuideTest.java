package com.daltedex.permission;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

import com.daltedex.permission.adapter.PermissionAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionAccessibilityGuideTest {

    @Test
    public void opensSettingsThenEachMissingPermissionOnceServiceIsPosted() {
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        PermissionAdapter.IPermissionAdapter adapter = PermissionAdapter.getAdapter();
        List<String> calls = new ArrayList<>();
        PermissionAdapter.init((PermissionAdapter.IPermissionAdapter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PermissionAdapter.IPermissionAdapter.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.invoke(adapter, args);
                }));
        ActivityController<PermissionAccessibilityGuide> controller =
                Robolectric.buildActivity(PermissionAccessibilityGuide.class).setup();
        try {
            // the guide over the settings is started last
            Intent guide = app.getNextStartedActivity();
            assertEquals(AnimStepsPermissionActivity.class.getName(), guide.getComponent().getClassName());
            assertTrue(guide.getBooleanExtra("key_is_two_steps", false));
            assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, app.getNextStartedActivity().getAction());
            assertNull(app.getNextStartedActivity());

            // The default strategy grants each permission on the app's details page.
            PermissionAccessibilityService service = Robolectric.setupService(PermissionAccessibilityService.class);
            service.onServiceConnected();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app.getNextStartedActivity().getAction());
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            service.onAccessibilityEvent(event);
            assertNull(app.getNextStartedActivity());

            ProcessTestUtil.done("toast_permission");
            service.onAccessibilityEvent(event);
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app.getNextStartedActivity().getAction());
            assertFalse(controller.get().isFinishing());
            assertFalse(calls.contains("onFinishOpenPermissions"));

            ProcessTestUtil.done("dial_noti_permission", "autoboot_permission", "background_protect_permission_lock",
                    "background_protect_permission", "install_short_cut", "call_ringtone_permission");
            service.onAccessibilityEvent(event);
            assertNull(app.getNextStartedActivity());
            assertTrue(controller.get().isFinishing());
            assertTrue(calls.contains("onFinishOpenPermissions"));
        } finally {
            PermissionAdapter.init(adapter);
            controller.destroy();
        }
    }
}
