/*
 * Draws text twice: a companion TextView built from the same attributes paints a stroked outline,
 * then this view's own fill, gradient or solid, is drawn over it. The companion is never added to
 * a parent, so this view passes its layout params, measure specs and bounds on to it and copies
 * its text into it before each draw. Those forwarding overrides must stay in step, or the outline
 * will not line up with the fill.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.utils.TypefaceManager;

/**
 * 描边渐变字体控件
 */

public class StrokeGradientColorFontTextView extends AppCompatTextView {

    private TextView borderText = null;
    private Context mContext;

    public StrokeGradientColorFontTextView(Context context) {
        this(context, null);
    }

    public StrokeGradientColorFontTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StrokeGradientColorFontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Built from the same attrs and style so it shares the XML text size and text; it is drawn
        // by hand and never attached to the view hierarchy.
        borderText = new TextView(context, attrs, defStyleAttr);
        mContext = context;
        initTextView(attrs);
        initBorder();
    }

    private void initTextView(AttributeSet attrs){
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.GradientColorFontTextView);
        int start_color = typedArray.getColor(R.styleable.GradientColorFontTextView_start_color, Color.parseColor("#9b5728"));
        int end_color = typedArray.getColor(R.styleable.GradientColorFontTextView_end_color, Color.parseColor("#421808"));
        int t_color = typedArray.getColor(R.styleable.GradientColorFontTextView_t_color, -1);

        Typeface gameTypeface = TypefaceManager.getInstance().getGameTypeface();
        if (gameTypeface != null){
            setTypeface(gameTypeface);
        }
        if (t_color != -1) {
            setTextColor(t_color);
            invalidate();
        } else {
            LinearGradient linearGradient= new LinearGradient(0, 0, 0, getPaint().getTextSize(),
                    start_color, end_color, Shader.TileMode.CLAMP);
            getPaint().setShader(linearGradient);
            invalidate();
        }

        typedArray.recycle();
    }

    private void initBorder() {
        TextPaint tp = borderText.getPaint();
        // STROKE makes this paint draw only 12px-wide glyph outlines, centred on the edges, so the
        // outer half stays visible around the fill drawn on top.
        tp.setStrokeWidth(12);
        tp.setStyle(Paint.Style.STROKE);
        // Gravity is copied once here; a later setGravity on this view does not reach the outline.
        borderText.setGravity(getGravity());
        Typeface gameTypeface = TypefaceManager.getInstance().getGameTypeface();
        if (gameTypeface != null){
            borderText.setTypeface(gameTypeface);
        }
    }


    public void setFontTextColor(int color) {
        getPaint().setShader(null);
        setTextColor(color);
        invalidate();
    }

    public void setFontTextColor(final int start, final int end) {
        // Deferred with post so the measured height is read when the runnable runs, not at call
        // time, when it may still be 0.
        post(new Runnable() {
            @Override
            public void run() {
                // Unlike the constructor's gradient, this one covers only the bottom 30% of the
                // view: with height 100 it runs from y=70 to y=100, and CLAMP paints everything
                // above 70 in start.
                LinearGradient linearGradient = new LinearGradient(0, getMeasuredHeight() * 0.7f, 0, getMeasuredHeight(),
                        start, end, Shader.TileMode.CLAMP);
                getPaint().setShader(linearGradient);
                invalidate();
            }
        });

    }

    public void setBorderColor(@ColorRes int borderColor) {
        // Takes a colour resource id, not a colour value, and resolves it here.
        borderText.setTextColor(getResources().getColor(borderColor));
    }

    public void setBorderWidth(float width) {
        borderText.getPaint().setStrokeWidth(width);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The companion has no parent to give it params, so it gets this view's.
        borderText.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Same specs, so the outline is measured to the same size as the fill; unmeasured, it
        // would draw nothing useful.
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only the resulting width and height matter, since draw(canvas) paints the companion at
        // this view's canvas origin without shifting by l and t.
        borderText.layout(l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (borderText != null) {
            CharSequence borderTxt = borderText.getText();
            // The text is copied lazily, only when it differs, so the outline always draws the
            // current text without resetting it on every frame.
            if (borderTxt == null || !borderTxt.equals(getText())) {
                borderText.setText(getText());
            }
        }

        // Outline first, then the fill on top, which covers the inner half of the stroke.
        borderText.draw(canvas);
        super.onDraw(canvas);
    }
}
