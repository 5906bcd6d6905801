/*
 * Permission callback created by DzPrinterManager.connect; it stores the printer address at
 * construction and asks PrinterManager to connect once permission succeeds.
 */
package com.syrovia.manager;

import com.syrovia.common.PermissionUtils;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterManager;

/**
 * 获取蓝牙权限成功后连接打印机
 */
final class ConnectCallback extends PermissionUtils.PermissionCallback {
    final IDzPrinter.PrinterAddress printer;

    ConnectCallback(IDzPrinter.PrinterAddress printer) {
        this.printer = printer;
    }

    @Override
    public void onSuccess(String[] permissions) {
        PrinterManager.getInstance().connect(this.printer);
    }
}
