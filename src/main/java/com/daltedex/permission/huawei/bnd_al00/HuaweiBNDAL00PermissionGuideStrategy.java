/*
 * Sends the user straight to system-manager and platform settings pages for each permission flow,
 * without starting any guide activity afterward. Most overridden actions first call the base-class
 * version and then start a single page by explicit component, settings action or CallerShowUtils.
 * Launch failures are caught inside each action. The read-calllog, read-contact, combined and deny
 * paths all route to the trust-application page. getPermissionList maps configured Permission
 * values to keys, adding shortcut and call-ringtone keys. getHandlerBase supplies a
 * HuaweiBNDAL00PermissionAccessbilityHandler built on the same context.
 */
package com.daltedex.permission.huawei.bnd_al00;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;
import com.daltedex.permission.handler.ConfigHandler;
import com.daltedex.permission.huawei.HuaweiPermissionAccessbilityHandlerBase;
import com.daltedex.permission.huawei.HuaweiPermissionStrategyBase;
import com.daltedex.permission.utils.Permission;
import com.daltedex.permission.utils.callershow.CallerShowUtils;

import java.util.ArrayList;

public class HuaweiBNDAL00PermissionGuideStrategy extends HuaweiPermissionStrategyBase
{
    /**
     * Log tag used by the notification-listener and ringtone error logs below.
     */
    private static final String TAG = "HuaweiPermissionGuide";

    public HuaweiBNDAL00PermissionGuideStrategy(Context c)
    {
        super(c);
    }

    @Override
    protected void actionReadCalllog()
    {
        super.actionReadCalllog();
        // Call-log access is handled by the same permission-manager page as the trust-application
        // action.
        actionTrustApplicationPermission(true);
    }

    @Override
    protected void actionReadContact()
    {
        super.actionReadContact();
        actionTrustApplicationPermission(true);
    }

    @Override
    protected void actionTrustApplicationPermission(boolean showGuide)
    {
        super.actionTrustApplicationPermission(showGuide);
        try
        {
            Intent intent = new Intent();
            // showGuide only reaches the base class. Here the permission manager opens with no
            // guide of its own.
            intent.setClassName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e)
        {
            TLog.printStackTrace(e);
        } catch (SecurityException e)
        {
            TLog.printStackTrace(e);
        }
    }

    @Override
    protected void actionAutoBootPermission()
    {
        super.actionAutoBootPermission();
        try
        {
            Intent intent = new Intent();
            // Opens the startup-manager app list in a new task. Any Exception from the launch ends
            // the method without a log entry.
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e)
        {
        }
    }

    @Override
    protected void actionToastPermission()
    {
        super.actionToastPermission();
        try
        {
            Intent intent = new Intent();
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
            // There is no fallback page here. A missing activity ends the method without a log
            // entry, while a SecurityException is logged.
            mContext.startActivity(intent);

        } catch (ActivityNotFoundException e)
        {
        } catch (SecurityException e)
        {
            TLog.printStackTrace(e);
        }
    }

    @Override
    protected void actionBackgroundPermisssion()
    {
        super.actionBackgroundPermisssion();
        try
        {
            Intent intent = new Intent();
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
            mContext.startActivity(intent);

        } catch (ActivityNotFoundException e)
        {
            TLog.printStackTrace(e);
        } catch (SecurityException e)
        {
            TLog.printStackTrace(e);
        }
    }

    @Override
    protected void actionWhiteListPermisssion()
    {
        super.actionWhiteListPermisssion();
        try
        {
            Intent intent = new Intent();
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.mainscreen.MainScreenActivity");
            mContext.startActivity(intent);

        } catch (ActivityNotFoundException e)
        {
            TLog.printStackTrace(e);
        } catch (SecurityException e)
        {
            TLog.printStackTrace(e);
        }
    }

    @Override
    public ArrayList<String> getPermissionList()
    {
        // Works like the other model's mapping but also handles SHORTCUT and CALL_RINGTONE. For
        // example, configured [AUTO_BOOT, CALL_RINGTONE, TOAST] gives ["autoboot_permission",
        // "call_ringtone_permission", "toast_permission"]. Values with no case add no key.
        ArrayList<String> list = new ArrayList<String>();
        for (Permission p : ConfigHandler.getInstance().getPermissionList())
        {
            switch (p)
            {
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
                case SHORTCUT:
                    list.add("install_short_cut");
                    break;
                case TRUST_APP:
                    list.add("background_protect_permission");
                    break;
                case CALL_RINGTONE:
                    list.add("call_ringtone_permission");

                default:
                    break;
            }
        }
        return list;
    }

    @Override
    protected void actionCallogOrContactPermission()
    {
        super.actionCallogOrContactPermission();
        actionTrustApplicationPermission(true);
    }

    @Override
    protected void actionDozePermission()
    {
        super.actionDozePermission();
        try
        {
            // Opens the platform battery-optimization list only, with no guide.
            Intent intent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
            mContext.startActivity(intent);

        } catch (Exception e)
        {
            TLog.printStackTrace(e);
        }
    }

    @Override
    protected void actionPermissionDeny(int which)
    {
        // Values 1 to 3 open the trust-application page. Any other value throws
        // IllegalArgumentException.
        switch (which)
        {
            case 1:
            case 2:
            case 3:
                actionTrustApplicationPermission(true);
                break;

            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    protected void actionDialNotiPermission()
    {
        super.actionDialNotiPermission();
        try
        {
            Intent i = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);
        } catch (ActivityNotFoundException e)
        {
            // A missing notification-listener settings screen is logged under TAG and the method
            // returns normally.
            TLog.e(TAG, "Failed to start activity:" + e.toString());
        }
    }

    @Override
    protected void actionCallRingtonePermission()
    {
        super.actionCallRingtonePermission();
        try {
            // The page to open is chosen inside CallerShowUtils. Any Exception it throws is logged
            // under TAG rather than passed up.
            CallerShowUtils.jumpToSysMidifySettingActivity(mContext);
        }catch (Exception e){
            TLog.e(TAG, "actionCallRingtonePermission Exception:" + e.toString());
        }
    }

    @Override
    public HuaweiPermissionAccessbilityHandlerBase getHandlerBase() {
        // Each call builds a new handler bound to mContext.
        return new HuaweiBNDAL00PermissionAccessbilityHandler(mContext);
    }

}
