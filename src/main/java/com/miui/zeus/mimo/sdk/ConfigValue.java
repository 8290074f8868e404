/*
 * Holds either a value or an error: of wraps a value, and fail records the diagnosis step and
 * message as an AdErrorInfo with no exception.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

public final class ConfigValue<T> {
    private final T value;
    private final AdErrorInfo error;

    private ConfigValue(T value, AdErrorInfo error) {
        this.value = value;
        this.error = error;
    }

    public static <T> ConfigValue<T> of(T value) {
        return new ConfigValue<>(value, null);
    }

    public static <T> ConfigValue<T> fail(DiagnosisStep step, String message) {
        return new ConfigValue<>(null, new AdErrorInfo(step, message, null));
    }

    /**
     * Success depends only on the error, so of(null) still counts as a success with a null value.
     */
    public boolean isSuccess() {
        return error == null;
    }

    public T getValue() {
        return value;
    }

    public AdErrorInfo getError() {
        return error;
    }
}
