package com.daltedex.permission;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnimStepsPermissionActivityTest {

    private Activity start(boolean twoSteps) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AnimStepsPermissionActivity.start(from, twoSteps);
        return Robolectric.buildActivity(AnimStepsPermissionActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The colour the character at index shows in: its last span's, else the view's. */
    private static int colorAt(TextView view, int index) {
        ForegroundColorSpan[] spans = ((Spanned) view.getText()).getSpans(index, index + 1, ForegroundColorSpan.class);
        return spans.length == 0 ? view.getCurrentTextColor() : spans[spans.length - 1].getForegroundColor();
    }

    @Test
    public void oneStepShowsAppNameHighlighted() {
        Activity activity = start(false);
        TextView one = activity.findViewById(R.id.tv_one_step);
        assertEquals(View.VISIBLE, one.getVisibility());
        assertEquals("找到【成语英雄】并开启开关", one.getText().toString());
        int first = activity.getResources().getColor(R.color.permission_dialog_first_line_text_color);
        int high = activity.getResources().getColor(R.color.permission_dialog_highlight_text_color);
        assertEquals(first, colorAt(one, 0));
        assertEquals(first, colorAt(one, 1));
        assertEquals(high, colorAt(one, 3));
        assertEquals(first, colorAt(one, 8));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_two_step_a).getVisibility());
    }

    @Test
    public void twoStepsShowBothStepsAndCloseFinishes() {
        Activity activity = start(true);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_one_step).getVisibility());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_two_step_tag_a)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_two_step_tag_b)).getText().toString());
        TextView a = activity.findViewById(R.id.tv_two_step_a);
        assertEquals("找到【无障碍】点击进入", a.getText().toString());
        TextView b = activity.findViewById(R.id.tv_two_step_b);
        assertEquals(View.VISIBLE, b.getVisibility());
        assertTrue(b.getText().toString().contains("【成语英雄】并"));
        int high = activity.getResources().getColor(R.color.permission_dialog_highlight_text_color);
        assertEquals(high, colorAt(b, 3));
        assertEquals(high, colorAt(a, 6)); // the closing 】 too

        activity.findViewById(R.id.permission_two_step_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
