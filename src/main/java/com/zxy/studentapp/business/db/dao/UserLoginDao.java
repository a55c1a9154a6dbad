/*
 * Tracks per user in user_login whether the first-use flag is still set; a user with no row counts
 * as first use.
 */
package com.zxy.studentapp.business.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zxy.studentapp.business.db.DBHelper;

/**
 * 用户是否首次使用视频播放
 */
public class UserLoginDao {

    public boolean isFirst(String userId) {
        try (Cursor cursor = DBHelper.getInstance().getReadableDatabase()
                .rawQuery("SELECT first FROM user_login WHERE userid = ?", new String[]{String.valueOf(userId)})) {
            // No row, or first equal to 1, returns true; only a stored 0 returns false.
            return !cursor.moveToFirst() || cursor.getInt(0) == 1;
        }
    }

    public void set(String userId) {
        save(userId, 1);
    }

    public void notFist(String userId) {
        save(userId, 0);
    }

    private void save(String userId, int first) {
        ContentValues values = new ContentValues();
        // String.valueOf turns a null id into the text "null", so all null ids share one row.
        values.put("userid", String.valueOf(userId));
        values.put("first", first);
        // userid is the primary key, so REPLACE overwrites the user's row instead of adding
        // another.
        DBHelper.getInstance().getWritableDatabase().insertWithOnConflict("user_login", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
