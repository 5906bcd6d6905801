/*
 * Single-method callback that reports a selected integer to its caller.
 */
package com.syrovia.view;

/**
 * 整型回调接口
 */
public interface IntCallback {
    void onSelected(int selection);
}
