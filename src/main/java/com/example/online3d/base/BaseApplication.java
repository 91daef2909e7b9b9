package com.example.online3d.base;

import android.app.Application;
import android.content.Context;

import com.example.online3d.bean.DaoMaster;
import com.example.online3d.bean.DaoSession;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * The application: holds the app context for the static helpers (SPUtils, ToastUtil), and the greenDAO session of the
 * chat friends.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
        daoSession = new DaoMaster(new DaoMaster.OpenHelper(this, "online3d.db").getWritableDb()).newSession();
    }

    public static Context getContext() {
        return instance;
    }

    public static DaoSession getDaoSession() {
        return instance.daoSession;
    }
}
