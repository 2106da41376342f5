/*
 * Holds one character piece of a level, its target cell in the grid, and whether it is fixed in
 * the background or draggable.
 */
package com.daltedex.module_idiomhero.crosswords.data;

public class WordPiece {
    private String word;

    //false: dragable to select word
    //true: not dragable to fixed word in background
    private boolean isFixed;

    /**
     * Target column and row in the LevelConfig grid, with the row already counted from the top.
     */
    private int correctX;
    private int correctY;

    public WordPiece(String word, int correctX, int correctY){
        this.word = word;
        this.correctX = correctX;
        this.correctY = correctY;
    }

    public String getWord() {
        return word;
    }

    public void setFixed(boolean isFixed) {
        this.isFixed = isFixed;
    }

    public boolean isFixed() {
        return isFixed;
    }

    public int getCorrectX() {
        return correctX;
    }

    public int getCorrectY() {
        return correctY;
    }
}
