package app.scan;

import com.google.zxing.Result;

import app.scan.decode.DecodeHandler;

/**
 * Hands a decode result to a scan callback: a code becomes a ScanResult, no code an onError with
 * no exception.
 */
class ScanResultAdapter implements DecodeHandler.ResultListener {
    final ScanBuilder builder;
    final ScanBase.ScanCallback callback;

    ScanResultAdapter(ScanBuilder builder, ScanBase.ScanCallback callback) {
        this.builder = builder;
        this.callback = callback;
    }

    @Override
    public void onResult(Result result) {
        if (result == null) {
            callback.onError(null);
        } else {
            callback.onResult(new ScanBase.ScanResult(result));
        }
    }
}
