/*
 * Lists failure points of ad loading. Each has a reason text, a fix suggestion and a level that
 * says which detail goes with the reason; the getters join that detail into the texts.
 */
package com.miui.zeus.mimo.sdk.diagnosis;

public enum DiagnosisStep {
    KEY_EXCEPTION_WHEN_EXECUTE_AD_REQUEST(1, "An exception was thrown while the ad request ran",
            "Check the network and the request parameters (app id, ad position id), then request again"),
    KEY_EXCEPTION_WHEN_DOWNLOAD_TO_FILE(1, "An exception was thrown while an ad resource was downloaded to a file",
            "Check the network and that the app's files directory is writable and has free space"),
    KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE(1, "A downloaded ad resource could not be committed to the file cache",
            "Check that the app's files directory is writable and has free space");

    // 1: reason plus a throwable or detail text; 2: reason plus an error code and message; 3: the reason alone
    private final int reasonLevel;
    private final String reason;
    private final String suggest;

    DiagnosisStep(int reasonLevel, String reason, String suggest) {
        this.reasonLevel = reasonLevel;
        this.reason = reason;
        this.suggest = suggest;
    }

    public int getReasonLevel() {
        return reasonLevel;
    }

    public String getErrorReason() {
        return reason;
    }

    /**
     * A null or empty detail gives the bare reason. Otherwise the result is the reason, a colon, a
     * newline and then the detail.
     */
    public String getThrowableReason(String detail) {
        return detail == null || detail.isEmpty() ? reason : reason + ":\n" + detail;
    }

    /**
     * Example: code 404 with message "not found" gives the reason followed by " (code 404, not
     * found)". A null message drops the comma part and leaves " (code 404)".
     */
    public String getErrorReason(int errorCode, String errorMessage) {
        return reason + " (code " + errorCode + (errorMessage == null ? "" : ", " + errorMessage) + ")";
    }

    public String getSuggest() {
        return suggest;
    }

    /**
     * Appends the code to the suggestion, for example " (error code 7)".
     */
    public String getSuggest(int errorCode) {
        return suggest + " (error code " + errorCode + ")";
    }
}
