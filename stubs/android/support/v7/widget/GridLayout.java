/*
 * Stand-in for the support library's gridlayout-v7, which no registry serves here: the class of
 * that name, handing all work to the platform's android.widget.GridLayout (constructors only).
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Extends the platform GridLayout, unlike the support class, which extends ViewGroup.
 */
public class GridLayout extends android.widget.GridLayout {
    public GridLayout(Context context) {
        super(context);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
