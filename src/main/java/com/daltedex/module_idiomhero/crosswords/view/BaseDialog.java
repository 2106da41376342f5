package com.daltedex.module_idiomhero.crosswords.view;

import android.app.Dialog;
import android.content.Context;

import com.daltedex.base.tplog.TLog;

/**
 * Dialog carrying a name, so its show and dismiss can be told apart in the log.
 */
public class BaseDialog extends Dialog {

    /**
     * Null until setName, and then logged as "null".
     */
    private String mName;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public void show() {
        super.show();
        // Logged after super.show, so a show that throws leaves no log line.
        TLog.i(BaseDialog.class, "show dialog [%s]", mName);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Logged after super.dismiss, so the line appears only once dismissal has gone through.
        TLog.i(BaseDialog.class, "dismiss dialog [%s]", mName);
    }
}
