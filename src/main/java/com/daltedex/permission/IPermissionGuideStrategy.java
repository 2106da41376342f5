package com.daltedex.permission;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.permission.handler.ConfigHandler;
import com.daltedex.permission.utils.Permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the device strategies: maps the configured permissions to their keys and opens, for a
 * key, the system screen where it is granted. Each action records the key it works on in
 * mEventType, so accessibility events can be handled for that screen.
 */
public abstract class IPermissionGuideStrategy {
    private static final String TAG = "IPermissionGuideStrategy";

    /**
     * One bit per permission key; the half-auto guide ORs the bits of the keys clicked.
     */
    public static final HashMap<String, Integer> statusMap = new HashMap<>();

    static {
        // Powers of two, so each key has a bit of its own. For example, toast (4) and autoboot (2)
        // together give 6. A new key needs the next free bit, 2048.
        statusMap.put("dial_noti_permission", 1);
        statusMap.put("autoboot_permission", 2);
        statusMap.put("toast_permission", 4);
        statusMap.put("background_protect_permission_lock", 8);
        statusMap.put("background_protect_permission", 16);
        statusMap.put("install_short_cut", 32);
        statusMap.put("call_ringtone_permission", 64);
        statusMap.put("show_in_lockscreen_permission", 128);
        statusMap.put("allow_noti_permission", 256);
        statusMap.put("don_not_optimize_power", 512);
        statusMap.put("back_show_permission", 1024);
    }

    protected Context mContext;

    /**
     * The key of the permission whose screen the last action opened.
     */
    protected String mEventType;

    public IPermissionGuideStrategy(Context context) {
        mContext = context;
    }

    /**
     * Runs the action of the permission key; unknown keys do nothing.
     */
    public void generateButtonFunction(String key) {
        TLog.i(TAG, "generateButtonFunction " + key);
        // The keys are distinct, so the order of the tests does not matter. Keys with no branch
        // here do nothing.
        if ("toast_permission".equals(key)) {
            actionToastPermission();
        } else if ("dial_noti_permission".equals(key)) {
            actionDialNotiPermission();
        } else if ("autoboot_permission".equals(key)) {
            actionAutoBootPermission();
        } else if ("background_protect_permission_lock".equals(key)) {
            actionBackgroundPermisssion();
        } else if ("background_protect_permission".equals(key)) {
            actionTrustApplicationPermission(true);
        } else if ("install_short_cut".equals(key)) {
            actionShortCutPermission();
        } else if ("call_ringtone_permission".equals(key)) {
            actionCallRingtonePermission();
        } else if ("show_in_lockscreen_permission".equals(key)) {
            actionShowInLockScreenPermission();
        } else if ("allow_noti_permission".equals(key)) {
            actionOpenNotification();
        } else if ("don_not_optimize_power".equals(key)) {
            actionDozePermission();
        } else if ("back_show_permission".equals(key)) {
            actionBackShowPermission();
        }
    }

    protected void actionToastPermission() {
        // Overrides should call super. Skipping it leaves mEventType at the previous key, and
        // accessibility events are then handled for the wrong screen.
        mEventType = "toast_permission";
    }

    protected void actionDialNotiPermission() {
        mEventType = "dial_noti_permission";
    }

    protected void actionAutoBootPermission() {
        mEventType = "autoboot_permission";
    }

    protected void actionBackgroundPermisssion() {
        mEventType = "background_protect_permission_lock";
    }

    protected void actionTrustApplicationPermission(boolean showGuide) {
        mEventType = "background_protect_permission";
    }

    protected void actionShortCutPermission() {
        mEventType = "install_short_cut";
    }

    protected void actionCallRingtonePermission() {
        mEventType = "call_ringtone_permission";
    }

    protected void actionShowInLockScreenPermission() {
        mEventType = "show_in_lockscreen_permission";
    }

    protected void actionOpenNotification() {
        mEventType = "allow_noti_permission";
    }

    protected void actionDozePermission() {
        mEventType = "don_not_optimize_power";
    }

    protected void actionBackShowPermission() {
        mEventType = "back_show_permission";
    }

    /**
     * No key of generateButtonFunction reaches this method or the three below, and none of their
     * keys has a bit in statusMap.
     */
    protected void actionWhiteListPermisssion() {
        mEventType = "white_list_permission";
    }

    protected void actionReadCalllog() {
        mEventType = "read_calllog_permission";
    }

    protected void actionReadContact() {
        mEventType = "read_contact_permission";
    }

    protected void actionCallogOrContactPermission() {
        mEventType = "calllog_or_contact_permission";
    }

    /**
     * which: the denied permission (1 to 3); the base has no screen for it.
     */
    protected void actionPermissionDeny(int which) {
        // The base does not read which.
        mEventType = "permission_deny";
    }

    /**
     * Called when the user leaves the guide with permissions still missing.
     */
    public void actionDataPermission() {
        mEventType = "data_permission";
    }

    /**
     * The keys of the configured permissions, in config order.
     */
    public List<String> getPermissionList() {
        ArrayList<String> list = new ArrayList<String>();
        // Config entries other than the seven cases add nothing, so the list can be shorter than
        // the config. Duplicate entries repeat their key.
        for (Permission p : ConfigHandler.getInstance().getPermissionList()) {
            switch (p) {
                case TOAST:
                    list.add("toast_permission");
                    break;
                case DIAL_NOTI:
                    list.add("dial_noti_permission");
                    break;
                case AUTO_BOOT:
                    list.add("autoboot_permission");
                    break;
                case BACKGROUND_PROTECT:
                    list.add("background_protect_permission_lock");
                    break;
                case TRUST_APP:
                    list.add("background_protect_permission");
                    break;
                case SHORTCUT:
                    list.add("install_short_cut");
                    break;
                case CALL_RINGTONE:
                    list.add("call_ringtone_permission");
                    break;
                default:
                    break;
            }
        }
        return list;
    }

    /**
     * The base always supports the guide; subclasses may return false.
     */
    protected boolean supportGuide() {
        return true;
    }

    /**
     * Events of the settings screen the current action opened; the base ignores them.
     */
    public void handleAccessbilityEvent(AccessibilityEvent event, AccessibilityService service) {
    }

    protected int getColor() {
        return mContext.getResources().getColor(R.color.permission_progress_text_color);
    }

    protected int getPressedColor() {
        return mContext.getResources().getColor(R.color.permission_first_page_text_color);
    }

    /**
     * Shows the guide view at the bottom of the screen, over the settings screen started meanwhile,
     * after delayMs; a tap on it removes it.
     */
    protected void popupWindow(final View view, Context context, long delayMs) {
        // Uses the application context, so the window does not depend on an activity that may be
        // gone when the delay runs out.
        final WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // TYPE_APPLICATION_OVERLAY is required from API 26 on. Earlier releases use TYPE_TOAST.
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With WRAP_CONTENT height, the view shows as a strip along the bottom edge.
        lp.gravity = Gravity.BOTTOM;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap can only come after addView succeeded, so the view is attached when it
                // is removed.
                wm.removeView(view);
            }
        });
        // Delayed so the settings screen started in the meantime is up before the view shows over
        // it.
        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Fails, for example, without overlay permission, or when this view is already
                    // added. The failure is only logged and nothing shows.
                    wm.addView(view, lp);
                } catch (Exception e) {
                    TLog.printStackTrace(e);
                }
            }
        }, delayMs);
    }
}
