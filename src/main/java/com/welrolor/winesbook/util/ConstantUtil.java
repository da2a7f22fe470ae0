/*
 * Holds app-wide constants and static state: a first-launch key name, a service base address, a
 * broadcast name, four record lists and a token. Any code that reads or writes these fields shares
 * them.
 */
package com.welrolor.winesbook.util;

import com.welrolor.winesbook.sql.BrandRegionDataBean;
import com.welrolor.winesbook.sql.CountryDataBean;
import com.welrolor.winesbook.sql.OdorDataBean;
import com.welrolor.winesbook.sql.SortDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 用于存放整个应用使用的常量（类型：BaseURL）
 */

public class ConstantUtil {
    // 首次进入标记的键名
    public static final String First ="First";

    public static final String BASE_URL ="https://backend.example/api/";

    public static String NETBROADCAST= "CONNECTIVITY_CHANGE";
    // 记录红酒香味数据
    public static List<OdorDataBean> odorDataBeen = new ArrayList<>();
    // 记录国家
    public static List<CountryDataBean> countryDataBeen = new ArrayList<>();
    // 记录品牌产地
    public static  List<BrandRegionDataBean> brandRegionDataBeen = new ArrayList<>();
    // 记录红酒的类型
    public static  List<SortDataBean> sortDataBeen = new ArrayList<>();
    // 记录请求到的 token 标记
    public static String TOKEN ;

}
