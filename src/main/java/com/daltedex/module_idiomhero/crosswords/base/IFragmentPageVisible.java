package com.daltedex.module_idiomhero.crosswords.base;

/**
 * Told when a fragment page becomes visible to the user or stops being visible.
 */
public interface IFragmentPageVisible {

    /**
     * Called each time the page comes into view, not only the first time.
     */
    void onFragmentVisible();

    /**
     * Counterpart of onFragmentVisible; undo here what was started there.
     */
    void onFragmentInvisible();
}
