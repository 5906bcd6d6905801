package com.syrovia.scanner.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.huawei.hms.ml.scan.HmsScanBase;

import java.io.IOException;
import java.util.EnumSet;
import java.util.Set;

import app.resources.ViewIds;
import app.scan.LayoutIds;
import app.scan.camera.CameraManager;
import app.scan.decode.DecodeHandler;

/**
 * Camera scan screen. Extras: "supportScanType" (HmsScanBase scan types; every type when absent)
 * and "scanLayout" (a layout whose SurfaceView has the id scan_area; the default layout when
 * absent). Preview frames are decoded with zxing until a code is read; the screen then finishes
 * with RESULT_OK and the code's text and format name in EXTRA_TEXT and EXTRA_FORMAT.
 */
public class HuaWeiCaptureActivity extends Activity implements SurfaceHolder.Callback, DecodeHandler.ResultListener {
    public static final String EXTRA_TEXT = "scanResult";
    public static final String EXTRA_FORMAT = "scanFormat";

    /** Each HmsScanBase scan type and the zxing format it names, pairwise. */
    private static final int[] SCAN_TYPES = {
            HmsScanBase.QRCODE_SCAN_TYPE, HmsScanBase.AZTEC_SCAN_TYPE, HmsScanBase.DATAMATRIX_SCAN_TYPE,
            HmsScanBase.PDF417_SCAN_TYPE, HmsScanBase.CODE39_SCAN_TYPE, HmsScanBase.CODE93_SCAN_TYPE,
            HmsScanBase.CODE128_SCAN_TYPE, HmsScanBase.EAN13_SCAN_TYPE, HmsScanBase.EAN8_SCAN_TYPE,
            HmsScanBase.ITF14_SCAN_TYPE, HmsScanBase.UPCCODE_A_SCAN_TYPE, HmsScanBase.UPCCODE_E_SCAN_TYPE,
            HmsScanBase.CODABAR_SCAN_TYPE};
    private static final BarcodeFormat[] SCAN_FORMATS = {
            BarcodeFormat.QR_CODE, BarcodeFormat.AZTEC, BarcodeFormat.DATA_MATRIX,
            BarcodeFormat.PDF_417, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.ITF, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.CODABAR};

    private final Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
    private DecodeHandler decodeHandler;
    private SurfaceView surfaceView;
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int scanLayout = getIntent().getIntExtra("scanLayout", -1);
        setContentView(scanLayout > 0 ? scanLayout : LayoutIds.activity_capture);
        surfaceView = findViewById(ViewIds.scan_area);
        // An empty set lets the decoder try every format group.
        int[] scanTypes = getIntent().getIntArrayExtra("supportScanType");
        if (scanTypes != null) {
            for (int scanType : scanTypes) {
                for (int i = 0; i < SCAN_TYPES.length; i++) {
                    if ((scanType & SCAN_TYPES[i]) != 0) {
                        formats.add(SCAN_FORMATS[i]);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            startScan(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        if (decodeHandler != null) {
            decodeHandler.quit();
            decodeHandler = null;
        }
        CameraManager.close();
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void startScan(SurfaceHolder holder) {
        if (decodeHandler != null) {
            return;
        }
        try {
            if (CameraManager.open(holder) == null) {
                finish();
                return;
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            finish();
            return;
        }
        // Starts the preview and asks for the first frame.
        decodeHandler = new DecodeHandler(this, formats, null, null, null);
    }

    @Override
    public void onResult(Result result) {
        if (decodeHandler == null) {
            return;
        }
        if (result == null) {
            // Nothing in this frame: decode the next one.
            decodeHandler.requestDecode();
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_TEXT, result.getText());
        data.putExtra(EXTRA_FORMAT, result.getBarcodeFormat().name());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            startScan(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
