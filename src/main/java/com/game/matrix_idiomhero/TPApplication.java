/*
 * Application class that keeps a process-wide static Context and, in onCreate, sets up the shared
 * libraries: logging, statistics through IdiomUsageAssist, the BaseUtil adapter, networking,
 * account activation and the permission wrapper. The context is stored before any of that setup
 * runs, because IdiomUsageAssist and the permission adapter read it back through getAppContext.
 * The activation refresh then runs on a new background thread after the main-thread setup has
 * returned.
 */
package com.game.matrix_idiomhero;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.Activator;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.LooopRequestConfig;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.game.matrix_idiomhero.permission.PermissionWrapper;

import java.util.ArrayList;

public class TPApplication extends Application {
    private static Context sContext;
    private static TLog.Config sConfig;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must stay first, because the objects built in createInitInMainProcess fetch the context
        // through getAppContext.
        sContext = this;
        createInitInMainProcess();

        initDaltedexHttp();
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // attachBaseContext runs before onCreate, so MultiDex is installed before any of
        // onCreate's setup code runs.
        MultiDex.install(this);
    }

    private void createInitInMainProcess() {
        initBaseUtil();

        // Started only after initBaseUtil has returned, so Activator.initialize has already been
        // called by the time freshActivate runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Activator.freshActivate();
            }
        }).start();
    }

    private void initBaseUtil() {
        // The static guard keeps TLog from being initialized a second time within the same
        // process.
        if (sConfig == null) {
            sConfig = TLog.createConfig()
                    .setConsoleLogLevel(3)
                    .setFileLogLevel(2)
                    .setConsoleLogLevelMin(4)
                    .setFileLogLevelMin(4)
                    .setFileMaxSize(1)
                    .setEnableTinyFormat(14)
                    .setFilePath("sdcard/tplog/baseutil.log")
                    .setConsoleUnifiedTag("baseutil");
            TLog.initialize(this, sConfig);
        }
        // The usage type is read from manifest meta-data; when that key is absent it arrives as
        // the string "null".
        StatRecorder.initialize(ManifestMetaInfoUtil.getStatUsageType(TPApplication.this),
                new IdiomUsageAssist(), false);
        BaseUtil.init(new BaseUtil.IAdapter() {
            @Override
            public boolean isDebugMode() {
                return false;
            }

            @Override
            public boolean isStrictDebugMode() {
                return false;
            }

            @Override
            public boolean isDebugServer() {
                return false;
            }

            @Override
            public LooopRequestConfig getLooopConfig() {
                return null;
            }

            @Override
            public Context getAppContext() {
                return TPApplication.this;
            }

            @Override
            public String getLoginSecret() {
                // Empty string when no secret has been stored under this key.
                return PrefEssentialUtil.getKeyString("seattle_tp_secret", "");
            }

            @Override
            public RequestConfig.RequestConfigBuilder getRequestConfigBuilder() {
                return new RequestConfig.RequestConfigBuilder()
                        .isDebugServer(false)
                        .isAdDebugServer(false)
                        .debugServer("203.0.113.10")
                        .debugPort(40030)
                        .supportGzip(true)
                        .webviewUserAgent("Mozilla/5.0 (Linux; Android 5.0.2; Redmi Note 2 Build/LRX22G; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/55.0.2883.91 Mobile Safari/537.36");
            }

            @Override
            public String getChannelCode() {
                return "010004";
            }

            @Override
            public ArrayList<String> getWS2ProxyAddress() {
                return null;
            }

            @Override
            public String getSimPhoneNumber() {
                return null;
            }
        });

        NetHandler.init();
        Activator.initialize();

        // Calling getInst here creates the wrapper, which registers the permission adapter during
        // startup.
        PermissionWrapper.getInst();
    }

    private void initDaltedexHttp() {
    }
}
