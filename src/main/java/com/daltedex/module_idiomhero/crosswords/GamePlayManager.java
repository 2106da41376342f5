/*
 * Runs one level of an idiom crossword. initData reads the level JSON from assets into a square
 * board: fixed pieces stay on the board, and the rest are shuffled into a pool of answer tiles.
 * initGameLand and initAnswerGrid do nothing until initData has succeeded. initGameLand builds one
 * view per cell once the grid has a width; initAnswerGrid shows the tile pool. Tapping a blank
 * selects it, and tapping a tile fills the selected blank. calMapPos then judges the runs through
 * that cell, and jumpToNextBlank moves the selection to the nearest empty blank, or finishes the
 * level when every answer cell is correct.
 */
package com.daltedex.module_idiomhero.crosswords;

import android.app.Activity;
import android.support.v4.widget.Space;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.widget.GridView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.common.IdiomContants;
import com.daltedex.module_idiomhero.crosswords.data.LevelConfig;
import com.daltedex.module_idiomhero.crosswords.data.LevelDataBean;
import com.daltedex.module_idiomhero.crosswords.data.WordPiece;
import com.daltedex.module_idiomhero.crosswords.layout.WordMapGridLayout;
import com.daltedex.module_idiomhero.crosswords.view.AnswerGridAdapter;
import com.daltedex.module_idiomhero.crosswords.view.WordBlockView;
import com.daltedex.module_idiomhero.utils.FileUtil;
import com.daltedex.module_idiomhero.utils.IntentUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GamePlayManager {
    private static final String TAG = "GamePlay";
    private Activity mActivity;
    private WordMapGridLayout mGameLand;
    private LevelConfig mLevelConfig;
    private AnswerGridAdapter mAnswerAdapter;
    /**
     * Holds only the fixed pieces, indexed [x][y]; blank and empty cells stay null here.
     */
    private WordPiece[][] mWordMap;
    /**
     * One view per cell that has a piece, indexed [column][row], null for empty squares. All
     * selection and checking reads cell state from these views.
     */
    private WordBlockView[][] mWordViewMap;
    /**
     * The non-fixed pieces in shuffled order. Each carries its correct x and y, which
     * jumpToNextBlank and the completion check use to locate every blank.
     */
    private ArrayList<WordPiece> mAnswerList;
    /**
     * Side length of the square board, taken from the level config.
     */
    private int MAP_SCALE;
    /**
     * Coordinates of the picked blank, both -1 until a blank has been picked.
     */
    private int mSelectedX;
    private int mSelectedY;
    private int mLevelId;
    /**
     * Passed unchanged to the done screen when the level is completed.
     */
    private List<String> mIdiomList;

    public GamePlayManager(Activity activity) {
        this.mActivity = activity;
        this.mSelectedX = -1;
        this.mSelectedY = -1;
    }

    public boolean initData(int levelId) {
        // E.g. levelId 12 reads levels/level_12.json from assets.
        String levelPath = "levels/level_" + levelId + ".json";
        String gameData = FileUtil.readAssetsFile(levelPath, this.mActivity);
        // An empty or null read returns false and leaves the board unset, so the later init calls
        // do nothing. A Gson parse error is not caught here.
        if (TextUtils.isEmpty(gameData)) {
            return false;
        }
        LevelDataBean levelData = new Gson().fromJson(gameData, LevelDataBean.class);
        mLevelConfig = new LevelConfig(levelData);
        MAP_SCALE = mLevelConfig.getScale();
        mWordMap = new WordPiece[MAP_SCALE][MAP_SCALE];
        mWordViewMap = new WordBlockView[MAP_SCALE][MAP_SCALE];
        mAnswerList = new ArrayList<>();
        mLevelId  = mLevelConfig.getLevelId();
        mIdiomList = mLevelConfig.getIdiomList();
        WordPiece[][] map = mLevelConfig.getWordPieceMap();
        // Splits the level cells: fixed pieces go onto mWordMap, other pieces become answer tiles,
        // and null cells are empty squares.
        for (int i = 0; i < MAP_SCALE; i++) {
            for (int j = 0; j < MAP_SCALE; j++) {
                if (map[i][j] != null) {
                    WordPiece wordPiece = map[i][j];
                    if (wordPiece.isFixed()) {
                        mWordMap[i][j] = wordPiece;
                    } else {
                        mAnswerList.add(wordPiece);
                    }
                }
            }
        }
        // The shuffle decides the order in which tiles appear in the answer grid.
        mAnswerList = randomAnswerArray(mAnswerList);
        return true;
    }

    public void initGameLand(WordMapGridLayout gridLayout) {
        if (mLevelConfig == null) {
            return;
        }
        // Setting the row and column counts before any child is added lets every cell use explicit
        // specs within the board size.
        mGameLand = gridLayout;
        mGameLand.setRowCount(MAP_SCALE);
        mGameLand.setColumnCount(MAP_SCALE);
        mGameLand.setOrientation(GridLayout.HORIZONTAL);
        // Posted so that cells are created only after the grid has been laid out and getWidth()
        // returns its real size.
        mGameLand.post(new Runnable() {
            @Override
            public void run() {
                // Cells are square: a width of 1000 with 20 px padding on each side on a 9-cell
                // board gives (1000 - 40) / 9 = 106 px, and integer division drops the remainder.
                int CELL_WIDTH = (mGameLand.getWidth() - mGameLand.getPaddingLeft() - mGameLand.getPaddingRight()) / MAP_SCALE;
                WordPiece[][] map = mLevelConfig.getWordPieceMap();
                for (int i = 0; i < MAP_SCALE; i++) {
                    for (int j = 0; j < MAP_SCALE; j++) {
                        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                        // i picks the column and j the row, which matches the [x][y] indexing of
                        // the maps and the click coordinates.
                        layoutParams.columnSpec = GridLayout.spec(i, 1);
                        layoutParams.rowSpec = GridLayout.spec(j, 1);
                        layoutParams.width = CELL_WIDTH;
                        layoutParams.height = CELL_WIDTH;
                        if (map[i][j] != null) {
                            WordPiece wordPiece = map[i][j];
                            WordBlockView wordBlockView = new WordBlockView(mActivity);
                            if (wordPiece.isFixed()) {
                                wordBlockView.initFixedWordPiece(wordPiece, i, j);
                            } else {
                                // Only blanks receive the click listener; they start empty but
                                // know the word expected there.
                                wordBlockView.initEmptyWordPiece(wordPiece.getWord(), i, j);
                                wordBlockView.setMapClickListener(gameLandClickListener);
                            }
                            wordBlockView.setLayoutParams(layoutParams);
                            mWordViewMap[i][j] = wordBlockView;
                            mGameLand.addView(wordBlockView);
                        } else {
                            // Empty squares still get a Space, so that each grid slot is filled
                            // and later cells keep their places.
                            Space space = new Space(mActivity);
                            space.setLayoutParams(layoutParams);
                            mGameLand.addView(space);
                        }
                    }
                }
                // Selects the blank nearest the top-left corner as the starting cell.
                jumpToNextBlank(0, 0);
            }
        });

    }

    /**
     * Tapping a blank unpicks the previous selection. If the tapped cell already holds a tile,
     * that tile is removed and its pool position is released in the adapter. The tapped cell then
     * becomes the selection.
     */
    private WordMapClickListener gameLandClickListener = new WordMapClickListener() {
        @Override
        public void onClick(int x, int y) {
            if (mSelectedX >= 0 && mSelectedY >= 0 && mWordViewMap[mSelectedX][mSelectedY] != null) {
                mWordViewMap[mSelectedX][mSelectedY].setPicked(false);
            }
            if (mWordViewMap[x][y] != null) {
                if (mWordViewMap[x][y].isFilled()) {
                    int remove = mWordViewMap[x][y].removeWith();
                    mAnswerAdapter.setApplied(remove, false);
                }
                mWordViewMap[x][y].setPicked(true);
                mSelectedX = x;
                mSelectedY = y;
            }
        }
    };

    /**
     * Does nothing when there are no answer tiles. The tiles are shown in seven columns, and taps
     * are sent to answerItemClickListener.
     */
    public void initAnswerGrid(GridView gridView) {
        if (mAnswerList == null || mAnswerList.size() == 0) {
            return;
        }
        gridView.setNumColumns(7);
        mAnswerAdapter = new AnswerGridAdapter(mActivity, mAnswerList);
        gridView.setAdapter(mAnswerAdapter);
        mAnswerAdapter.setItemClickListener(answerItemClickListener);
    }

    /**
     * Ignored when no blank is picked. Otherwise the tapped tile is marked as used, and any tile
     * already in the blank is given back to the pool. The new tile is placed along with its pool
     * position, so it can be released later, and then the runs through the cell are checked.
     */
    private AnswerGridAdapter.OnItemClickListener answerItemClickListener = new AnswerGridAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int pos, WordPiece wordPiece) {
            if (mSelectedX < 0 || mSelectedY < 0 || mWordViewMap[mSelectedX][mSelectedY] == null) {
                return;
            }
            mAnswerAdapter.setApplied(pos, true);
            WordBlockView wordBlockView = mWordViewMap[mSelectedX][mSelectedY];
            if (wordBlockView.isFilled()) {
                int remove = wordBlockView.removeWith();
                mAnswerAdapter.setApplied(remove, false);
            }
            mWordViewMap[mSelectedX][mSelectedY].fillWith(wordPiece, pos);
            calMapPos(mSelectedX, mSelectedY);
        }
    };

    /**
     * Counts the filled cells contiguous with (sedX, sedY) in each of the four directions. Each
     * count stops at the board edge, an empty square or an unfilled cell. A run is judged once the
     * neighbours on one axis total 3 or more, i.e. at least four cells. E.g. two filled above and
     * one below give topNum + downNum = 3, so cells y-2 to y+1 are checked.
     */
    private void calMapPos(int sedX, int sedY) {
        if (sedX < 0 || sedY < 0 || sedX >= MAP_SCALE || sedY >= MAP_SCALE || mWordViewMap[sedX][sedY] == null) {
            return;
        }
        int topNum, downNum, leftNum, rightNum;
        topNum = 0;
        for (int i = 1; i <= sedY; i++) {
            if (mWordViewMap[sedX][sedY - i] == null || mWordViewMap[sedX][sedY - i].isFilled() == false) {
                break;
            } else {
                topNum++;
            }
        }
        downNum = 0;
        for (int i = 1; i < MAP_SCALE - sedY; i++) {
            if (mWordViewMap[sedX][sedY + i] == null || mWordViewMap[sedX][sedY + i].isFilled() == false) {
                break;
            } else {
                downNum++;
            }
        }
        leftNum = 0;
        for (int i = 1; i <= sedX; i++) {
            if (mWordViewMap[sedX - i][sedY] == null || mWordViewMap[sedX - i][sedY].isFilled() == false) {
                break;
            } else {
                leftNum++;
            }
        }
        rightNum = 0;
        for (int i = 1; i < MAP_SCALE - sedX; i++) {
            if (mWordViewMap[sedX + i][sedY] == null || mWordViewMap[sedX + i][sedY].isFilled() == false) {
                break;
            } else {
                rightNum++;
            }
        }
        TLog.i(TAG, "topNum: " + topNum + ", downNum: " + downNum + ", leftNum: " + leftNum + ", rightNum: " + rightNum);
        // With no run of four or more through the cell, selection just moves on to the next blank.
        if (topNum + downNum < 3 && leftNum + rightNum < 3) {
            jumpToNextBlank(sedX, sedY);
            return;
        }
        boolean isVertRight = false;
        boolean isHortRight = false;
        // The vertical run is right only if every non-fixed cell in it is correct. If so, each
        // cell plays the confirm animation with index 0, 1, 2 and so on. If not, this cell stays
        // picked, every cell shakes, and each non-fixed cell is marked as an error.
        if (topNum + downNum >= 3) {
            //竖向
            isVertRight = true;
            int startPos = sedY - topNum;
            int endPos = sedY + downNum;
            int vertStartY = startPos;
            while (startPos <= endPos) {
                WordBlockView block = mWordViewMap[sedX][startPos];
                if (!block.isFixed() && !block.isCorrect()) {
                    isVertRight = false;
                    break;
                }
                startPos++;
            }

            if (isVertRight) {
                int start = 0;
                startPos = vertStartY;
                while (startPos <= endPos) {
                    mWordViewMap[sedX][startPos].scaleConfirmAnim(start);
                    start++;
                    startPos++;
                }
                TLog.i(TAG, "right in vertical");
            } else {
                mWordViewMap[sedX][sedY].setPicked(true);
                startPos = vertStartY;
                while (startPos <= endPos) {
                    WordBlockView block = mWordViewMap[sedX][startPos];
                    block.shakeErrorAnim();
                    if (!block.isFixed()) {
                        block.setError();
                    }
                    startPos++;
                }
                TLog.i(TAG, "error in vertical");
            }
        }
        // The horizontal run is checked independently of the vertical result, so one placement can
        // confirm or fail both lines.
        if (leftNum + rightNum >= 3) {
            //横向
            isHortRight = true;
            int startPos = sedX - leftNum;
            int endPos = sedX + rightNum;
            int horiStartX = startPos;
            while (startPos <= endPos) {
                WordBlockView block = mWordViewMap[startPos][sedY];
                if (!block.isFixed() && !block.isCorrect()) {
                    isHortRight = false;
                    break;
                }
                startPos++;
            }
            if (isHortRight) {
                int start = 0;
                startPos = horiStartX;
                while (startPos <= endPos) {
                    mWordViewMap[startPos][sedY].scaleConfirmAnim(start);
                    start++;
                    startPos++;
                }
                TLog.i(TAG, "right in horizontal");
            } else {
                mWordViewMap[sedX][sedY].setPicked(true);
                startPos = horiStartX;
                while (startPos <= endPos) {
                    WordBlockView block = mWordViewMap[startPos][sedY];
                    block.shakeErrorAnim();
                    if (!block.isFixed()) {
                        block.setError();
                    }
                    startPos++;
                }
                TLog.i(TAG, "error in horizontal");
            }
        }
        // If no checked run was right, the selection stays on this cell. The next blank is chosen
        // only when at least one run was confirmed.
        if (!isVertRight && !isHortRight) {
            return;
        }
        jumpToNextBlank(sedX, sedY);
    }

    /**
     * Picks the unfilled answer cell with the smallest Manhattan distance from (sedX, sedY). On a
     * tie, a candidate replaces the current pick if it shares the origin's column or row and the
     * pick does not. E.g. from (2,2), (3,3) is found first at distance 2. (2,4) is also at
     * distance 2 and lies in column 2, so it replaces (3,3).
     */
    private void jumpToNextBlank(int sedX, int sedY) {
        int nextX = MAP_SCALE - 1, nextY = MAP_SCALE - 1;
        // The starting value is one more than the largest distance possible on the board, so any
        // blank beats the starting corner.
        int distance = MAP_SCALE + MAP_SCALE - 1;
        for (WordPiece wordPiece : mAnswerList) {
            int currX = wordPiece.getCorrectX(), currY = wordPiece.getCorrectY();
            if (mWordViewMap[currX][currY] != null && mWordViewMap[currX][currY].isFilled()) {
                continue;
            }
            int currDis = Math.abs(sedX - currX) + Math.abs(sedY - currY);
            if (currDis < distance) {
                distance = currDis;
                nextX = currX;
                nextY = currY;
            } else if (currDis == distance) {
                if ((currX == sedX && nextX != sedX) || (currY == sedY && nextY != sedY)) {
                    distance = currDis;
                    nextX = currX;
                    nextY = currY;
                }
            }
        }
        TLog.i(TAG, "next blank x: %d, y: %d, distance: %d", nextX, nextY, distance);
        // This branch is taken when the chosen cell is absent or already filled. That happens when
        // no unfilled blank was found, because nextX and nextY are then left at the bottom-right
        // corner.
        if (mWordViewMap[nextX][nextY] == null || mWordViewMap[nextX][nextY].isFilled()) {
            boolean isCorrect = true;
            for (WordPiece wordPiece : mAnswerList) {
                int currX = wordPiece.getCorrectX(), currY = wordPiece.getCorrectY();
                // The level counts as finished only if every answer cell that has a view reports
                // correct.
                if (mWordViewMap[currX][currY] != null && !mWordViewMap[currX][currY].isCorrect()) {
                    isCorrect = false;
                    break;
                }
            }
            if (isCorrect) {
                TLog.i(TAG, "all correct!!!");
                // Saves the level id as finished, then opens the done screen 600 ms later. The
                // delay is posted on the view of the cell just checked.
                PrefUtil.setKey(IdiomContants.KEY_FINISHED_LEVEL, mLevelId);
                mWordViewMap[sedX][sedY].postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IntentUtils.goToDone(mActivity, mLevelId, mIdiomList);
                    }
                }, 600);
            } else {
                TLog.i(TAG, "uncorrect!!!");
            }
        } else {
            // Moves the highlight from the old selection to the chosen blank and records it as the
            // new selection.
            if (mSelectedX >= 0 && mSelectedY >= 0 && mWordViewMap[mSelectedX][mSelectedY] != null) {
                mWordViewMap[mSelectedX][mSelectedY].setPicked(false);
            }
            mWordViewMap[nextX][nextY].setPicked(true);
            mSelectedX = nextX;
            mSelectedY = nextY;
        }
    }

    /**
     * Partial Fisher-Yates shuffle: each drawn slot is refilled from the end of the array, so
     * every piece is used exactly once. abs of the remainder keeps the index within 0 to remaining-1.
     */
    private ArrayList<WordPiece> randomAnswerArray(ArrayList<WordPiece> wordPieceArrayList) {
        // An empty list is returned as it is, without copying.
        if (wordPieceArrayList.size() <= 0) {
            return wordPieceArrayList;
        }
        WordPiece[] array = new WordPiece[wordPieceArrayList.size()];
        for (int i = 0; i < wordPieceArrayList.size(); i++) {
            array[i] = wordPieceArrayList.get(i);
        }
        ArrayList<WordPiece> result = new ArrayList<>();
        int remaining = wordPieceArrayList.size();
        Random random = new Random();
        for (int n = 0; n < wordPieceArrayList.size(); n++) {
            // nextInt() can be negative; e.g. -7 % 5 is -2, and abs turns it into index 2.
            int index = Math.abs(random.nextInt() % remaining);
            result.add(array[index]);
            // With 5 pieces left, drawing index 1 copies the piece at index 4 into slot 1, so the
            // first 4 slots hold exactly the undrawn pieces.
            array[index] = array[remaining-1];
            --remaining;
        }
        return result;
    }
}
