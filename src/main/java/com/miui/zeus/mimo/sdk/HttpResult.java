/*
 * Holds either data or an AdErrorInfo. success leaves the error null, and failure leaves the data
 * null.
 */
package com.miui.zeus.mimo.sdk;

public final class HttpResult<T> {
    private final T data;
    private final AdErrorInfo error;

    private HttpResult(T data, AdErrorInfo error) {
        this.data = data;
        this.error = error;
    }

    public static <T> HttpResult<T> success(T data) {
        return new HttpResult<>(data, null);
    }

    public static <T> HttpResult<T> failure(AdErrorInfo error) {
        return new HttpResult<>(null, error);
    }

    /**
     * Judged only by the error being null, so success(null) counts as a success with null data.
     */
    public boolean isSuccess() {
        return error == null;
    }

    public T getData() {
        return data;
    }

    public AdErrorInfo getError() {
        return error;
    }
}
