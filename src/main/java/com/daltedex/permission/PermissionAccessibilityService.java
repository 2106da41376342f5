/*
 * Forwards Android accessibility events to one static listener, logging an error when none is set,
 * and announces the service lifecycle on RxBus: the connected service instance itself on connect,
 * a ServiceInterruptEvent on interrupt.
 */
package com.daltedex.permission;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.permission.events.ServiceInterruptEvent;
import com.daltedex.permission.utils.callershow.CallerShowUtils;
import com.daltedex.permission.utils.callershow.RxBus;

public final class PermissionAccessibilityService extends AccessibilityService {
    private static final String TAG = "PAccessibilitySer";
    /**
     * Shared by every instance of the service; each setListener call replaces the previous
     * listener, and passing null stops forwarding.
     */
    private static Listener sListener;

    public static void setListener(final Listener listener) {
        TLog.i(TAG, "setListener() " + listener);
        sListener = listener;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        TLog.i(TAG, "onAccessibilityEvent() type=" + event.getEventType());
        // Read the static listener once so the null check and the call use the same instance
        Listener listener = sListener;
        if (listener != null) {
            listener.onEvent(event);
        } else {
            TLog.e(TAG, "AccService is null !!!");
        }
    }

    @Override
    public void onInterrupt() {
        RxBus.getIns().post(new ServiceInterruptEvent());
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        TLog.i(TAG, "onServiceConnected()");
        // Posts the connected service object itself, so subscribers receive a live reference to
        // it.
        RxBus.getIns().post(this);
        StatRecorder.record("path_matrix_caller_show", "key_open_auxiliary_permission", "1");
        TLog.i("StatRecorder.record", "record key:key_open_auxiliary_permission");
        // Records that the accessibility permission is now on; this runs on every connection, not
        // only the first.
        CallerShowUtils.tagOpenAccessibitySetting(true);
    }

    public interface Listener {
        void onEvent(final AccessibilityEvent event);
    }
}
