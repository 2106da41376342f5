package com.game.matrix_idiomhero;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.permission.adapter.PermissionAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TPApplicationTest {

    @Test
    public void onCreateSetsUpBase() {
        // Robolectric creates the application class named in the manifest, so this checks that it
        // is TPApplication and that its onCreate gave the same instance to BaseUtil.
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TPApplication);
        assertSame(app, BaseUtil.getAppContext());
        assertSame(app, TPApplication.getAppContext());
    }

    @Test
    public void permissionAdapterSharesTheGamePreferences() {
        // Values written by one side are read by the other, in both directions, and a delete by
        // the game's PrefUtil is seen by the permission module, so both must use one preference
        // store.
        PermissionAdapter.getAdapter().prefUtilSetKey("permission_first_show", true);
        assertTrue(PrefUtil.getKeyBoolean("permission_first_show", false));
        com.daltedex.permission.utils.PrefUtil.setKey("permission_auto_first", true);
        assertTrue(PermissionAdapter.getAdapter().prefUtilContainsKey("permission_auto_first"));
        PrefUtil.deleteKey("permission_auto_first");
        assertFalse(com.daltedex.permission.utils.PrefUtil.getKeyBoolean("permission_auto_first", false));
        assertSame(RuntimeEnvironment.getApplication(), PermissionAdapter.getAdapter().getAppContext());
    }

    @Test
    public void statRecordCanBeReadBack() {
        // The record is read back under the key "path/key", with the int 2 stored as the string
        // "2".
        StatRecorder.record("path_permission_guide", "permission_guide_click_index", 2);
        assertEquals("2", StatRecorder.getRecords(RuntimeEnvironment.getApplication())
                .getString("path_permission_guide/permission_guide_click_index", null));
    }

    @Test
    public void tokenComesFromTheStoredCookie() {
        IdiomUsageAssist assist = new IdiomUsageAssist();
        // With no cookie stored the token is empty; once one is stored under seattle_tp_cookie,
        // the auth_token field is returned.
        assertEquals("", assist.getToken());
        storeCookie("uid=7;auth_token=abc;x=1");
        assertEquals("abc", assist.getToken());
    }

    private static void storeCookie(String cookie) {
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(PrefEssentialUtil.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("seattle_tp_cookie", cookie).commit();
    }

    @Test
    public void manifestMetaDataIsRead() {
        Context app = RuntimeEnvironment.getApplication();
        // These values come from the manifest's meta-data, so changing the manifest means changing
        // these expectations.
        assertEquals(1038, ManifestMetaInfoUtil.getTuPrefix(app));
        assertEquals("matrix_idiomhero", ManifestMetaInfoUtil.getStatUsageType(app));
        assertEquals("path_matrix_idiomhero", ManifestMetaInfoUtil.getStatPath(app));
        assertEquals("2.1.0", ManifestMetaInfoUtil.getAdGateVersion(app));
        assertEquals("idiomhero", ManifestMetaInfoUtil.getAdGateAppName(app));
        assertEquals("idiomhero_active", ManifestMetaInfoUtil.getEdenActiveCode(app));
        assertEquals("com.game.matrix_idiomhero", ManifestMetaInfoUtil.getUpdatePackageName(app));
        assertEquals("1.0.0", ManifestMetaInfoUtil.getBuglyVersion(app));
    }
}
