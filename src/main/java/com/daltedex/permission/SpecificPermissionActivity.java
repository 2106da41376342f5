package com.daltedex.permission;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.permission.utils.DimentionUtil;
import com.daltedex.permission.utils.StringUtils;
import com.daltedex.permission.utils.TPBaseActivity;
import com.daltedex.permission.utils.callershow.CallerShowUtils;
import com.daltedex.permission.widget.HalfAutoListItemLayout;

/**
 * The guide for the one permission in PERMISSION_LIST, for phones with no settings app the
 * strategies know: its row opens this app's details page, where it is granted.
 */
public class SpecificPermissionActivity extends TPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specific_permission);
        String[] permissions = getIntent().getStringArrayExtra(PermissionGuideHalfAutoActivity.PERMISSION_LIST);
        ((TextView) findViewById(R.id.specific_permission_hint)).setText(StringUtils.getFullStringWithAppName(R.string.specific_permission_hint));
        HalfAutoListItemLayout item = new HalfAutoListItemLayout(this).initView(permissions[0], 0);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallerShowUtils.jumpToAppSettingInfoActivity(SpecificPermissionActivity.this);
                finish();
            }
        });
        ((LinearLayout) findViewById(R.id.specific_permission_container)).addView(item,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimentionUtil.getDimen(R.dimen.half_auto_item_height)));
    }
}
