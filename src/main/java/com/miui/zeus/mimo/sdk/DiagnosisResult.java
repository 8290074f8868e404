/*
 * Pairs a diagnosis step with the StepResult derived from the throwable it raised; both fields are
 * set only in create and are exposed through getters alone.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class DiagnosisResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    private DiagnosisStep step;
    private StepResult detail;

    /**
     * Stores the step and builds the detail from both the step and the throwable via
     * StepResult.createFromThrowable; if a patch redirect handles the call, its instance is
     * returned instead.
     */
    public static DiagnosisResult create(DiagnosisStep step,
            Throwable e) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{step, e}, null, changeQuickRedirect, true, 2016,
                new Class[]{DiagnosisStep.class, Throwable.class}, DiagnosisResult.class);
        if (result.isSupported) {
            return (DiagnosisResult) result.result;
        }
        DiagnosisResult diagnosis = new DiagnosisResult();
        diagnosis.step = step;
        diagnosis.detail = StepResult.createFromThrowable(step, e);
        return diagnosis;
    }

    public DiagnosisStep getStep() {
        return step;
    }

    public StepResult getDetail() {
        return detail;
    }
}
