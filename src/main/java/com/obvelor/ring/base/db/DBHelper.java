package com.obvelor.ring.base.db;

import android.content.Context;

import com.obvelor.ring.db.generate.DaoMaster;
import com.obvelor.ring.db.generate.DaoSession;

/**
 * 数据库：应用启动时打开，之后通过 getDaoSession() 使用
 */
public class DBHelper {
    private static final String DB_NAME = "ring.db";
    private static DaoSession sDaoSession;

    /**
     * Opens the database through greenDAO's open helper and keeps its session.
     */
    public static void setInstance(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        sDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoSession getDaoSession() {
        return sDaoSession;
    }
}
