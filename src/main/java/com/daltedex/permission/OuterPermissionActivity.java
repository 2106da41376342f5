package com.daltedex.permission;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.permission.utils.TPBaseActivity;

/**
 * The guide laid over a settings screen: the layout given as "viewstub_id", filled with the hint
 * texts and picture the intent carries. A tap closes it.
 */
public class OuterPermissionActivity extends TPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outer_permission);
        Intent intent = getIntent();
        ViewStub stub = (ViewStub) findViewById(R.id.outer_permission_stub);
        stub.setLayoutResource(intent.getIntExtra("viewstub_id", 0));
        View guide = stub.inflate();

        setText(guide, R.id.huawei_general_guide_hintone, intent.getStringExtra("huawei_general_guide_hintone"));
        setText(guide, R.id.huawei_general_guide_hinttwo, intent.getStringExtra("huawei_general_guide_hinttwo"));
        setText(guide, R.id.huawei_general_guide_alt, intent.getStringExtra("huawei_general_guide_alt"));
        setText(guide, R.id.guide_hintone, intent.getStringExtra("guide_hintone"));
        setText(guide, R.id.guide_hinttwo, intent.getStringExtra("guide_hinttwo"));
        ImageView pic = (ImageView) guide.findViewById(R.id.guide_pic);
        if (pic != null) {
            pic.setImageResource(intent.getIntExtra("guidepic_id", 0));
        }
        View switchView = guide.findViewById(R.id.huawei_general_guide_switch);
        if (switchView != null) {
            // EMUI 5 and later grant with a switch, older versions with an "allowed" option.
            boolean withSwitch = intent.getIntExtra("huawei_general_guide_version", 0) >= 5;
            switchView.setVisibility(withSwitch ? View.VISIBLE : View.GONE);
            guide.findViewById(R.id.huawei_general_guide_alt).setVisibility(withSwitch ? View.GONE : View.VISIBLE);
        }

        findViewById(R.id.outer_permission_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private static void setText(View guide, int id, String text) {
        TextView view = (TextView) guide.findViewById(id);
        if (view != null && text != null) {
            view.setText(text);
        }
    }
}
