/*
 * Checks that the local table store fills from what the test server sends. The table definitions
 * come through the app's own API. The row statements come from a raw HTTP call to the same server.
 * After they are inserted, each query of the dao is compared with the server store's collection of
 * the same name: brands and odors by id and name, and countries, regions and sorts by count only.
 */
package com.welrolor.winesbook.sql;

import com.welrolor.winesbook.StandInTest;
import com.welrolor.winesbook.data.SqliteBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;

public class DataBaseDaoTest extends StandInTest {

    @Test
    public void tablesFromTheServerGiveBackItsRows() throws Exception {
        // blockingFirst waits for the first answer of the "android" sqlite call; its data holds
        // the table definitions that the dao is built on.
        SqliteBean.Data tables = ApiStore.createApi(ApiService.class).sqlite("android").blockingFirst().getData();
        DataBaseDao dao = new DataBaseDao(RuntimeEnvironment.getApplication(), tables);
        // The app's bean for sqlite_updateData carries no rows, so they are read from the raw answer.
        String answer = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "index/Index/sqlite_updateData")
                .post(new FormBody.Builder().add("timestamp", "").build()).build()).execute().body().string();
        // The answer's "data" array holds one string per element, and each string is taken whole
        // as one statement for insertAll.
        JsonArray rows = new JsonParser().parse(answer).getAsJsonObject().getAsJsonArray("data");
        String[] statements = new String[rows.size()];
        for (int i = 0; i < statements.length; i++) statements[i] = rows.get(i).getAsString();
        dao.insertAll(statements);

        List<String> brands = new ArrayList<>();
        // The brands are ordered by id because names() lists the store in its own order, so both
        // lists must follow the same id order to compare equal.
        for (DataBean b : dao.queryAll("select * from bro_brand order by id")) brands.add(b.getId() + " " + b.getName());
        assertEquals(names("brands", "name"), brands);
        List<String> odors = new ArrayList<>();
        for (OdorDataBean o : dao.odorQuery()) odors.add(o.getId() + " " + o.getOdor_name());
        assertEquals(names("odors", "odor_name"), odors);
        assertEquals(server.store().list("countries").size(), dao.countryQuery().size());
        assertEquals(server.store().list("regions").size(), dao.brandRegionQuery().size());
        assertEquals(server.store().list("sorts").size(), dao.sortQuery().size());
    }

    /**
     * Builds "id value" strings, such as "1 name", in the store's list order, in the same shape
     * the dao rows are turned into above.
     */
    private List<String> names(String collection, String field) {
        List<String> out = new ArrayList<>();
        server.store().list(collection).forEach(e -> out.add(e.getAsJsonObject().get("id").getAsString() + " "
                + e.getAsJsonObject().get(field).getAsString()));
        return out;
    }
}
