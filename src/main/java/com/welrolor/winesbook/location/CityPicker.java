/*
 * Builds and shows a full-screen city-picking dialog from settings chained on one instance. show()
 * puts the located city, a history row and a hot-cities row ahead of every city read from a SQLite
 * database. That database is copied from the app's assets on the first query. The search box swaps
 * that list for query results and back again. The rows field is shared by the search watcher and
 * the hover header decoration, so both see the list the adapter was last given. Picks, locate taps
 * and cancels go to the OnPickListener.
 */
package com.welrolor.winesbook.location;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.location.adapter.CityListAdapter;
import com.welrolor.winesbook.location.adapter.InnerListener;
import com.welrolor.winesbook.location.adapter.OnPickListener;
import com.welrolor.winesbook.location.db.DBConfig;
import com.welrolor.winesbook.location.model.City;
import com.welrolor.winesbook.location.model.HotCity;
import com.welrolor.winesbook.location.model.LocateState;
import com.welrolor.winesbook.location.model.LocatedCity;
import com.welrolor.winesbook.view.HoverItemDecoration;
import com.welrolor.winesbook.view.IndexView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The city picker: a full-screen dialog with the located city, the history and the hot cities in
 * its first three rows, then every city of the city database by pinyin, a search box and a letter
 * bar. The database ships as an asset and is copied into the app's databases on first use.
 */
public class CityPicker {
    private final FragmentActivity activity;
    private boolean enableAnimation;
    private int animationStyle;
    private LocatedCity locatedCity;
    /**
     * Both lists start empty, so show() works when setHotCities or setHistory is never called.
     */
    private List<HotCity> hotCities = new ArrayList<>();
    private List<HotCity> history = new ArrayList<>();
    private OnPickListener onPickListener;
    /** The rows shown now: the three picker rows and all cities, or the search results. */
    private List<City> rows;

    private CityPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public CityPicker enableAnimation(boolean enable) {
        this.enableAnimation = enable;
        return this;
    }

    public CityPicker setAnimationStyle(int style) {
        this.animationStyle = style;
        return this;
    }

    /**
     * Must be called before show(), which adds this city as the first row and reads its name.
     */
    public CityPicker setLocatedCity(LocatedCity city) {
        this.locatedCity = city;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> cities) {
        this.hotCities = cities;
        return this;
    }

    public CityPicker setHistory(List<HotCity> cities) {
        this.history = cities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
        return this;
    }

    /**
     * Each call builds a new dialog and adapter and re-reads the database, using the settings as
     * they stand at that moment.
     */
    public void show() {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        dialog.setContentView(R.layout.cp_dialog_city_picker);
        // Without enableAnimation(true) the dialog keeps its theme's window animations;
        // animationStyle is read only here.
        if (enableAnimation) dialog.getWindow().setWindowAnimations(animationStyle);
        final List<City> all = new ArrayList<>();
        all.add(locatedCity);
        // The two labelled rows sit at positions 1 and 2, so cities from the database start at
        // position 3.
        all.add(new HotCity(activity.getString(R.string.cp_history), "", ""));
        all.add(new HotCity(activity.getString(R.string.cp_hot_cities), "", ""));
        all.addAll(cities(""));
        rows = all;
        // An empty located name tells the adapter a fix is still pending; any non-empty name
        // counts as success.
        int state = TextUtils.isEmpty(locatedCity.getName()) ? LocateState.LOCATING : LocateState.SUCCESS;
        final CityListAdapter adapter = new CityListAdapter(activity, all, hotCities, state, history);
        adapter.setShowHistory(true);
        adapter.setInnerListener(new InnerListener() {
            @Override
            public void dismiss(int position, City data) {
                // dismiss() does not fire the cancel listener set below, so a pick reports onPick
                // only and never onCancel.
                dialog.dismiss();
                if (onPickListener != null) onPickListener.onPick(position, data);
            }

            @Override
            public void locate() {
                if (onPickListener != null) onPickListener.onLocate();
            }
        });
        RecyclerView rv = dialog.findViewById(R.id.cp_city_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rv.setLayoutManager(layoutManager);
        adapter.setLayoutManager(layoutManager);
        // The lambda reads the rows field at draw time rather than the local list, so headers
        // follow the search results once rows is replaced.
        rv.addItemDecoration(new HoverItemDecoration(activity, position -> rows.get(position).getSection()));
        rv.setAdapter(adapter);
        IndexView indexView = dialog.findViewById(R.id.cp_side_index_bar);
        indexView.setShowTextDialog(dialog.findViewById(R.id.cp_overlay));
        indexView.setOnTouchingLetterChangedListener(adapter::scrollToSection);
        ((EditText) dialog.findViewById(R.id.cp_search_box)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a key of only spaces restores the full list.
                String key = s.toString().trim();
                // An empty key reuses the list built in show(), with its three picker rows,
                // instead of querying again; rows is set before updateData so the decoration and
                // adapter agree.
                rows = key.isEmpty() ? all : cities(key);
                adapter.setShowHistory(key.isEmpty());
                adapter.updateData(rows);
            }
        });
        dialog.findViewById(R.id.cp_cancel).setOnClickListener(v -> dialog.cancel());
        // Fires for the cancel button and for the Back key, since both cancel the dialog.
        dialog.setOnCancelListener(d -> {
            if (onPickListener != null) onPickListener.onCancel();
        });
        dialog.show();
    }

    /** The cities whose name or pinyin holds key ("" for all), by pinyin. */
    private List<City> cities(String key) {
        // The copy under the app's databases directory is reused once it exists, so the asset is
        // copied only on the first query.
        File file = activity.getDatabasePath(DBConfig.LATEST_DB_NAME);
        if (!file.exists()) copyDatabase(file);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Both patterns wrap key in %, so "" gives "%%", which matches every row whose name or
        // pinyin is not null; results come back ordered by pinyin.
        Cursor cursor = db.rawQuery("SELECT * FROM " + DBConfig.TABLE_NAME + " WHERE " + DBConfig.COLUMN_C_NAME
                + " LIKE ? OR " + DBConfig.COLUMN_C_PINYIN + " LIKE ? ORDER BY " + DBConfig.COLUMN_C_PINYIN,
                new String[]{"%" + key + "%", "%" + key + "%"});
        List<City> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(new City(cursor.getString(cursor.getColumnIndex(DBConfig.COLUMN_C_NAME)),
                    cursor.getString(cursor.getColumnIndex(DBConfig.COLUMN_C_PROVINCE)),
                    cursor.getString(cursor.getColumnIndex(DBConfig.COLUMN_C_PINYIN)),
                    cursor.getString(cursor.getColumnIndex(DBConfig.COLUMN_C_CODE))));
        }
        // Cursor and database are closed on every call, so each search opens the file anew.
        cursor.close();
        db.close();
        return list;
    }

    private void copyDatabase(File file) {
        // Creates the databases directory, which may not exist yet.
        file.getParentFile().mkdirs();
        try (InputStream in = activity.getAssets().open(DBConfig.LATEST_DB_NAME);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            // A failed copy becomes an unchecked exception that propagates out of cities() and
            // show().
            throw new IllegalStateException("Cannot copy the city database", e);
        }
    }
}
