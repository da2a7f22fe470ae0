package com.welrolor.winesbook.model;

import com.welrolor.winesbook.util.ConstantUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. The system property winesbook.base_url, when set, points every
 * request at another server (the stand-in on this machine) instead of the URL the code names.
 */
public class ApiStore {
    public static final String BASE_URL_SETTING = "winesbook.base_url";

    public static String baseUrl(String named) {
        return System.getProperty(BASE_URL_SETTING, named);
    }

    public static <T> T createApi(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl(ConstantUtil.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
