package com.daltedex.module_idiomhero.crosswords;

/**
 * Tap on a board cell, given as [x][y]: x is the grid column, y the grid row.
 */
public interface WordMapClickListener {
    /**
     * x is the column and y the row, the order of the [x][y] board index.
     */
    void onClick(int x, int y);
}
