package com.daltedex.permission.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.permission.R;

import java.util.Arrays;

/**
 * A row of the half-auto guide: the permission's title and text, and its state (to open, waiting
 * or done).
 */
public class HalfAutoListItemLayout extends LinearLayout {
    private final TextView mTitle;
    private final TextView mText;
    private final TextView mState;
    private PermissionRes mPermissionRes;

    public HalfAutoListItemLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels, truncated; for example, density 2.75 gives 44.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setBackgroundResource(R.drawable.half_auto_item_bg);
        // inflate adds the layout's views to this row, so the findViewById calls must come after
        // it.
        inflate(context, R.layout.half_auto_list_item_layout, this);
        mTitle = (TextView) findViewById(R.id.half_auto_item_title);
        mText = (TextView) findViewById(R.id.half_auto_item_text);
        mState = (TextView) findViewById(R.id.half_auto_item_state);
    }

    /**
     * state: 2 waiting for the rows before it, else normal (to open).
     */
    public HalfAutoListItemLayout initView(String key, int state) {
        Resources res = getResources();
        // The keys, titles and texts arrays are matched by index and need the same order and
        // length. An unknown key leaves the texts and mPermissionRes as they were, which is null
        // on first use.
        int index = Arrays.asList(res.getStringArray(R.array.half_auto_permission_keys)).indexOf(key);
        if (index >= 0) {
            mPermissionRes = new PermissionRes(res.getStringArray(R.array.half_auto_permission_titles)[index],
                    res.getStringArray(R.array.half_auto_permission_texts)[index]);
            mTitle.setText(mPermissionRes.getTitle());
            mText.setText(mPermissionRes.getShownText());
        }
        // Every state other than 2 shows as normal.
        if (state == 2) {
            setPermissionWait();
        } else {
            setPermissionNormal();
        }
        return this;
    }

    /**
     * Null for a key the guide has no texts for.
     */
    public PermissionRes getmPermissionRes() {
        return mPermissionRes;
    }

    public void setPermissionNormal() {
        mState.setText(R.string.half_auto_permission_normal);
        mState.setTextColor(0xFFE53935);
    }

    public void setPermissionWait() {
        mState.setText(R.string.half_auto_permission_wait);
        mState.setTextColor(0xFF8A4B00);
    }

    public void setPermissionDone() {
        mState.setText(R.string.half_auto_permission_done);
        mState.setTextColor(0xFF2E7D32);
    }

    /**
     * Holds the title and text as read from the arrays when initView ran.
     */
    public static class PermissionRes {
        private final String mTitle;
        private final String mShownText;

        PermissionRes(String title, String shownText) {
            mTitle = title;
            mShownText = shownText;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getShownText() {
            return mShownText;
        }
    }
}
