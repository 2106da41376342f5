/*
 * Shows a permission guide: a looping Lottie animation over either one instruction line or two
 * steps, chosen by a boolean intent extra. start launches the screen, and getIntent builds the
 * same intent for callers that launch it themselves. onCreate reads the flag and binds the views,
 * then initShow fills the text with colored spans and starts the animation.
 */
package com.daltedex.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.permission.handler.ConfigHandler;
import com.daltedex.permission.utils.ResUtils;
import com.daltedex.permission.utils.StringUtils;
import com.daltedex.permission.utils.TPBaseActivity;

public class AnimStepsPermissionActivity extends TPBaseActivity {

    /**
     * Intent extra for the step mode; when absent the screen uses the single-step text.
     */
    private static final String KEY_IS_TWO_STEPS = "key_is_two_steps";

    private boolean mIsTwoSteps;
    private LottieAnimationView lottieAnimationView;
    private TextView tvTwoStepTagA;
    private TextView tvTwoStepA;
    private TextView tvTwoStepTagB;
    private TextView tvTwoStepB;
    private TextView closeButton;
    private TextView tvOneStep;

    public static void start(Context context, boolean isTwoSteps) {
        Intent intent = new Intent(context, AnimStepsPermissionActivity.class);
        intent.putExtra(KEY_IS_TWO_STEPS, isTwoSteps);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, boolean isTwoSteps) {
        Intent intent = new Intent(context, AnimStepsPermissionActivity.class);
        intent.putExtra(KEY_IS_TWO_STEPS, isTwoSteps);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anim_steps_permission_layout);
        mIsTwoSteps = getIntent().getBooleanExtra(KEY_IS_TWO_STEPS, false);

        lottieAnimationView = (LottieAnimationView) findViewById(R.id.lv_anim);
        tvOneStep = (TextView) findViewById(R.id.tv_one_step);
        tvTwoStepTagA = (TextView) findViewById(R.id.tv_two_step_tag_a);
        tvTwoStepA = (TextView) findViewById(R.id.tv_two_step_a);
        tvTwoStepTagB = (TextView) findViewById(R.id.tv_two_step_tag_b);
        tvTwoStepB = (TextView) findViewById(R.id.tv_two_step_b);
        closeButton = (TextView) findViewById(R.id.permission_two_step_button);

        initShow();
    }

    private void initShow() {
        // Closing only finishes this screen; no result is returned.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each branch only makes its own views visible, so the others keep the visibility the
        // layout gives them.
        if (mIsTwoSteps) {
            tvTwoStepTagA.setVisibility(View.VISIBLE);
            tvTwoStepA.setVisibility(View.VISIBLE);
            tvTwoStepTagB.setVisibility(View.VISIBLE);
            tvTwoStepB.setVisibility(View.VISIBLE);

            tvTwoStepA.setText(getStepAString());
            tvTwoStepB.setText(getStepBString());
        } else {
            tvOneStep.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            // With an app name of length n, the brackets land at offsets 2 and 3+n and "并" at 4+n.
            sb.append("找到【").append(ConfigHandler.getInstance().getAppName()).append("】并开启开关");
            SpannableString spannableString = new SpannableString(sb);
            // lastIndexOf picks the "并" of the fixed suffix even when the app name itself contains
            // that character.
            int index = sb.lastIndexOf("并");
            ForegroundColorSpan colorSpanFirstLine = new ForegroundColorSpan(ResUtils.getColor(R.color.permission_dialog_first_line_text_color));
            ForegroundColorSpan colorSpanHighLight = new ForegroundColorSpan(ResUtils.getColor(R.color.permission_dialog_highlight_text_color));
            // A separate span object colors offset 0, because setting the same span object again
            // on a Spannable only moves it to the new range.
            spannableString.setSpan(new ForegroundColorSpan(colorSpanFirstLine.getForegroundColor()), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Highlights from the opening bracket up to but not including "并", which is "【name】".
            spannableString.setSpan(colorSpanHighLight, 2, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorSpanFirstLine, index, sb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvOneStep.setText(spannableString);
        }

        // Weak caching lets Lottie drop the parsed animation from its cache once no view holds it.
        // The images folder is where Lottie finds the bitmaps the JSON refers to.
        lottieAnimationView.setAnimation("lottie_animations/json_wuzhangai/data.json", LottieAnimationView.CacheStrategy.Weak);
        lottieAnimationView.setImageAssetsFolder("lottie_animations/json_wuzhangai/images");
        lottieAnimationView.loop(true);
        lottieAnimationView.playAnimation();
    }

    /**
     * Same coloring pattern as the one-step line, with a fixed word in place of the app name.
     */
    private SpannableString getStepAString(){
        StringBuilder sb = new StringBuilder();
        sb.append("找到【").append("无障碍").append("】点击进入");
        SpannableString spannableString = new SpannableString(sb);
        // indexOf finds offset 7, the first "点", since the bracketed word has none.
        int index = sb.indexOf("点");
        ForegroundColorSpan colorSpanFirstLine = new ForegroundColorSpan(ResUtils.getColor(R.color.permission_dialog_first_line_text_color));
        ForegroundColorSpan colorSpanHighLight = new ForegroundColorSpan(ResUtils.getColor(R.color.permission_dialog_highlight_text_color));
        spannableString.setSpan(new ForegroundColorSpan(colorSpanFirstLine.getForegroundColor()), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The highlight runs from offset 2 up to "点", covering "【无障碍】".
        spannableString.setSpan(colorSpanHighLight, 2, index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Covers "点击进入" from offset 7 to the end.
        spannableString.setSpan(colorSpanFirstLine, index, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Same three spans over a resource string that StringUtils fills with the app name.
     */
    private SpannableString getStepBString(){
        String charSequence = StringUtils.getFullStringWithAppName(R.string.anim_step_two_b);
        SpannableString spannableString = new SpannableString(charSequence);

        ForegroundColorSpan colorSpanFirstLine = new ForegroundColorSpan(ResUtils.getColor(R.color.permission_dialog_first_line_text_color));
        ForegroundColorSpan colorSpanHighLight = new ForegroundColorSpan(ResUtils.getColor(R.color.permission_dialog_highlight_text_color));

        // The text must contain "并" past offset 2; otherwise index is -1 or too small and setSpan
        // throws IndexOutOfBoundsException.
        int index = charSequence.lastIndexOf("并");
        spannableString.setSpan(new ForegroundColorSpan(colorSpanFirstLine.getForegroundColor()), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorSpanHighLight, 2, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpanFirstLine, index, charSequence.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
