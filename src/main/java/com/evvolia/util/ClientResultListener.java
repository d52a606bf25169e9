/*
 * Callback for a result of type T, or a failure code with a detail message.
 */
package com.evvolia.util;

public interface ClientResultListener<T> {
    void onFailure(int code, String detailMsg);

    void onSuccess(T result);
}
