/*
 * One crossword grid cell, inflated as a background container holding a gradient text view. A cell
 * is set up once, either as an empty slot that reports its grid x/y to a WordMapClickListener when
 * clicked, or as a fixed given word with no click handling. Empty slots then move between empty
 * and filled through fillWith and removeWith and change background through setPicked. They end
 * with setError, or with scaleConfirmAnim, which calls setConfirmed to fix the cell and stop
 * clicks. answerListPos records which answer position filled the cell, so removeWith can hand it
 * back.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.WordMapClickListener;
import com.daltedex.module_idiomhero.crosswords.data.WordPiece;

public class WordBlockView extends FrameLayout {

    private Context mContext;

    private View rootView;
    private ViewGroup wordContainer;
    private GradientColorFontTextView textEntity;

    private WordPiece mWordPiece; // 代表单词
    private String correctWord; // 代表当前块存储的单词
    private boolean isFixed = false; // 是否固定
    private boolean isPicked;
    private int answerListPos; //当前块由哪个答案响应填充
    /**
     * Grid coordinates, used only as the values passed to mapClickListener.
     */
    private int posX;
    private int posY;
    private WordMapClickListener mapClickListener;


    public WordBlockView(@NonNull Context context) {
        this(context, null);
    }

    public WordBlockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // With this view as root, the layout is attached inside this FrameLayout and the call
        // returns this view, so rootView is the cell itself.
        rootView = inflate(mContext, R.layout.item_word_piece, this);
        wordContainer = rootView.findViewById(R.id.word_container);
        textEntity = rootView.findViewById(R.id.text_entity);
    }

    /**
     * 空白块
     */
    public void initEmptyWordPiece(String correctWord, int x, int y) {
        this.posX = x;
        this.posY = y;
        this.correctWord = correctWord;
        renderEmptyBlock();
        // Only empty slots get a click listener; fixed cells stay unclickable.
        setOnClickListener(blockClickListener);
    }

    /**
     * 固定单词块，不可点击事件
     */
    public void initFixedWordPiece(WordPiece wordPiece, int x, int y) {
        this.posX = x;
        this.posY = y;
        this.isFixed = true;
        // With a null piece the cell is still marked fixed but gets no word and no rendering.
        if (wordPiece != null) {
            this.mWordPiece = wordPiece;
            this.correctWord = mWordPiece.getWord();
            renderFixedBlock(mWordPiece.getWord());
        }
    }

    /**
     * 当前是否已填充
     */
    public boolean isFilled() {
        // Fixed cells that hold a piece also count as filled.
        return mWordPiece != null;
    }

    /**
     * 是否固定不可改变
     */
    public boolean isFixed() {
        return isFixed;
    }

    public boolean isCorrect() {
        // Compares strings only, so any piece with the same word counts, wherever it came from; a
        // fixed cell with a piece is always correct because correctWord was copied from it.
        return mWordPiece != null && mWordPiece.getWord() != null && mWordPiece.getWord().equals(correctWord);
    }

    /**
     * 填充当前的块
     */
    public void fillWith(WordPiece wordPiece, int answerPos) {
        // wordPiece must not be null, since its word is read at once.
        mWordPiece = wordPiece;
        answerListPos = answerPos;
        renderFilledBlock(mWordPiece.getWord());
    }

    /**
     * 移除当前的块的代表单词
     */
    public int removeWith() {
        // Returns the position from the last fillWith; after a removal the field is -1, which
        // AnswerGridAdapter.setApplied ignores as out of range.
        int pos = answerListPos;
        mWordPiece = null;
        answerListPos = -1;
        renderEmptyBlock();
        return pos;
    }

    public void setPicked(boolean isPicked) {
        this.isPicked = isPicked;
        // Fixed or confirmed cells keep their background; only the stored flag changes for them.
        if (!isFixed && isFilled()) {
            wordContainer.setBackgroundResource(isPicked ? R.drawable.idiom_box_07 : R.drawable.idiom_box_02);
        } else if (!isFixed && !isFilled()) {
            wordContainer.setBackgroundResource(isPicked ? R.drawable.idiom_box_06 : R.drawable.idiom_box_03);
        }
    }

    public void setConfirmed() {
        // Marking the cell fixed first makes later setPicked calls leave it unchanged.
        isFixed = true;
        setOnClickListener(null);
        wordContainer.setBackgroundResource(R.drawable.idiom_box_04);
        textEntity.setFontTextColor(getResources().getColor(R.color.idiom_word_confirm_start), getResources().getColor(R.color.idiom_word_confirm_end));
    }

    public void setError() {
        textEntity.setFontTextColor(getResources().getColor(R.color.idiom_word_error));
    }

    public void setMapClickListener(WordMapClickListener listener) {
        mapClickListener = listener;
    }

    public void shakeErrorAnim() {
        // CycleInterpolator(1) runs one sine cycle over 200ms: out to +8px, back through 0 to
        // -8px, and home to 0.
        TranslateAnimation animC = new TranslateAnimation(0, 8, 0, 0);
        animC.setInterpolator(new CycleInterpolator(1)); // 左右抖动
        animC.setDuration(200);
        this.startAnimation(animC);
    }

    public void scaleConfirmAnim(final int delay) {
        // Grows to 120% about the centre in 200ms, then one reversed repeat shrinks it back, 400ms
        // in all.
        final ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(200);
        scaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnim.setRepeatMode(Animation.REVERSE);
        scaleAnim.setRepeatCount(1);
        // Delay is in steps of 60ms, so cells called with delay 0, 1, 2 start at 0, 60 and 120ms,
        // one after another.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The confirmed look is applied when this cell's own animation starts, not when it
                // is scheduled.
                setConfirmed();
                WordBlockView.this.startAnimation(scaleAnim);
            }
        }, 60 * delay);
    }

    private void renderFilledBlock(String word) {
        wordContainer.setBackgroundResource(R.drawable.idiom_box_02);
        textEntity.setText(word);
        // Filled cells get the filled gradient; fixed cells keep whatever colouring the text view
        // got from its layout.
        textEntity.setFontTextColor(getResources().getColor(R.color.idiom_word_filled_start), getResources().getColor(R.color.idiom_word_filled_end));
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textEntity, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM); //设置文字大小自动适应字的大小
    }

    private void renderFixedBlock(String word) {
        wordContainer.setBackgroundResource(R.drawable.idiom_box_01);
        textEntity.setText(word);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textEntity, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM); //设置文字大小自动适应字的大小
    }

    private void renderEmptyBlock() {
        wordContainer.setBackgroundResource(R.drawable.idiom_box_03);
        textEntity.setText("");
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textEntity, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM); //设置文字大小自动适应字的大小
    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when
     * initEmptyWordPiece attaches it; it reports coordinates rather than the view.
     */
    private OnClickListener blockClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mapClickListener != null) {
                mapClickListener.onClick(posX, posY);
            }
        }
    };
}
