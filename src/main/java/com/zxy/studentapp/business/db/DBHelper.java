/*
 * Opens the shared SQLite database zxy.db, version 1, holding the water_mask and user_login tables
 * the DAOs use.
 */
package com.zxy.studentapp.business.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zxy.studentapp.App;

/**
 * 各DAO共用的数据库
 */
public class DBHelper extends SQLiteOpenHelper {

    private static DBHelper instance;
    private final Context context;

    private DBHelper(Context context) {
        super(context, "zxy.db", null, 1);
        this.context = context;
    }

    public static synchronized DBHelper getInstance() {
        // The helper is rebuilt only if the Application context has changed, so normally all
        // callers share one instance and connection.
        if (instance == null || instance.context != App.getContext()) {
            instance = new DBHelper(App.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not exist yet, so editing these
        // statements does not change databases already created unless the version changes.
        db.execSQL("CREATE TABLE water_mask (id INTEGER PRIMARY KEY AUTOINCREMENT, value TEXT, hosturl TEXT)");
        db.execSQL("CREATE TABLE user_login (userid TEXT PRIMARY KEY, first INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
