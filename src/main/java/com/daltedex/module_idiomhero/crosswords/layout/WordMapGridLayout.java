package com.daltedex.module_idiomhero.crosswords.layout;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;

/**
 * 成语地图：the board of one level; GamePlayManager sets its size and fills it with cells.
 */
public class WordMapGridLayout extends GridLayout {

    /**
     * This (Context, AttributeSet) constructor is the one layout inflation calls. Removing it
     * breaks creating the board from XML.
     */
    public WordMapGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
