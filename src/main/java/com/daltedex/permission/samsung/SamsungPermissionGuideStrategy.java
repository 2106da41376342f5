/*
 * Opens Samsung system settings screens where the user grants each permission the app needs,
 * choosing the screen by the detected Samsung version. The constructor resolves the version once
 * and passes it to SMView, which supplies settings intents and guide views, and to SMGuideBase,
 * which receives forwarded accessibility events. Each action override first runs the base action.
 * Unless auto-guide mode is on, it then shows a guide popup or schedules a step-by-step guide
 * activity, and it starts the settings intent. getPermissionList trims the base permission list
 * per version, and handleAccessbilityEvent hands events to the version's guide.
 */
package com.daltedex.permission.samsung;

import android.accessibilityservice.AccessibilityService;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.view.accessibility.AccessibilityEvent;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.permission.OuterTwoStepPermissionActivity;
import com.daltedex.permission.OuterTwoStepPermissionActivityForSamsung;
import com.daltedex.permission.PermissionGuideUtil;
import com.daltedex.permission.R;
import com.daltedex.permission.samsung.guide.SMGuideBase;
import com.daltedex.permission.utils.OSUtil;
import com.daltedex.permission.utils.PackageUtil;
import com.daltedex.permission.utils.StringUtils;
import com.daltedex.permission.utils.callershow.CallerShowUtils;
import com.daltedex.permission.views.WrapViewGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Guides the user through permission settings on samsung devices.
 * Device specific intents and views come from SMView, accessibility automation from SMGuideBase.
 */
public class SamsungPermissionGuideStrategy extends SamsungPermissionStrategyBase {

    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    private String TAG = this.getClass().getSimpleName();

    /**
     * Its versionNum selects the branches in the read-contact and call-log actions and in
     * getPermissionList.
     */
    private Samsung samsung;

    private SMView mSMView;
    /**
     * Handles accessibility events for the detected samsung version
     */
    private SMGuideBase mSMGuideBase;

    /**
     * When true, guide popups and guide activities are skipped, but the settings screens are still
     * opened.
     */
    private boolean mAutoGuide;

    /**
     * The samsung value is resolved before either factory runs, because both take it. A null
     * result from getSamsung would throw NullPointerException at the log line, before SMView or
     * SMGuideBase is built.
     */
    public SamsungPermissionGuideStrategy(Context context, boolean isAutoGuide) {
        super(context);
        mAutoGuide = isAutoGuide;
        samsung = getSamsung();
        TLog.e(TAG, "samsung = " + samsung.toString() + " auto: " + isAutoGuide);
        mSMView = SMView.getSMView(samsung, context);
        mSMGuideBase = SMGuideBase.getGuide(samsung, context);
    }

    /**
     * There are two paths. A Note 3 on KitKat gets the Settings home screen and a three-step
     * guide. Versions 6 and 7 get this app's details page and a two-step guide. Any other version
     * does nothing beyond the base action.
     */
    @Override
    protected void actionReadContact() {
        super.actionReadContact();
        try {
            if (OSUtil.isSamsungNote3KitKat()) {
                // Targets the Settings app's launcher activity by package, so the user starts from
                // the Settings home screen and the guide rows walk them from there to this app.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setPackage("com.android.settings");
                mContext.startActivity(intent);
                if (!mAutoGuide) {
                    final Intent guideIntent = new Intent(mContext, OuterTwoStepPermissionActivityForSamsung.class);
                    // Starting an activity from a Context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    guideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Each guide step is a text and image pair stored under the same row number,
                    // here rows 1 to 3.
                    guideIntent.putExtra("guide_text_row_1", mContext.getString(R.string.permission_samsung_v4_app_detail_step_1));
                    guideIntent.putExtra("guide_img_row_1", WrapViewGenerator.getInstance().getViewByResId(R.drawable.permission_samsung_v4_app_detail_step_1));
                    // Unlike rows 1 and 3, which use plain getString, this row's text is built
                    // through StringUtils.getFullStringWithAppName.
                    guideIntent.putExtra("guide_text_row_2", StringUtils.getFullStringWithAppName(R.string.permission_samsung_v4_app_detail_step_2));
                    guideIntent.putExtra("guide_img_row_2", WrapViewGenerator.getInstance().getViewByResId(R.drawable.permission_samsung_v4_app_detail_step_2));
                    guideIntent.putExtra("guide_text_row_3", mContext.getString(R.string.permission_samsung_v4_readcontact_step_3));
                    guideIntent.putExtra("guide_img_row_3", WrapViewGenerator.getInstance().getViewByResId(R.drawable.permission_samsung_v4_readcontact_step_3));
                    // Posts the guide launch 300 ms later on the UI thread, so it is started after
                    // the settings activity requested above. The intent is final so the Runnable
                    // can capture it.
                    UiThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            mContext.startActivity(guideIntent);
                        }
                    }, 300);
                }
            } else if (samsung.versionNum == 6 || samsung.versionNum == 7) {
                // The package: URI names this app, so the system opens its own application-details
                // page rather than a list.
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                mContext.startActivity(intent);

                if (!mAutoGuide) {
                    final Intent guideIntent = new Intent(mContext, OuterTwoStepPermissionActivity.class);
                    guideIntent.putExtra("guide_text_row_1", mContext.getString(R.string.permission_samsung_v6_app_detail_step_1));
                    guideIntent.putExtra("guide_img_row_1", WrapViewGenerator.getInstance().getViewByResId(R.drawable.permission_samsung_v6_app_detail_step_1));
                    guideIntent.putExtra("guide_text_row_2", mContext.getString(R.string.permission_samsung_v6_readcontact_step_2));
                    // Row 2 text is shared by both versions, but the picture differs: version 6
                    // uses the v6 drawable and version 7 the v7 one.
                    if (samsung.versionNum == 6)
                        guideIntent.putExtra("guide_img_row_2", WrapViewGenerator.getInstance().getViewByResId(R.drawable.permission_samsung_v6_readcontact_step_2));
                    else
                        guideIntent.putExtra("guide_img_row_2", WrapViewGenerator.getInstance().getViewByResId(R.drawable.permission_samsung_v7_readcontact_step_2));
                    UiThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            mContext.startActivity(guideIntent);
                        }
                    }, 300);
                }
            }
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Mirrors actionReadContact step for step, with call-log texts and images in the final row. A
     * change to the flow of one method likely belongs in the other too.
     */
    @Override
    protected void actionReadCalllog() {
        super.actionReadCalllog();
        try {
            if (OSUtil.isSamsungNote3KitKat()) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setPackage("com.android.settings");
                mContext.startActivity(intent);
                if (!mAutoGuide) {
                    final Intent guideIntent = new Intent(mContext, OuterTwoStepPermissionActivityForSamsung.class);
                    guideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    guideIntent.putExtra("guide_text_row_1", mContext.getString(R.string.permission_samsung_v4_app_detail_step_1));
                    guideIntent.putExtra("guide_img_row_1", WrapViewGenerator.getInstance().getViewByResId(R.drawable.permission_samsung_v4_app_detail_step_1));
                    guideIntent.putExtra("guide_text_row_2", StringUtils.getFullStringWithAppName(R.string.permission_samsung_v4_app_detail_step_2));
                    guideIntent.putExtra("guide_img_row_2", WrapViewGenerator.getInstance().getViewByResId(R.drawable.permission_samsung_v4_app_detail_step_2));
                    guideIntent.putExtra("guide_text_row_3", mContext.getString(R.string.permission_samsung_v4_readcalllog_step_3));
                    guideIntent.putExtra("guide_img_row_3", WrapViewGenerator.getInstance().getViewByResId(R.drawable.permission_samsung_v4_readcalllog_step_3));
                    UiThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            mContext.startActivity(guideIntent);
                        }
                    }, 300);
                }
            } else if (samsung.versionNum == 6 || samsung.versionNum == 7) {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                mContext.startActivity(intent);
                if (!mAutoGuide) {
                    final Intent guideIntent = new Intent(mContext, OuterTwoStepPermissionActivity.class);
                    guideIntent.putExtra("guide_text_row_1", mContext.getString(R.string.permission_samsung_v6_app_detail_step_1));
                    guideIntent.putExtra("guide_img_row_1", WrapViewGenerator.getInstance().getViewByResId(R.drawable.permission_samsung_v6_app_detail_step_1));
                    guideIntent.putExtra("guide_text_row_2", mContext.getString(R.string.permission_samsung_v6_readcalllog_step_2));
                    if (samsung.versionNum == 6)
                        guideIntent.putExtra("guide_img_row_2", WrapViewGenerator.getInstance().getViewByResId(R.drawable.permission_samsung_v6_readcalllog_step_2));
                    else
                        guideIntent.putExtra("guide_img_row_2", WrapViewGenerator.getInstance().getViewByResId(R.drawable.permission_samsung_v7_readcalllog_step_2));
                    UiThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            mContext.startActivity(guideIntent);
                        }
                    }, 300);
                }
            }
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * The guide popup is requested before the boot settings screen starts, and both need mSMView
     * and mContext. If no activity handles the boot intent, the failure is logged and not
     * rethrown.
     */
    @Override
    protected void actionAutoBootPermission() {
        super.actionAutoBootPermission();

        if (!mAutoGuide && mSMView != null && mContext != null)
            popupWindow(mSMView.autoBootGuideView(), mContext, 200L);
        try {
            if (mSMView != null && mContext != null) {
                mContext.startActivity(mSMView.getBootIntent());
            }

        } catch (ActivityNotFoundException e) {
            TLog.e(TAG, "Failed to start activity:" + e.toString());
        }
    }

    /**
     * Same order as the auto-boot action: toast guide popup first, then the toast settings intent
     * from SMView.
     */
    @Override
    protected void actionToastPermission() {
        super.actionToastPermission();

        if (!mAutoGuide && mSMView != null)
            popupWindow(mSMView.autoToastGuideView(), mContext, 200L);
        try {
            if (mSMView != null && mContext != null)
                mContext.startActivity(mSMView.getToastIntent());

        } catch (ActivityNotFoundException e) {
            TLog.e(TAG, "Failed to start activity:" + e.toString());
        }
    }

    /**
     * No guide popup is shown for this step in either mode. Only the dial-notification intent from
     * SMView is started, when mSMView and mContext are present.
     */
    @Override
    protected void actionDialNotiPermission() {
        super.actionDialNotiPermission();

        if (!mAutoGuide && mSMView != null) {
        }
        try {
            if (mSMView == null)
                return;
            if (mSMView != null && mContext != null) {
                mContext.startActivity(mSMView.getDialNotiIntent());
            }
        } catch (ActivityNotFoundException e) {
            TLog.e(TAG, "Failed to start activity:" + e.toString());
        }
    }

    /**
     * Opens the power settings intent from SMView, after the power guide popup when not in
     * auto-guide mode.
     */
    @Override
    protected void actionDozePermission() {
        super.actionDozePermission();

        if (!mAutoGuide && mSMView != null)
            popupWindow(mSMView.autoPowerGuideView(), mContext, 200L);
        try {
            if (mSMView != null && mContext != null) {
                mContext.startActivity(mSMView.getPowerIntent());
            }
        } catch (ActivityNotFoundException e) {
            TLog.e(TAG, "Failed to start activity:" + e.toString());
        }
    }

    /**
     * Opens the notification settings intent from SMView, after the notice guide popup when not in
     * auto-guide mode.
     */
    @Override
    protected void actionOpenNotification() {
        super.actionOpenNotification();

        if (!mAutoGuide && mSMView != null) {
            popupWindow(mSMView.autoNoticeGuideView(), mContext, 200L);
        }
        try {
            if (mSMView != null && mContext != null)
                mContext.startActivity(mSMView.getNoticeIntent());

        } catch (ActivityNotFoundException e) {
            TLog.e(TAG, "Failed to start activity:" + e.toString());
        }
    }

    /**
     * Supplies the Samsung color from resources, and getPressedColor below supplies its pressed
     * variant.
     */
    @Override
    protected int getColor() {
        return mContext.getResources().getColor(R.color.samsung);
    }

    @Override
    protected int getPressedColor() {
        return mContext.getResources().getColor(R.color.samsung_pressed);
    }

    /**
     * Removes the steps these screens do not cover for each version. Versions 6 and 8 drop the
     * same eight keys, while version 7 keeps autoboot_permission. The list returned by super must
     * be mutable, or remove throws UnsupportedOperationException. A key that is absent is a no-op,
     * because List.remove(Object) just returns false. The Note 3 KitKat check is only reached when
     * versionNum is not 6, 7 or 8, and any other version gets the base list unchanged. For
     * example, on version 7 a base list holding autoboot_permission and dial_noti_permission comes
     * back with both entries.
     */
    @Override
    public List<String> getPermissionList() {
        List<String> result = super.getPermissionList();
        if (samsung.versionNum == 6) {
            result.remove("back_show_permission");
            result.remove("install_short_cut");
            result.remove("background_protect_permission_lock");
            result.remove("background_protect_permission");
            result.remove("show_in_lockscreen_permission");
            result.remove("allow_noti_permission");
            result.remove("don_not_optimize_power");
            result.remove("autoboot_permission");

        } else if (samsung.versionNum == 7) {
            result.remove("back_show_permission");
            result.remove("install_short_cut");
            result.remove("background_protect_permission_lock");
            result.remove("background_protect_permission");
            result.remove("show_in_lockscreen_permission");
            result.remove("allow_noti_permission");
            result.remove("don_not_optimize_power");
        } else if (samsung.versionNum == 8) {
            result.remove("autoboot_permission");
            result.remove("back_show_permission");
            result.remove("install_short_cut");
            result.remove("background_protect_permission_lock");
            result.remove("background_protect_permission");
            result.remove("show_in_lockscreen_permission");
            result.remove("allow_noti_permission");
            result.remove("don_not_optimize_power");
        } else if (OSUtil.isSamsungNote3KitKat()) {
            // Replaces the base list entirely, so on this device dial_noti_permission is the only
            // step offered.
            result = new ArrayList<>(1);
            result.add("dial_noti_permission");
        }
        return result;
    }

    /**
     * Every event first dumps the window's node tree through PermissionGuideUtil.dumpNode. A
     * non-null event is then forwarded to the version's guide along with the inherited mEventType.
     * A missing guide or a null event is only logged. The annotation limits callers to API 18 and
     * above.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void handleAccessbilityEvent(AccessibilityEvent event, AccessibilityService service) {
        PermissionGuideUtil.dumpNode(service);

        if (mSMGuideBase != null && event != null) {
            mSMGuideBase.auto(event, service, mEventType);
        } else {
            TLog.i(TAG, "guide=null");
        }
    }

    /**
     * Runs the same in both guide modes: it jumps through CallerShowUtils, and any Exception
     * thrown along the way is logged, not rethrown.
     */
    @Override
    protected void actionCallRingtonePermission() {
        super.actionCallRingtonePermission();

        if (mAutoGuide) {

        }
        try {
            CallerShowUtils.jumpToSysMidifySettingActivity(mContext);
        } catch (Exception e) {
            TLog.e(TAG, "actionCallRingtonePermission Exception:" + e.toString());
        }
    }

    /**
     * Opens the system overlay-permission screen for this app, with the URI scheme taken from
     * PackageUtil.PACKAGE. Any Exception from starting it is caught and not rethrown.
     */
    @Override
    protected void actionShowInLockScreenPermission() {
        super.actionShowInLockScreenPermission();

        if (mAutoGuide) {

        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);//配置动作
        intent.setData(Uri.parse(PackageUtil.PACKAGE + ":" + mContext.getPackageName()));//配置数据
        try {
            mContext.startActivity(intent);//启动
        } catch (Exception e) {
        }
    }

    /**
     * Always reports that this strategy supports guiding.
     */
    @Override
    protected boolean supportGuide() {
        return true;
    }
}
