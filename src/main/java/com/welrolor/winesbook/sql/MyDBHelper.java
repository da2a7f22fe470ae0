/*
 * Opens or creates the version 1 database file myjzd.db. On first creation only, it runs five
 * creation statements taken from the SqliteBean.Data passed to the constructor. Because the
 * version is fixed and onUpgrade is empty, later changes to those statements never reach an
 * existing file.
 */
package com.welrolor.winesbook.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welrolor.winesbook.data.SqliteBean;

public class MyDBHelper extends SQLiteOpenHelper {
    SqliteBean.Data data;

    public MyDBHelper(Context context, SqliteBean.Data data){
        super(context, "myjzd.db", null, 1);
        this.data = data;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The statements run in the order brand, sort, country, region, odor, and data must be
        // non-null by the time the file is first created.
        db.execSQL(data.getBrand());
        db.execSQL(data.getSort());
        db.execSQL(data.getCountry());
        db.execSQL(data.getRegion());
        db.execSQL(data.getOdor());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
