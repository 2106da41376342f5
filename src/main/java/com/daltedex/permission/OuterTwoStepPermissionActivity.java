package com.daltedex.permission;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.permission.utils.TPBaseActivity;

/**
 * The step guide laid over a settings screen: the rows "guide_text_row_N" with their pictures
 * "guide_img_row_N" (N = 1..3) the intent carries; rows it does not carry are hidden.
 */
public class OuterTwoStepPermissionActivity extends TPBaseActivity {
    private static final int[] TEXT_IDS = {R.id.guide_text_row_1, R.id.guide_text_row_2, R.id.guide_text_row_3};
    private static final int[] IMG_IDS = {R.id.guide_img_row_1, R.id.guide_img_row_2, R.id.guide_img_row_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outer_two_step_permission);
        for (int i = 0; i < TEXT_IDS.length; i++) {
            String text = getIntent().getStringExtra("guide_text_row_" + (i + 1));
            TextView textView = (TextView) findViewById(TEXT_IDS[i]);
            ImageView imageView = (ImageView) findViewById(IMG_IDS[i]);
            if (text == null) {
                textView.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            } else {
                textView.setText((i + 1) + ". " + text);
                imageView.setImageResource(getIntent().getIntExtra("guide_img_row_" + (i + 1), 0));
            }
        }
        findViewById(R.id.outer_two_step_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
