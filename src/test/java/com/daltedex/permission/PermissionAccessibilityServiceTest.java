package com.daltedex.permission;

import android.view.accessibility.AccessibilityEvent;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.permission.events.ServiceInterruptEvent;
import com.daltedex.permission.utils.callershow.CallerShowUtils;
import com.daltedex.permission.utils.callershow.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PermissionAccessibilityServiceTest {

    @Test
    public void connectedServiceIsPostedAndForwardsEvents() {
        PermissionAccessibilityService service = Robolectric.setupService(PermissionAccessibilityService.class);
        List<Object> posted = new ArrayList<>();
        Subscription subscription = RxBus.getIns().toObservable(Object.class).subscribe(posted::add);
        try {
            service.onServiceConnected();
            assertSame(service, posted.get(0));
            assertEquals("1", StatRecorder.getRecords(BaseUtil.getAppContext())
                    .getString("path_matrix_caller_show/key_open_auxiliary_permission", null));
            assertTrue(CallerShowUtils.isOpenAccessibitySetting());

            List<AccessibilityEvent> events = new ArrayList<>();
            PermissionAccessibilityService.setListener(events::add);
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            service.onAccessibilityEvent(event);
            assertEquals(1, events.size());
            assertSame(event, events.get(0));

            service.onInterrupt();
            assertEquals(2, posted.size());
            assertTrue(posted.get(1) instanceof ServiceInterruptEvent);
        } finally {
            subscription.unsubscribe();
            PermissionAccessibilityService.setListener(null);
        }
    }
}
