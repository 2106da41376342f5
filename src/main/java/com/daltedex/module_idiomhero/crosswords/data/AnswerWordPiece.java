package com.daltedex.module_idiomhero.crosswords.data;

/**
 * One choice of the answer grid; applied while it sits in a board cell.
 */
public class AnswerWordPiece extends WordPiece {

    /**
     * False until setApplied(true). The piece's correct cell is the one given to the constructor.
     */
    private boolean isApplied;

    public AnswerWordPiece(String word, int correctX, int correctY) {
        super(word, correctX, correctY);
    }

    public void setApplied(boolean applied) {
        isApplied = applied;
    }

    public boolean isApplied() {
        return isApplied;
    }
}
