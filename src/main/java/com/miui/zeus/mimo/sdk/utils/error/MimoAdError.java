/*
 * A mutable pair of code and message held in public fields. The getters and setters read and write
 * the same two fields, and toString prints both.
 */
package com.miui.zeus.mimo.sdk.utils.error;

public class MimoAdError {
    public int ERROR_CODE;
    public String ERROR_MSG;

    /**
     * Built without arguments, the code is 0 and the message is null until they are set.
     */
    public MimoAdError() {
    }

    public MimoAdError(int code, String message) {
        ERROR_CODE = code;
        ERROR_MSG = message;
    }

    public int getCode() {
        return ERROR_CODE;
    }

    public String getMessage() {
        return ERROR_MSG;
    }

    public void setErrorCode(int code) {
        ERROR_CODE = code;
    }

    public void setErrorMessage(String message) {
        ERROR_MSG = message;
    }

    @Override
    public String toString() {
        return "MimoAdError{code=" + ERROR_CODE + ", msg=" + ERROR_MSG + "}";
    }
}
