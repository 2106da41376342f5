package com.daltedex.permission.samsung;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.permission.R;
import com.daltedex.permission.utils.StringUtils;

/**
 * The guide views a Samsung strategy lays over the settings, and the settings screens it opens.
 */
public class SMView {
    private final Samsung mSamsung;
    private final Context mContext;

    private SMView(Samsung samsung, Context context) {
        mSamsung = samsung;
        mContext = context;
    }

    public static SMView getSMView(Samsung samsung, Context context) {
        return new SMView(samsung, context);
    }

    public View autoToastGuideView() {
        return guideView(R.string.huawei_permission_action_switch_on_v2);
    }

    public View autoBootGuideView() {
        return guideView(R.string.huawei_autoboot_protected_hinttwo_v1);
    }

    public View autoPowerGuideView() {
        return guideView(R.string.huawei_permission_doze_step3_text);
    }

    public View autoNoticeGuideView() {
        return guideView(R.string.huawei_permission_action_switch_on_v2);
    }

    /**
     * "Find this app" and the step given, over the picture of the app's entry.
     */
    private View guideView(int hintTwo) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.general_permission_guide_mask, null);
        ((ImageView) view.findViewById(R.id.guide_pic)).setImageResource(R.drawable.permission_samsung_v6_app_detail_step_1);
        ((TextView) view.findViewById(R.id.guide_hintone)).setText(StringUtils.getFullStringWithAppName(R.string.miui_permission_guide_template_one));
        ((TextView) view.findViewById(R.id.guide_hinttwo)).setText(hintTwo);
        return view;
    }

    public Intent getToastIntent() {
        return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri());
    }

    public Intent getDialNotiIntent() {
        return new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
    }

    /**
     * The auto-run list of Samsung's smart manager.
     */
    public Intent getBootIntent() {
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.sm", "com.samsung.android.sm.ui.ram.AutoRunActivity");
        return intent;
    }

    public Intent getPowerIntent() {
        return new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
    }

    /**
     * The app's notification switches are on its details page before Android 8.
     */
    public Intent getNoticeIntent() {
        if (mSamsung.versionNum >= 8) {
            return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, mContext.getPackageName());
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri());
    }

    private Uri packageUri() {
        return Uri.parse("package:" + mContext.getPackageName());
    }
}
