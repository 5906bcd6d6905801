/*
 * Defines a single callback that takes a finished request's result as Object.
 */
package com.syrovia.cloud;

/**
 * 云端请求完成时的回调：成功时传入结果对象，失败时传入{@link ApiResult}。
 */
public interface OnComplateCallback {
    void onComplate(Object result);
}
