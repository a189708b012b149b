/*
 * Reports an operation's outcome: either a result object, or an error code and message.
 */
package com.neusoft.nmaf.im;

/** 异步操作结果，在主线程回调 */
public interface ResultCallback {
    void onSuccess(Object result);

    void onError(int code, String msg);
}
