/*
 * Text view that paints its text with a vertical two-colour gradient or, when a solid colour
 * attribute is set, with that colour, using the shared game typeface when one exists. Attributes
 * are read once at construction; afterwards the two setFontTextColor overloads switch between
 * solid and gradient by clearing or replacing the paint shader.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.utils.TypefaceManager;

/**
 * 渐变字体控件
 */

public class GradientColorFontTextView extends AppCompatTextView {

    private Context mContext;

    public GradientColorFontTextView(Context context) {
        // This constructor never calls initTextView, so neither the typeface nor any colour
        // attribute is applied.
        super(context);
    }

    public GradientColorFontTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GradientColorFontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        this.initTextView(attrs);
    }

    private void initTextView(AttributeSet attrs){
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.GradientColorFontTextView);
        int start_color = typedArray.getColor(R.styleable.GradientColorFontTextView_start_color, Color.parseColor("#9b5728"));
        int end_color = typedArray.getColor(R.styleable.GradientColorFontTextView_end_color, Color.parseColor("#421808"));
        // -1 serves as the not-set marker: any other value makes the text solid and skips the
        // gradient.
        int t_color = typedArray.getColor(R.styleable.GradientColorFontTextView_t_color, -1);
        Typeface gameTypeface = TypefaceManager.getInstance().getGameTypeface();
        if (gameTypeface != null){
            setTypeface(gameTypeface);
        }
        if (t_color != -1) {
            setTextColor(t_color);
            invalidate();
        } else {
            // The gradient spans y=0 to the text size in pixels: with a 40px size, the top gets
            // start_color, y=40 gets end_color, and CLAMP keeps end_color below; it is not rebuilt
            // if the size changes later.
            LinearGradient linearGradient= new LinearGradient(0, 0, 0, getPaint().getTextSize(),
                    start_color, end_color, Shader.TileMode.CLAMP);
            getPaint().setShader(linearGradient);
            invalidate();
        }

        typedArray.recycle();
    }


    public void setFontTextColor(int color) {
        // A shader on the paint overrides the text colour, so it must be removed for the solid
        // colour to show.
        getPaint().setShader(null);
        setTextColor(color);
        invalidate();
    }

    public void setFontTextColor(int start, int end) {
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, getPaint().getTextSize(),
                start, end, Shader.TileMode.CLAMP);
        getPaint().setShader(linearGradient);
        invalidate();
    }
}
