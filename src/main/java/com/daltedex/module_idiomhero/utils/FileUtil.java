package com.daltedex.module_idiomhero.utils;

import android.content.Context;

import com.daltedex.base.tplog.TLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FileUtil {

    /**
     * Reads an asset as UTF-8 text; empty when it is missing or cannot be read.
     */
    public static String readAssetsFile(String path, Context context) {
        // try-with-resources closes the asset on both success and failure.
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The text is decoded only after all bytes are read, so a multibyte character split
            // between reads stays whole.
            return out.toString("UTF-8");
        } catch (Exception e) {
            TLog.e(FileUtil.class, "read asset [%s] failed: %s", path, e);
            // The caller cannot tell a missing asset from an empty one.
            return "";
        }
    }
}
