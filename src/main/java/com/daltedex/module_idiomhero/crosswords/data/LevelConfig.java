/*
 * Builds a square grid of word pieces for one crossword level from the level bean's parallel word,
 * posx and posy lists. Pieces whose index appears in answer become movable answer pieces, and the
 * rest become fixed map pieces. Every accepted piece is also stored in the grid at its top-counted
 * cell. Missing bean data leaves every field null or zero. Mismatched list sizes leave the grid
 * allocated but empty and both piece lists null.
 */
package com.daltedex.module_idiomhero.crosswords.data;

import java.util.ArrayList;
import java.util.List;

public class LevelConfig {
    /**
     * Lower bound for the grid side, so small levels still get at least a 7 by 7 grid.
     */
    private final int MININUM_SCALE = 7;

    private List<String> idiomList;

    /**
     * Indexed [x][y] with y counted from the top; cells without a piece stay null.
     */
    private WordPiece[][] wordPieceMap;
    private int SCALE;

    private int levelId;

    private List<WordPiece> mapWordList;
    private List<WordPiece> answerWordList;

    public LevelConfig(LevelDataBean level) {
        // Each early return leaves levelId at 0 and every reference field null.
        if (level == null) {
            return;
        }
        if (level.getData() == null) {
            return;
        }
        if (level.getData().getConf() == null) {
            return;
        }

        this.levelId = level.getData().getConf().getId();
        this.idiomList = level.getData().getConf().getIdiom();
        List<String> word = level.getData().getConf().getWord();
        List<Integer> posx = level.getData().getConf().getPosx();
        List<Integer> posy = level.getData().getConf().getPosy();
        List<Integer> answer = level.getData().getConf().getAnswer();
        // The grid is sized before the length check, so with mismatched lists it exists but stays
        // empty.
        SCALE = calculateScale(posx, posy);
        wordPieceMap = new WordPiece[SCALE][SCALE];

        if (word.size() != posx.size() || word.size() != posy.size()) {
            return;
        }
        mapWordList = new ArrayList<>();
        answerWordList = new ArrayList<>();
        for (int wordIndex = 0; wordIndex < word.size(); wordIndex++) {
            // posy counts from the bottom, the map counts from the top
            int x = posx.get(wordIndex);
            // Example: with SCALE 10, posy 0 maps to row 9 and posy 9 to row 0.
            int y = SCALE -1 - posy.get(wordIndex);
            if (x >= SCALE || y >= SCALE) {
                continue;
            }
            WordPiece wordPiece = new WordPiece(word.get(wordIndex), x, y);
            // answer holds indexes into word, so contains matches by position, not by text.
            if (answer.contains(wordIndex)) {
                wordPiece.setFixed(false);
                answerWordList.add(wordPiece);
            } else {
                wordPiece.setFixed(true);
                mapWordList.add(wordPiece);
            }
            wordPieceMap[x][y] = wordPiece;
        }

    }

    public WordPiece[][] getWordPieceMap() {
        return wordPieceMap;
    }

    public int getScale() {
        return SCALE;
    }

    public int getLevelId() {
        return levelId;
    }

    public List<String> getIdiomList() {
        return idiomList;
    }

    /**
     * The side is one more than the largest coordinate on either axis, floored at 7. For a max
     * posx of 4 and a max posy of 9 it gives max(7, 10) = 10.
     */
    private int calculateScale(List<Integer> listX, List<Integer> listY) {
        int maxX = getMax(listX);
        int maxY = getMax(listY);
        int scale = Math.max(maxX, maxY);
        return Math.max(MININUM_SCALE, scale+1);
    }

    /**
     * Requires a non-empty list; get(0) throws on an empty one.
     */
    private static int getMax(List<Integer> list) {
        int max = list.get(0);
        for (int i = 1; i < list.size(); i++){
            if (list.get(i) > max) {
                max = list.get(i);
            }
        }
        return max;
    }

}
