/*
 * Opens system-manager screens for the dialer's permission flows and, for most of them, then
 * starts a guide activity describing what to switch on. Most overridden actions first call the
 * base-class version. Each then starts a settings page, either by explicit component in
 * com.huawei.systemmanager or by a settings action string. Where a guide follows, it starts
 * OuterPermissionActivity or OuterTwoStepPermissionActivity with extras that pick a layout, hint
 * strings and images. The read-calllog, read-contact, combined calllog/contact and deny paths all
 * end on the trust-application page. getPermissionList turns the configured Permission values into
 * the string keys this strategy handles.
 */
package com.daltedex.permission.huawei.al00;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.permission.OuterPermissionActivity;
import com.daltedex.permission.OuterTwoStepPermissionActivity;
import com.daltedex.permission.R;
import com.daltedex.permission.handler.ConfigHandler;
import com.daltedex.permission.huawei.HuaweiPermissionAccessbilityHandlerBase;
import com.daltedex.permission.huawei.HuaweiPermissionStrategyBase;
import com.daltedex.permission.utils.Permission;
import com.daltedex.permission.utils.PrefUtil;
import com.daltedex.permission.utils.StringUtils;
import com.daltedex.permission.views.WrapViewGenerator;

import java.util.ArrayList;

/**
 * Relies on mContext and mVersion inherited from HuaweiPermissionStrategyBase; every action uses
 * mContext to start activities.
 */
public class HuaweiAL00PermissionStrategy extends HuaweiPermissionStrategyBase
{
    public HuaweiAL00PermissionStrategy(Context c)
    {
        super(c);
    }

    @Override
    protected void actionReadCalllog()
    {
        super.actionReadCalllog();
        // Call-log access is handled by opening the same permission-manager page as the
        // trust-application action, with showGuide set to true.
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
            // The target is an explicit component. If it is missing, startActivity throws before
            // the guide intent is built, so the catch below logs the error and no guide appears.
            intent.setClassName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            mContext.startActivity(intent);

            final Intent guideIntent =
                    new Intent(mContext, OuterPermissionActivity.class);

            guideIntent.putExtra("viewstub_id",
                    R.layout.huawei_app_permission_guide_v2);

            // The guide is started after the settings page, with a delay of 100 passed to
            // UiThreadExecutor, so that it lands above the page it explains in the activity stack.
            UiThreadExecutor.execute(new Runnable() {
                public void run() {
                    mContext.startActivity(guideIntent);
                }
            }, 100);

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
        Intent intent = new Intent();
        // Launch failures are not caught in this method. An exception leaves it before the guide
        // starts and before the preference below is written.
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity");
        mContext.startActivity(intent);

        Intent guideIntent = new Intent(mContext, OuterPermissionActivity.class);
        guideIntent.putExtra("viewstub_id", R.layout.huawei_permission_general_guide);
        guideIntent.putExtra("huawei_general_guide_hintone", StringUtils.getFullStringWithAppName(R.string.miui_permission_guide_template_one));
        guideIntent.putExtra("huawei_general_guide_hinttwo", mContext.getString(R.string.huawei_autoboot_protected_hinttwo_v2));
        guideIntent.putExtra("huawei_general_guide_hinttwo", mContext.getString(R.string.huawei_autoboot_protected_hinttwo_v1));
        guideIntent.putExtra("huawei_general_guide_alt", mContext.getString(R.string.huawei_permission_allowed));
        // huawei_general_guide_version carries the inherited mVersion to the guide activity.
        guideIntent.putExtra("huawei_general_guide_version", mVersion);
        mContext.startActivity(guideIntent);
        // The flag is written once both activities have been started. It records that the flow
        // ran, not what the user chose.
        PrefUtil.setKey("setted_autoboot_permission", true);
    }

    @Override
    protected void actionToastPermission()
    {
        super.actionToastPermission();
        try
        {
            Intent intent = new Intent();
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
            mContext.startActivity(intent);
            Intent guideIntent = new Intent(mContext, OuterPermissionActivity.class);
            guideIntent.putExtra("viewstub_id", R.layout.huawei_permission_general_guide);
            // The general guide layout reads the huawei_general_guide_* keys. The background
            // action below uses a different layout with guide_* keys instead.
            guideIntent.putExtra("huawei_general_guide_hintone", StringUtils.getFullStringWithAppName(R.string.miui_permission_guide_template_one));
            guideIntent.putExtra("huawei_general_guide_hinttwo", mContext.getString(R.string.huawei_permission_action_switch_on_v2));
            guideIntent.putExtra("huawei_general_guide_alt", mContext.getString(R.string.huawei_permission_allowed));
            guideIntent.putExtra("huawei_general_guide_version", mVersion);
            mContext.startActivity(guideIntent);

        } catch (ActivityNotFoundException e)
        {
            // Fallback when AddViewMonitorActivity cannot be resolved: open the system manager's
            // main screen instead, with no guide shown.
            try
            {
                Intent intent = new Intent();
                intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.mainscreen.MainScreenActivity");
                mContext.startActivity(intent);

            } catch (ActivityNotFoundException e1)
            {
                TLog.printStackTrace(e1);
            } catch (SecurityException e1)
            {
                TLog.printStackTrace(e1);
            }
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

            Intent guideIntent = new Intent(mContext, OuterPermissionActivity.class);
            guideIntent.putExtra("viewstub_id", R.layout.general_permission_guide_mask);
            // The picture is passed as the object returned by WrapViewGenerator for the drawable,
            // not as a raw resource id.
            guideIntent.putExtra("guidepic_id", WrapViewGenerator.getInstance().getViewByResId(R.drawable.huawei_background_permission_item_v7));
            guideIntent.putExtra("guide_hintone", StringUtils.getFullStringWithAppName(R.string.miui_permission_guide_template_one));
            guideIntent.putExtra("guide_hinttwo", StringUtils.getFullStringWithAppName(R.string.huawei_background_protected_hinttwo_v2));
            mContext.startActivity(guideIntent);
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
            // Opens only the main screen, with no guide overlay.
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
        // Keys are produced in the order of ConfigHandler's list. Permission values with no case
        // here add nothing, so the result can be shorter than the configured list. For example,
        // configured [TOAST, SHORTCUT, TRUST_APP] gives ["toast_permission",
        // "background_protect_permission"]. BACKGROUND_PROTECT maps to the key ending in _lock,
        // while TRUST_APP maps to the key without it.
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
                case BACKGROUND_PROTECT:
                    list.add("background_protect_permission_lock");
                    break;
                case AUTO_BOOT:
                    list.add("autoboot_permission");
                    break;
                case TRUST_APP:
                    list.add("background_protect_permission");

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
            // Opens the battery-optimization list through the platform settings action rather than
            // a vendor component. The catch of Exception also covers failures while building the
            // guide.
            Intent intent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
            mContext.startActivity(intent);

            // The two-step guide gets three text rows and three image rows. Only row 2's text has
            // the app name filled in through StringUtils.
            final Intent guideIntent =
                    new Intent(mContext, OuterTwoStepPermissionActivity.class);

            guideIntent.putExtra("guide_text_row_1",
                    mContext.getString(R.string.huawei_permission_doze_step1_text));

            guideIntent.putExtra("guide_text_row_2",
                    StringUtils.getFullStringWithAppName(R.string.huawei_permission_doze_step2_text));

            guideIntent.putExtra("guide_text_row_3",
                    mContext.getString(R.string.huawei_permission_doze_step3_text));

            guideIntent.putExtra("guide_img_row_1",
                    WrapViewGenerator.getInstance().getViewByResId(R.drawable.huawei_permission_doze_step_1));

            guideIntent.putExtra("guide_img_row_2",
                    WrapViewGenerator.getInstance().getViewByResId(R.drawable.huawei_permission_doze_step_2));

            guideIntent.putExtra("guide_img_row_3",
                    WrapViewGenerator.getInstance().getViewByResId(R.drawable.huawei_permission_doze_step_3));

            UiThreadExecutor.execute(new Runnable() {
                public void run() {
                    mContext.startActivity(guideIntent);
                }
            }, 100);

        } catch (Exception e)
        {
            TLog.printStackTrace(e);
        }
    }

    @Override
    protected void actionPermissionDeny(int which)
    {
        // Values 1 to 3 all open the trust-application page with its guide. Any other value throws
        // IllegalArgumentException to the caller.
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
            // Notification-listener settings are opened through the platform action with
            // FLAG_ACTIVITY_NEW_TASK set, and no guide follows.
            Intent i = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);
        } catch (ActivityNotFoundException e)
        {
        }
    }

    @Override
    protected void actionCallRingtonePermission()
    {
        // Adds nothing to the base-class behaviour on this model.
        super.actionCallRingtonePermission();
    }

    @Override
    public HuaweiPermissionAccessbilityHandlerBase getHandlerBase() {
        // Returns null, so callers get no accessibility handler from this strategy.
        return null;
    }
}
