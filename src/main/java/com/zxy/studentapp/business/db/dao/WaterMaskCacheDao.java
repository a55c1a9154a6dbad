/*
 * Reads the cached watermark from the water_mask table.
 */
package com.zxy.studentapp.business.db.dao;

import android.database.Cursor;

import com.zxy.studentapp.business.db.DBHelper;
import com.zxy.studentapp.business.db.bean.WaterMaskCacheBean;

public class WaterMaskCacheDao {

    /**
     * 最近缓存的水印，没有则为null
     */
    public WaterMaskCacheBean get() {
        try (Cursor cursor = DBHelper.getInstance().getReadableDatabase()
                .rawQuery("SELECT value, hosturl FROM water_mask ORDER BY id DESC LIMIT 1", null)) {
            // Column 0 is value and column 1 is hosturl, following the SELECT order.
            return cursor.moveToFirst() ? new WaterMaskCacheBean(cursor.getString(0), cursor.getString(1)) : null;
        }
    }
}
