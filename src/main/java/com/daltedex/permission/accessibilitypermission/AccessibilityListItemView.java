package com.daltedex.permission.accessibilitypermission;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.permission.R;
import com.daltedex.permission.accessibilitypermission.model.IAccessibilityPermission;
import com.daltedex.permission.utils.ResUtils;

/**
 * A row of the permission process page: the permission's title and whether it is done.
 */
public class AccessibilityListItemView extends LinearLayout {
    private TextView mTitle;
    private TextView mState;
    private IAccessibilityPermission mModel;
    private boolean mIsPermissionDone;

    public AccessibilityListItemView(Context context) {
        super(context);
        inflate(context, R.layout.accessibility_list_item_view, this);
        mTitle = (TextView) findViewById(R.id.item_title);
        mState = (TextView) findViewById(R.id.item_state);
    }

    /**
     * Takes the model's id, so the page can find this row again, and shows its current state.
     */
    public void setupModel(IAccessibilityPermission model) {
        mModel = model;
        setId(model.getId());
        mTitle.setText(model.getTitle());
        update();
    }

    /**
     * Checks the permission again and shows the result.
     */
    public void update() {
        mIsPermissionDone = mModel.isPermissionDone();
        if (mIsPermissionDone) {
            mState.setText(R.string.half_auto_permission_done);
            mState.setTextColor(ResUtils.getColor(R.color.accessibility_permission_done));
        } else {
            mState.setText(R.string.accessibility_permission_not_done);
            mState.setTextColor(ResUtils.getColor(R.color.accessibility_permission_not_done));
        }
    }

    /**
     * The state found by the last update; it does not check again.
     */
    public boolean isPermissionDone() {
        return mIsPermissionDone;
    }
}
