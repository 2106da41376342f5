package com.daltedex.permission;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

import com.daltedex.base.tplog.TLog;
import com.daltedex.permission.accessibilitypermission.model.IAccessibilityPermission;
import com.daltedex.permission.adapter.PermissionAdapter;
import com.daltedex.permission.permissionlist.PermissionListUtil;
import com.daltedex.permission.utils.TPBaseActivity;
import com.daltedex.permission.utils.callershow.RxBus;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The automatic path: the user turns on PermissionAccessibilityService in the system's
 * accessibility settings, then the strategy opens each missing permission's settings screen in
 * turn and its accessibility handler switches it on.
 */
public class PermissionAccessibilityGuide extends TPBaseActivity {
    private static final String TAG = "PAccessibilityGuide";

    private IPermissionGuideStrategy mStrategy;
    private List<IAccessibilityPermission> mPermissions;
    private IAccessibilityPermission mCurrent;
    private Subscription mServiceSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStrategy = PermissionGuideGenerator.generateGuideStratagy(this, true);
        mPermissions = PermissionListUtil.mapPermissionNames2modelList(mStrategy.getPermissionList());

        // The service announces itself once the user has switched it on.
        mServiceSubscription = RxBus.getIns().toObservable(PermissionAccessibilityService.class)
                .subscribe(new Action1<PermissionAccessibilityService>() {
                    @Override
                    public void call(PermissionAccessibilityService service) {
                        onServiceConnected(service);
                    }
                });

        startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        // The two-step guide goes over the settings screen.
        AnimStepsPermissionActivity.start(this, true);
    }

    private void onServiceConnected(final PermissionAccessibilityService service) {
        TLog.i(TAG, "service connected");
        PermissionAccessibilityService.setListener(new PermissionAccessibilityService.Listener() {
            @Override
            public void onEvent(AccessibilityEvent event) {
                mStrategy.handleAccessbilityEvent(event, service);
                // The handler marks the permission done once it has switched it on.
                if (mCurrent != null && mCurrent.isPermissionDone()) {
                    openNextPermission();
                }
            }
        });
        openNextPermission();
    }

    /**
     * Runs the strategy's action for the first permission still missing; with none left the
     * guide is over.
     */
    private void openNextPermission() {
        mCurrent = null;
        for (IAccessibilityPermission permission : mPermissions) {
            if (!permission.isPermissionDone()) {
                mCurrent = permission;
                break;
            }
        }
        if (mCurrent == null) {
            TLog.i(TAG, "all permissions done");
            finish();
            PermissionAdapter.getAdapter().onFinishOpenPermissions();
            return;
        }
        TLog.i(TAG, "open " + mCurrent.getKey());
        mStrategy.generateButtonFunction(mCurrent.getKey());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mServiceSubscription != null) {
            mServiceSubscription.unsubscribe();
        }
        PermissionAccessibilityService.setListener(null);
    }
}
