package com.daltedex.module_idiomhero.crosswords.title;

import com.daltedex.module_idiomhero.crosswords.title.datasource.TitleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TitleManagerTest {

    @Test
    public void eachTitleIsReachedAtItsLevel() {
        TitleManager manager = TitleManager.getInstance();
        List<TitleBean> titles = manager.getTitleList();
        assertFalse(manager.canUpgrade(titles.get(0).getLevel_index() - 1));
        for (int i = 0; i < titles.size(); i++) {
            int level = titles.get(i).getLevel_index();
            assertTrue("title " + i, manager.upgrade(level));
            assertEquals(titles.get(i).getNick_name(), manager.getCurrentTitle());
            assertFalse(manager.canUpgrade(level));
            if (i < titles.size() - 1) {
                assertEquals(titles.get(i + 1).getLevel_index() - level, manager.getToNextCount(level));
            }
        }
    }
}
