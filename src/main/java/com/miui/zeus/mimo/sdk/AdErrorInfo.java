/*
 * The constructor that is chosen decides which fields are filled, and the getters combine them:
 * getDetail joins the detail text and the stack trace, while getMessage returns the error message
 * for type 2 and the detail text for the other types.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

// What went wrong at which diagnosis step. Type 0: the step alone, 1: with a detail text, 2: with a code and message.
public class AdErrorInfo {
    private final DiagnosisStep step;
    private final int type;
    private String detail;
    private String stack;
    private int errorCode;
    private String errorMessage;

    public AdErrorInfo(DiagnosisStep step, String detail, Throwable e) {
        this.step = step;
        this.stack = e == null ? null : Logger.getStackTraceString(e);
        // With no detail given, the exception's message is used; String.valueOf turns a null
        // message into the text "null", so type becomes 1 whenever an exception is passed.
        this.detail = detail == null ? (e == null ? null : String.valueOf(e.getMessage())) : detail;
        this.type = this.detail == null && this.stack == null ? 0 : 1;
    }

    public AdErrorInfo(DiagnosisStep step, int errorCode, String errorMessage) {
        this.step = step;
        this.type = 2;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getType() {
        return type;
    }

    public DiagnosisStep getStep() {
        return step;
    }

    public String getDetail() {
        // E.g. detail "timeout" plus a stack gives "timeout", a newline, then the stack; either
        // one alone is returned as it is, and both null give null.
        return stack == null ? detail : (detail == null ? stack : detail + "\n" + stack);
    }

    public String getMessage() {
        return type == 2 ? errorMessage : detail;
    }

    public String getStack() {
        return stack;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
