package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * Records the outcome of one DiagnosisStep: the step plus either an error code and message or a
 * free-text detail. Each static factory sets the step and one of those groups, leaving the other
 * fields at their defaults of 0 or null. createFromThrowable builds its detail from the exception
 * through describeThrowable.
 */
public class StepResult implements StepResultInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    private DiagnosisStep step;
    /**
     * Non-zero only when set by createWithError or createFromAdError.
     */
    private int errorCode;
    private String errorMessage;
    /**
     * Set only by createFromThrowable and createWithDetail.
     */
    private String detail;

    public static StepResult create(DiagnosisStep step) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{step}, null, changeQuickRedirect, true, 2034, new Class[]{DiagnosisStep.class}, StepResult.class);
        if (proxy.isSupported) {
            return (StepResult) proxy.result;
        }
        StepResult result = new StepResult();
        result.step = step;
        return result;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getDetail() {
        return this.detail;
    }

    public static StepResult createFromThrowable(DiagnosisStep step, Throwable e) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{step, e}, null, changeQuickRedirect, true, 2035, new Class[]{DiagnosisStep.class, Throwable.class}, StepResult.class);
        if (proxy.isSupported) {
            return (StepResult) proxy.result;
        }
        StepResult result = new StepResult();
        result.step = step;
        result.detail = describeThrowable(e);
        return result;
    }

    public static StepResult createWithDetail(DiagnosisStep step, String detail) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{step, detail}, null, changeQuickRedirect, true, 2036, new Class[]{DiagnosisStep.class, String.class}, StepResult.class);
        if (proxy.isSupported) {
            return (StepResult) proxy.result;
        }
        StepResult result = new StepResult();
        result.step = step;
        result.detail = detail;
        return result;
    }

    public static StepResult createWithError(DiagnosisStep step, int errorCode, String errorMessage) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{step, new Integer(errorCode), errorMessage}, null, changeQuickRedirect, true, 2037, new Class[]{DiagnosisStep.class, Integer.TYPE, String.class}, StepResult.class);
        if (proxy.isSupported) {
            return (StepResult) proxy.result;
        }
        StepResult result = new StepResult();
        result.step = step;
        result.errorCode = errorCode;
        result.errorMessage = errorMessage;
        return result;
    }

    public static StepResult createFromAdError(DiagnosisStep step, MimoAdError adError) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{step, adError}, null, changeQuickRedirect, true, 2038, new Class[]{DiagnosisStep.class, MimoAdError.class}, StepResult.class);
        if (proxy.isSupported) {
            return (StepResult) proxy.result;
        }
        StepResult result = new StepResult();
        result.step = step;
        // adError must be non-null; its ERROR_CODE and ERROR_MSG fields are copied as they stand.
        result.errorCode = adError.ERROR_CODE;
        result.errorMessage = adError.ERROR_MSG;
        return result;
    }

    @Override
    public DiagnosisStep getStep() {
        return this.step;
    }

    private static String describeThrowable(Throwable e) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{e}, null, changeQuickRedirect, true, 2039, new Class[]{Throwable.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Prefers the full stack trace text from Logger and falls back to the exception message
        // when that text is empty.
        String log = Logger.getStackTraceString(e);
        if (TextUtils.isEmpty(log)) {
            log = e.getMessage();
        }
        // Non-empty text gets four leading spaces; empty or null text is returned unchanged.
        if (!TextUtils.isEmpty(log)) {
            log = "    " + log;
        }
        return log;
    }
}
