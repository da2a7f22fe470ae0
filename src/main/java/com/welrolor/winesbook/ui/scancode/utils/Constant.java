package com.welrolor.winesbook.ui.scancode.utils;

/**
 * Description: 用户常量名类
 */

public interface Constant {
    /*** 识别码模式类型 解码模式 是用于判断当前扫码界面需要识别什么码
     *  REQUEST_SCAN_MODE_QRCODE_MODE  识别模式 为 二维码
     *  REQUEST_SCAN_MODE_BARCODE_MODE 识别模式 为 条形码
     *  REQUEST_SCAN_MODE_ALL_MODE     识别模式 为 全部
     *  */
    int REQUEST_SCAN_MODE_QRCODE_MODE = 0x200;
    int REQUEST_SCAN_MODE_BARCODE_MODE = 0x100;
    /**
     * The modes are bit flags: ALL is 0x200 | 0x100 = 0x300, so either mode can be tested with a
     * bitwise AND.
     */
    int REQUEST_SCAN_MODE_ALL_MODE = REQUEST_SCAN_MODE_QRCODE_MODE | REQUEST_SCAN_MODE_BARCODE_MODE;
    /***
     * REQUEST_SCAN_MODE intent传递参数
     * 获取当前传递过来的码的模式类型
     */
    String REQUEST_SCAN_MODE = "ScanMode";

    /***
     * REQUEST_SCAN_TYPE_COMMON ：值是 0
     * REQUEST_SCAN_TYPE_REGIST ：值是 1
     * REQUEST_SCAN_TYPE ： intent传递参数的键
     */
    int REQUEST_SCAN_TYPE_COMMON = 0;
    int REQUEST_SCAN_TYPE_REGIST = 1;
    String REQUEST_SCAN_TYPE = "type";
}
