/*
 * Hosts one crossword level. initView reads the level from EXTRA_LEVEL and inflates the play
 * layout; then a GamePlayManager loads that level's data and, only if the load succeeds, fills the
 * word map and the answer grid. onNewIntent repeats all of this, so a new intent delivered to a
 * running instance rebuilds the screen for its level.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.GamePlayManager;
import com.daltedex.module_idiomhero.crosswords.layout.WordMapGridLayout;
import com.daltedex.module_idiomhero.crosswords.view.StrokeGradientColorFontTextView;
import com.daltedex.module_idiomhero.utils.IntentUtils;

public class GamePlayActivity extends FullScreenBaseAppCompatActivity {

    private static final String TAG = "GamePlay";

    private WordMapGridLayout mGameLand;
    private GridView mAnswerGrid;
    private ImageView mBackBtn;
    private GamePlayManager mGameManager;
    private int mLevel;
    private StrokeGradientColorFontTextView mLevelName;

    public static final String EXTRA_LEVEL = "EXTRA_LEVEL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        mGameManager = new GamePlayManager(this);
        // initData must succeed before the board and answer grid are built; if it returns false,
        // both steps are skipped and the views stay empty.
        if (mGameManager.initData(mLevel)){
            mGameManager.initGameLand(mGameLand);
            mGameManager.initAnswerGrid(mAnswerGrid);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initView, which reads the level from getIntent(); without it
        // the previous level would be loaded again.
        setIntent(intent);
        initView();
        // A fresh manager replaces the previous one, so no state carries over from the old board.
        mGameManager = new GamePlayManager(this);
        if (mGameManager.initData(mLevel)){
            mGameManager.initGameLand(mGameLand);
            mGameManager.initAnswerGrid(mAnswerGrid);
        }
    }

    private void initView(){
        // A missing extra means level 1. setContentView goes through the status-bar margin
        // override and replaces any earlier views, so every reference is looked up again.
        mLevel = getIntent().getIntExtra(EXTRA_LEVEL,1);
        setContentView(R.layout.activity_game_play);
        mGameLand = findViewById(R.id.game_land);
        mAnswerGrid = findViewById(R.id.answer_grid);
        mBackBtn = findViewById(R.id.back_btn);
        mLevelName = findViewById(R.id.level_name);
        mLevelName.setText(String.format(getString(R.string.idiom_level_name),mLevel));
        mLevelName.setFontTextColor(getResources().getColor(R.color.idiom_level_name_start),getResources().getColor(R.color.idiom_level_name_end));
        mLevelName.setBorderColor(R.color.idiom_level_name_border);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.goToHome(GamePlayActivity.this);
            }
        });
    }

}
