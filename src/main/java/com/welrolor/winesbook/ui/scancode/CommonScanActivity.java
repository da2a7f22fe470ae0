/*
 * Decodes one camera preview frame at a time with ZXing and turns the code into a wine lookup.
 * initView limits the shared MultiFormatReader to the formats that the ScanMode extra's bits ask
 * for. initData runs the first scan, and the rescan button clears the shown text and runs another.
 * Each decoded frame is posted to the main thread, where scanResult shows its text and sends it to
 * the scan API, opening DetailsPageActivity on success. A frame with no code shows the scan_none
 * text instead.
 */
package com.welrolor.winesbook.ui.scancode;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseActivity;
import com.welrolor.winesbook.data.ScanBean;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.detail.DetailsPageActivity;
import com.welrolor.winesbook.ui.scancode.utils.Constant;
import com.welrolor.winesbook.ui.scancode.zxing.ScanListener;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.toast.ToastUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import camera.StandInCamera;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Scans a wine's QR or bar code (extra ScanMode, Constant's bit flags) from the camera's preview,
 * shows the text, looks the code up and opens the wine's detail page. Its views are set by
 * CommonScanActivity_ViewBinding.
 */
public class CommonScanActivity extends BaseActivity implements ScanListener {
    Button rescan;
    ImageView scan_image;
    ImageView authorize_return;
    TextView title;
    TextView scan_hint;
    TextView tv_scan_result;
    MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_code;
    }

    @Override
    protected void initView() {
        // Without the extra, ALL_MODE is used. Each bit adds its own formats, so a mode with only
        // the QR bit gives just QR_CODE, and a mode with only the barcode bit gives the five
        // one-dimensional formats.
        int mode = getIntent().getIntExtra(Constant.REQUEST_SCAN_MODE, Constant.REQUEST_SCAN_MODE_ALL_MODE);
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((mode & Constant.REQUEST_SCAN_MODE_QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if ((mode & Constant.REQUEST_SCAN_MODE_BARCODE_MODE) != 0) {
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.CODE_39);
        }
        // POSSIBLE_FORMATS tells the reader which of its format readers to set up.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        reader.setHints(hints);
    }

    @Override
    protected void initData() {
        scan();
    }

    @Override
    protected void setEvent() {
        // scan decodes a single frame, so after a result or a miss nothing more is read until this
        // button asks for another frame.
        rescan.setOnClickListener(v -> {
            tv_scan_result.setText("");
            scan();
        });
        authorize_return.setOnClickListener(v -> finish());
    }

    /**
     * Decodes one camera frame off the main thread and reports back on it.
     */
    private void scan() {
        StandInCamera.requestPreviewFrame((data, width, height) -> {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)));
            try {
                // decodeWithState keeps the readers set up by setHints, while decode would reset
                // the hints and try every format. A frame with no readable code throws, which
                // lands in scanError.
                Result result = reader.decodeWithState(bitmap);
                runOnUiThread(() -> scanResult(result, null));
            } catch (Exception e) {
                runOnUiThread(() -> scanError(e));
            } finally {
                // Clears the readers' state after every frame, found or not, before the next frame
                // is decoded.
                reader.reset();
            }
        });
    }

    @Override
    public void scanResult(Result result, Bundle res) {
        tv_scan_result.setText(result.getText());
        // The scan API runs on an io thread and answers on the main thread, where the activity may
        // start another activity or show a toast.
        ApiStore.createApi(ApiService.class)
                .scan(ConstantUtil.TOKEN, "android", result.getText())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ScanBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ScanBean scanBean) {
                        // 20000 is the success code: only then is data's id passed as the "id"
                        // extra to the detail page, and any other code shows the server's message.
                        if (scanBean.getCode() == 20000) {
                            Intent intent = new Intent(activity, DetailsPageActivity.class);
                            intent.putExtra("id", scanBean.getData().getId());
                            startActivity(intent);
                        } else {
                            ToastUtil.show(activity, scanBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void scanError(Exception e) {
        tv_scan_result.setText(getResources().getString(R.string.scan_none));
    }
}
