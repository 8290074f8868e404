/*
 * Implemented by results that report the DiagnosisStep they belong to.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

public interface StepResultInterface {
    DiagnosisStep getStep();
}
