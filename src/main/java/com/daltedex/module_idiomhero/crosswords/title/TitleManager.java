/*
 * Loads title.json from the app assets into a list of TitleBean, each pairing a nickname with the
 * level index where that title begins. It tracks the reached entry through the int preference
 * CURRENT_TITLE_INDEX, which reads -1 when nothing is stored. A level maps to an entry by the
 * bracket between consecutive level_index values, so the lookups expect the file in ascending
 * level order. upgrade stores a new index, which canUpgrade, getCurrentTitle, getHeroImagePath and
 * getToNextCount then read back. One shared instance reads the list once, in its constructor.
 */
package com.daltedex.module_idiomhero.crosswords.title;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.crosswords.title.datasource.TitleBean;
import com.daltedex.module_idiomhero.utils.FileUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TitleManager {

    private static final String JSON = "title.json";
    public final static String CURRENT_TITLE_INDEX = "CURRENT_TITLE_INDEX";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static TitleManager sInstance;
    /**
     * Stays null when the asset is empty or parsing throws, so the lookups check it before use.
     */
    private ArrayList<TitleBean> mTitleListBean;

    public static TitleManager getInstance() {
        if (sInstance == null) {
            synchronized (TitleManager.class) {
                if (sInstance == null) {
                    sInstance = new TitleManager();
                }
            }
        }
        return sInstance;
    }

    private TitleManager() {
        try {
            String jsonSource = FileUtil.readAssetsFile(JSON, BaseUtil.getAppContext());
            TLog.i(TitleManager.class, "jsonSource = %s", jsonSource);
            if (!TextUtils.isEmpty(jsonSource)) {
                // The anonymous TypeToken subclass keeps the generic type ArrayList<TitleBean> for
                // Gson, which a plain class literal would lose to erasure.
                Type listType = new TypeToken<ArrayList<TitleBean>>() {
                }.getType();
                mTitleListBean = new Gson().fromJson(jsonSource, listType);
            }
            TLog.i(TitleManager.class, "title list = %s", mTitleListBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the held list itself; JiangHuTouXianAdapter copies it before reordering.
     */
    public ArrayList<TitleBean> getTitleList() {
        return mTitleListBean;
    }

    /**
     * Returns the nickname of the entry whose bracket holds levelIndex, or null, using the same
     * bracket test as getTitleIndexByLevelIndex.
     */
    private String getTitleByLevel(int levelIndex) {
        TLog.i(TitleManager.class,"getTitleByLevel, levelIndex  = [%s]",levelIndex);
        if (mTitleListBean != null) {
            for (int i = 0; i < mTitleListBean.size(); i++) {
                TitleBean item = mTitleListBean.get(i);
                if (item != null) {
                    int nexLevelIndex = -1;
                    // Every index but the last reads the next entry.
                    if (i < mTitleListBean.size() - 1) {
                        TitleBean nextItem = mTitleListBean.get(i + 1);
                        nexLevelIndex = nextItem.getLevel_index();
                    } else if (i == mTitleListBean.size() - 1){
                        nexLevelIndex =  Integer.MAX_VALUE;
                    }

                    // Matches when levelIndex lies in the half-open range from this title's level
                    // up to the next title's level; the last title has no upper end.
                    if (levelIndex >= item.getLevel_index() && levelIndex < nexLevelIndex && nexLevelIndex > 0) {
                        return item.getNick_name();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Example: with level_index values 1, 10 and 30, level 15 gives 1, level 50 gives 2 because
     * the last bracket is open, and level 0 gives -1.
     */
    private int getTitleIndexByLevelIndex(int levelIndex) {
        TLog.i(TitleManager.class,"getTitleIndexByLevelIndex, levelIndex  = [%s]",levelIndex);
        if (mTitleListBean != null) {
            for (int i = 0; i < mTitleListBean.size(); i++) {
                TitleBean item = mTitleListBean.get(i);
                if (item != null) {
                    int nexLevelIndex = -1;
                    if (i < mTitleListBean.size() - 1) {
                        TitleBean nextItem = mTitleListBean.get(i + 1);
                        nexLevelIndex = nextItem.getLevel_index();
                    } else if (i == mTitleListBean.size() - 1){
                        nexLevelIndex =  Integer.MAX_VALUE;
                    }

                    if (levelIndex >= item.getLevel_index() && levelIndex < nexLevelIndex && nexLevelIndex > 0) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Maps the stored title to an image name; an empty or missing title gives herolevel1.
     */
    public String getHeroImagePath() {
        ArrayList<TitleBean> titleList = getTitleList();
        String title = getCurrentTitle();
        if (TextUtils.isEmpty(title)) {
            return "herolevel1";
        }

        if (titleList != null && titleList.size() > 0) {
            for (int i = 0; i < titleList.size(); i++) {
                TitleBean item = titleList.get(i);
                // Once the loop reaches index 7 it returns herolevel8 whatever the name, so the
                // image names stop at herolevel8.
                if (i > 6) {
                    return "herolevel8";
                } else {
                    if (title.equals(item.getNick_name())) {
                        // A name matched at index i gives herolevel(i+2), e.g. index 0 gives
                        // herolevel2 and index 6 gives herolevel8.
                        return String.format("herolevel%d",i + 2);
                    }
                }
            }
        }

        return "herolevel1";
    }

    public boolean canUpgrade(int levelIndex) {
        TLog.i(TitleManager.class,"canUpgrade, levelIndex  = [%s]",levelIndex);
        // With nothing stored (-1), any level inside the first bracket qualifies, while a level
        // below it yields -1 and so false.
        int currentTitleIndex = PrefUtil.getKeyInt(CURRENT_TITLE_INDEX, -1);
        int titleIndex = getTitleIndexByLevelIndex(levelIndex);
        TLog.i(TitleManager.class, "titleIndex  =[%s], currentTitleIndex = [%s]", titleIndex, currentTitleIndex);
        return titleIndex > currentTitleIndex;
    }

    public int getToNextCount(int levelIndex) {
        int currentTitleIndex = PrefUtil.getKeyInt(CURRENT_TITLE_INDEX, -1);
        TLog.i(TitleManager.class,"getToNextCount, levelIndex  = [%s]",levelIndex);
        // The next title is the entry right after the stored index. Example: stored -1, first
        // entry at level 5 and levelIndex 3 give 2. It returns -1 when no such entry exists.
        if (mTitleListBean != null && mTitleListBean.size() > currentTitleIndex + 1) {
            TitleBean nextTitle = mTitleListBean.get(currentTitleIndex + 1);
            if (nextTitle != null) {
                return nextTitle.getLevel_index() - levelIndex;
            }
        }
        return -1;
    }

    public String getCurrentTitle() {
        TLog.i(TitleManager.class, "get title");
        int currentTitleIndex = PrefUtil.getKeyInt(CURRENT_TITLE_INDEX, -1);
        // A negative or out-of-range stored index gives null.
        if (currentTitleIndex >= 0 && mTitleListBean != null && mTitleListBean.size() > currentTitleIndex) {
            TitleBean titleBean = mTitleListBean.get(currentTitleIndex);
            if (titleBean != null) {
                String title = titleBean.getNick_name();
                TLog.i(TitleManager.class, "title = [%s]", title);
                return title;
            }

        }
        return null;
    }

    public boolean upgrade(int levelIndex) {
        TLog.i(TitleManager.class,"levelIndex  = [%s]",levelIndex);
        if (canUpgrade(levelIndex)) {
            // The index is looked up again here; the >= 0 check means only a real entry index is
            // written.
            int targetTitle = getTitleIndexByLevelIndex(levelIndex);
            TLog.i(TitleManager.class,"targetTitle  = [%s]",targetTitle);
            if (targetTitle >= 0) {
                // Later calls to canUpgrade, getCurrentTitle and the adapter read this stored
                // index back.
                PrefUtil.setKey(CURRENT_TITLE_INDEX, targetTitle);
                return true;
            }
        }
        return false;
    }
}
