/*
 * Wraps the SQLite database opened by MyDBHelper in methods that each run SQL and return plain
 * values or bean lists. Every public method except getCursorList gets the writable database from
 * the helper, does its work, and closes it before returning, so calls do not depend on one another
 * or need any order. update, delete, deleteAll and query act on the person table by _id. The four
 * table queries turn every row of one table into beans, and queryAll hands its row mapping to
 * getCursorList, which leaves closing the database to its caller.
 */
package com.welrolor.winesbook.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welrolor.winesbook.data.SqliteBean;

import java.util.ArrayList;
import java.util.List;

public class DataBaseDao {
    /**
     * The only state; every method gets its connection here, so the database file and the
     * statements that create its tables come from the data given to the constructor.
     */
    private final MyDBHelper mDbHelper;//创建操作数据库的对象

    //创建出MyDBHelper对象
    public DataBaseDao(Context context,  SqliteBean.Data data) {
        // Building the helper does not open the database; the first getWritableDatabase call
        // creates the file and runs MyDBHelper.onCreate if the file does not exist yet.
        mDbHelper = new MyDBHelper(context, data);
    }

    /**
     * Runs each string as one statement, in array order and without a transaction, so a statement
     * that throws stops the loop and the statements before it stay applied; an empty array just
     * opens and closes the database.
     */
    public void insertAll(String[] strings) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // The same isOpen guard appears in most methods below; when it is false nothing runs and
        // the method returns without closing.
        if(db.isOpen()) {
            //通过execSQL()来执行。
            for(int i=0;i<strings.length;i++) {
                db.execSQL(strings[i]);
            }
            db.close();
        }
    }

    /**
     * 修改数据
     *
     */
    public void update(int id, DataBean dataBean) {
        // The values are bound to the placeholders, so the name is passed as data and not as SQL
        // text; an id that matches no row changes nothing.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        if(db.isOpen()) {
            //通过execSQL()来执行。
            db.execSQL("update person set name=? where _id=?", new Object[] {  dataBean.getName(), id});
            db.close();
        }
    }

    /**
     *删除数据
     *
     */
    public void delete(int id) {
        // An id that matches no row deletes nothing and raises no error.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        if(db.isOpen()) {
            //通过execSQL()来执行。
            db.execSQL("delete from person where _id=?", new Object[] { id });
            db.close();
        }
    }

    /**
     *删除所有数据
     */
    public void deleteAll() {
        // Removes every row but keeps the person table and its schema.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        if(db.isOpen()) {
            //通过execSQL()来执行。
            db.execSQL("delete from person");
            db.close();
        }
    }

    /**
     * 查询数据
     */

    public String query(String sql, int id) {
        List<DataBean> list = new ArrayList<DataBean>();
        // Stays null when no row has the given id, and that null is what the caller gets back.
        String courseName = null;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        //db.isOpen()查看数据库是否开启
        if(db.isOpen()) {
            //通过rawQuery()来执行。
            Cursor c = db.rawQuery("select * from person where _id=?", new String[]{""+id });
            // Each row overwrites courseName, so if several rows share the id, the name from the
            // last row read is returned.
            while(c.moveToNext()) {
                //通过getColumIndex，来获取"name"这一列对应的位置，返回值为String类型。
                courseName = c.getString(c.getColumnIndex("name"));
            }
            //操作Cursor完毕，记得关闭。
            c.close();
            db.close();
        }
        return  courseName;
    }

    /**
     * all_sql must select every column that getCursorList reads, because a missing column makes
     * getString(-1) throw.
     */
    public List<DataBean> queryAll(String all_sql) {
        List<DataBean> list = new ArrayList<DataBean>();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        getCursorList(db,all_sql,list);
        // Closed here because getCursorList only closes its cursor and leaves the database open.
        db.close();
        return list;
    }

    /**
     * Returns one OdorDataBean for each row of bro_odor, with the id column stored as _id; the
     * list is empty when the table has no rows or the database is not open.
     */
    public List<OdorDataBean> odorQuery() {
        List<OdorDataBean> list = new ArrayList<OdorDataBean>();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        if(db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from bro_odor",null);
            while(cursor.moveToNext()) {
                // Every column is read as a string, and SQLite returns numbers as their text form.
                String _id = cursor.getString(cursor.getColumnIndex("id"));
                String odor_name = cursor.getString(cursor.getColumnIndex("odor_name"));
                String create_time = cursor.getString(cursor.getColumnIndex("create_time"));
                String update_time = cursor.getString(cursor.getColumnIndex("update_time"));
                String delete_time = cursor.getString(cursor.getColumnIndex("delete_time"));
                list.add( new OdorDataBean( _id,  odor_name,  create_time,  update_time,  delete_time) );
            }
            cursor.close();

            // The cursor is closed before the database it reads from.
            db.close();

        }
        return list;
    }

    /**
     * Same pattern as odorQuery for bro_country: one CountryDataBean per row, or an empty list.
     */
    public List<CountryDataBean> countryQuery() {
        List<CountryDataBean> list = new ArrayList<CountryDataBean>();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        //db.isOpen()查看数据库是否开启
        if(db.isOpen()) {
            //通过rawQuery()来执行。
            Cursor cursor = db.rawQuery("select * from bro_country",null);
            while(cursor.moveToNext()) {
                String _id = cursor.getString(cursor.getColumnIndex("id"));
                String country_name = cursor.getString(cursor.getColumnIndex("country_name"));
                String create_time = cursor.getString(cursor.getColumnIndex("create_time"));
                String update_time = cursor.getString(cursor.getColumnIndex("update_time"));
                String delete_time = cursor.getString(cursor.getColumnIndex("delete_time"));
                list.add(new CountryDataBean( _id,  country_name,  create_time,  update_time,  delete_time) );
            }
            cursor.close();
            db.close();

        }
        return list;
    }

    /**
     * Same pattern for bro_brand_region, except that each row carries both a city and a region
     * column.
     */
    public List<BrandRegionDataBean> brandRegionQuery() {
        List<BrandRegionDataBean> list = new ArrayList<BrandRegionDataBean>();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        //db.isOpen()查看数据库是否开启
        if(db.isOpen()) {
            //通过rawQuery()来执行。
            Cursor cursor = db.rawQuery("select * from bro_brand_region",null);
            while(cursor.moveToNext()) {
                String _id = cursor.getString(cursor.getColumnIndex("id"));
                String city = cursor.getString(cursor.getColumnIndex("city"));
                String region = cursor.getString(cursor.getColumnIndex("region"));
                String create_time = cursor.getString(cursor.getColumnIndex("create_time"));
                String update_time = cursor.getString(cursor.getColumnIndex("update_time"));
                String delete_time = cursor.getString(cursor.getColumnIndex("delete_time"));
                list.add(new BrandRegionDataBean( _id,  city,  region,  create_time,  update_time,  delete_time) );
            }
            cursor.close();
            db.close();

        }
        return list;
    }

    /**
     * Same pattern for bro_sort, giving one SortDataBean per row.
     */
    public List<SortDataBean> sortQuery() {
        List<SortDataBean> list = new ArrayList<SortDataBean>();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        //db.isOpen()查看数据库是否开启
        if(db.isOpen()) {
            //通过rawQuery()来执行。
            Cursor cursor = db.rawQuery("select * from bro_sort",null);
            while(cursor.moveToNext()) {
                String _id = cursor.getString(cursor.getColumnIndex("id"));
                String sort_name = cursor.getString(cursor.getColumnIndex("sort_name"));
                String create_time = cursor.getString(cursor.getColumnIndex("create_time"));
                String update_time = cursor.getString(cursor.getColumnIndex("update_time"));
                String delete_time = cursor.getString(cursor.getColumnIndex("delete_time"));
                list.add(new SortDataBean( _id,  sort_name,  create_time,  update_time,  delete_time) );
            }
            cursor.close();
            db.close();

        }
        return list;
    }

    /**
     * Closes the cursor but not db; the caller must close it. The SQL result must contain every
     * column read below, or getString(-1) throws. Adds one DataBean a row (sort_name and odor_name
     * left null) to the list it was given and returns that same instance.
     */
    public List<DataBean> getCursorList(SQLiteDatabase db, String sql,List<DataBean> list) {
        //db.isOpen()查看数据库是否开启
        if(db.isOpen()) {
            //通过rawQuery()来执行。
            Cursor cursor = db.rawQuery(sql,null);
            while(cursor.moveToNext()) {
                // All eighteen columns are read as strings, including counts and flags, and a NULL
                // column value comes back as null.
                String _id = cursor.getString(cursor.getColumnIndex("id"));
                String company_id = cursor.getString(cursor.getColumnIndex("company_id"));
                String sort_id = cursor.getString(cursor.getColumnIndex("sort_id"));
                String odor_id = cursor.getString(cursor.getColumnIndex("odor_id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String logo = cursor.getString(cursor.getColumnIndex("logo"));
                String initial = cursor.getString(cursor.getColumnIndex("initial"));
                String country = cursor.getString(cursor.getColumnIndex("country"));
                String city = cursor.getString(cursor.getColumnIndex("city"));
                String region = cursor.getString(cursor.getColumnIndex("region"));
                String search_count = cursor.getString(cursor.getColumnIndex("search_count"));
                String view_count = cursor.getString(cursor.getColumnIndex("view_count"));
                String remark = cursor.getString(cursor.getColumnIndex("remark"));
                String status = cursor.getString(cursor.getColumnIndex("status"));
                String is_recommend = cursor.getString(cursor.getColumnIndex("is_recommend"));
                String create_time = cursor.getString(cursor.getColumnIndex("create_time"));
                String update_time = cursor.getString(cursor.getColumnIndex("update_time"));
                String delete_time = cursor.getString(cursor.getColumnIndex("delete_time"));
                list.add(new DataBean(_id, company_id, sort_id, odor_id, name, null, null, logo, initial, country,
                        city, region, search_count, view_count, remark, status, is_recommend, create_time, update_time, delete_time));
            }
            // The list passed in is returned unchanged when the database is not open.
            cursor.close();
        }
        return list;
    }
}
