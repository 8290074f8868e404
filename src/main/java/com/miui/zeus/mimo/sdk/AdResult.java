/*
 * Instances come only from the factories: success keeps just a response, failure keeps an error
 * and its diagnosis info, and failureWithResponse keeps both a response and an error. isSuccessful
 * looks only at the error, so failureWithResponse with a null error counts as a success.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

// The outcome of a server call: the response, or the error and what the diagnosis should say about it.
public class AdResult<T> {
    private final T response;
    private final MimoAdError error;
    private final AdErrorInfo errorInfo;

    private AdResult(T response, MimoAdError error, AdErrorInfo errorInfo) {
        this.response = response;
        this.error = error;
        this.errorInfo = errorInfo;
    }

    public static <T> AdResult<T> success(T response) {
        return new AdResult<>(response, null, null);
    }

    public static <T> AdResult<T> failure(MimoAdError error, AdErrorInfo errorInfo) {
        // A null error is replaced by a default MimoAdError, so a result built by failure never
        // reads as successful.
        return new AdResult<>(null, error == null ? new MimoAdError() : error, errorInfo);
    }

    public static <T> AdResult<T> failureWithResponse(T response, MimoAdError error) {
        return new AdResult<>(response, error, null);
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public T getResponse() {
        return response;
    }

    public MimoAdError getError() {
        return error;
    }

    public AdErrorInfo getErrorInfo() {
        return errorInfo;
    }

    /**
     * The numeric code comes back as text, and null means the result carries no error.
     */
    public String getErrorCode() {
        return error == null ? null : String.valueOf(error.getCode());
    }

    public String getErrorMessage() {
        return error == null ? null : error.getMessage();
    }

    /**
     * Uses the message view of the info: for a type 2 info that is the error message, for the
     * other types the detail text without the stack.
     */
    public static String extractDetail(AdErrorInfo info) {
        return info == null ? null : info.getMessage();
    }

    public static String extractStack(AdErrorInfo info) {
        return info == null ? null : info.getStack();
    }
}
