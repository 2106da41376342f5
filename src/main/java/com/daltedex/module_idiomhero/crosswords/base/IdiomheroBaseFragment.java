/*
 * Logs and reports page visibility to subclasses through onFragmentVisible and
 * onFragmentInvisible. The page counts as shown when the fragment is resumed, its own and its
 * parent's user-visible hints are set, and it is not hidden. onResume and onPause fire the
 * callbacks only when the page counts as shown. setUserVisibleHint fires them on hint changes, but
 * only while the fragment is resumed.
 */
package com.daltedex.module_idiomhero.crosswords.base;

import android.app.Fragment;

import com.daltedex.base.tplog.TLog;

public class IdiomheroBaseFragment extends Fragment implements IFragmentPageVisible {

    @Override
    public void onFragmentInvisible() {
        TLog.i(IdiomheroBaseFragment.class, "%s FragmentInvisible", this);
    }

    @Override
    public void onFragmentVisible() {
        TLog.i(IdiomheroBaseFragment.class, "%s FragmentVisible", this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getUserVisibleHint() && (getParentFragment() == null || getParentFragment().getUserVisibleHint())
                && !isHidden()) {
            onFragmentVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getUserVisibleHint() && (getParentFragment() == null || getParentFragment().getUserVisibleHint())
                && !isHidden()) {
            onFragmentInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A hint set before the fragment is resumed fires nothing here; onResume reports
        // visibility once it runs.
        if (isResumed()) {
            if (isVisibleToUser) {
                onFragmentVisible();
            } else {
                onFragmentInvisible();
            }
        }
    }
}
