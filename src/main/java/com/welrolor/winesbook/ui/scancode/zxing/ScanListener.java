package com.welrolor.winesbook.ui.scancode.zxing;

import android.os.Bundle;

import com.google.zxing.Result;

/**
 * 扫一扫接口回调
 *
 */
public interface ScanListener {
    // 获得扫描结果
    void scanResult(Result result, Bundle res);

    // 扫描出错时调用
    void scanError(Exception e);
}
