/*
 * Collects per-key step errors and an optional single diagnosis while SDK debug mode is on, then
 * writes one summary to the Android error log and reports whether it carried a hint. Callers
 * record errors with putPendingError or putRecentError, clear them with the remove methods, and
 * flag crashes or timeouts; logDiagnosis then reads that shared state. A set diagnosis takes
 * priority. Otherwise, with no crash or timeout flagged, no errors are listed. Failing both, keys
 * from the two maps are merged and each key's errors are rendered through buildErrorDetail. All
 * state lives in one singleton, and nothing in the class resets the crash and timeout flags.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DiagnosisReporter {

    /**
     * Lazy-holder singleton: the JVM initializes this nested class, and so creates the single
     * instance, only on the first call to its getInstance.
     */
    public static class InstanceHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        private static final DiagnosisReporter instance = new DiagnosisReporter();

        private InstanceHolder() {
        }

        public static DiagnosisReporter getInstance() {
            return instance;
        }
    }

    public static DiagnosisReporter getInstance() {
        // Each method first offers the call to PatchProxy; when it answers isSupported, its result
        // replaces the body below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 2017, new Class[]{}, DiagnosisReporter.class);
        if (proxy.isSupported) {
            return (DiagnosisReporter) proxy.result;
        }
        return InstanceHolder.getInstance();
    }

    private static final String logTag = mimo_1011.s.s.s.d(new byte[]{}, "");

    /**
     * Errors per key still outstanding; buildKeyReport shows these in preference to recent ones
     * for the same key. LinkedHashMap keeps keys in first-insertion order, which sets the report
     * numbering.
     */
    private final Map<String, List<StepResult>> pendingErrors = new LinkedHashMap<>();
    /**
     * Errors per key kept as a fallback, shown only for keys with no pending errors.
     */
    private final Map<String, List<StepResult>> recentErrors = new LinkedHashMap<>();
    /**
     * When set with a non-null step, logDiagnosis reports it alone and skips the per-key listing.
     */
    private DiagnosisResult diagnosis;
    /**
     * Sticky flags: either one makes logDiagnosis list per-key errors when no diagnosis text
     * exists.
     */
    private boolean crashed;
    private boolean timedOut;

    private DiagnosisReporter() {
    }

    /**
     * Returns null when no diagnosis or no step is set, which logDiagnosis treats as having no
     * diagnosis. The step's throwable reason is included only at reason level 1, and the
     * suggestion always follows.
     */
    private String buildDiagnosisText() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2028, new Class[]{}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        if (diagnosis == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        DiagnosisStep step = diagnosis.getStep();
        if (step == null) {
            return null;
        }

        text.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
        StepResult errorDetail = diagnosis.getDetail();
        if (step.getReasonLevel() == 1) {
            text.append(step.getThrowableReason(errorDetail.getDetail()));
        }
        text.append("\n")
                .append(mimo_1011.s.s.s.d(new byte[]{}, ""))
                .append(step.getSuggest())
                .append("\n")
        ;

        return text.toString();
    }

    public void setDiagnosis(DiagnosisResult diagnosis) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{diagnosis}, this, changeQuickRedirect, false, 2019, new Class[]{DiagnosisResult.class}, void.class);
        if (proxy.isSupported) {
            return;
        }

        // Ignored while reporting is disabled, so a diagnosis set outside debug mode is not kept.
        if (!isEnabled()) {
            return;
        }

        this.diagnosis = diagnosis;
    }

    public boolean isEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2018, new Class[]{}, boolean.class);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Enabled only with an application context and the SDK debug switch on. Every public
        // mutator and logDiagnosis check this first, so while disabled they change nothing.
        return SdkEnvironment.getAppContext() != null && MimoSdkInitHolder.isDebugOn();
    }

    public void markCrashed() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2020, new Class[]{}, void.class);
        if (proxy.isSupported) {
            return;
        }

        if (!isEnabled()) {
            return;
        }

        crashed = true;
    }

    public void markTimedOut() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2023, new Class[]{}, void.class);
        if (proxy.isSupported) {
            return;
        }

        if (!isEnabled()) {
            return;
        }

        timedOut = true;
    }

    /**
     * Builds one log message and ends in one of three ways, each logging once at error level and
     * reporting once.
     */
    public void logDiagnosis() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2026, new Class[]{}, void.class);
        if (proxy.isSupported) {
            return;
        }

        if (!isEnabled()) {
            return;
        }

        StringBuilder logText = new StringBuilder();
        logText.append(" \n");

        logText.append(mimo_1011.s.s.s.d(new byte[]{}, "")
                + MimoSdkInitHolder.getVersionName() + mimo_1011.s.s.s.d(new byte[]{}, ""));
        logText.append("\n");

        logText.append(mimo_1011.s.s.s.d(new byte[]{}, ""));

        String diagnosisText = buildDiagnosisText();
        if (diagnosisText == null) {
            logText.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
        } else {
            logText.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
            logText.append(diagnosisText);
            logText.append("\n");
            logText.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
            logText.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
        }
        // A diagnosis wins: report a hint (reportResult(false)) and stop before the per-key
        // listing.
        if (diagnosisText != null) {
            Log.e(logTag, logText.toString());
            reportResult(false);
            return;
        }

        // No diagnosis and neither a crash nor a timeout: nothing to explain, so report no_hint.
        if (!crashed && !timedOut) {
            logText.append("\n")
                    .append(mimo_1011.s.s.s.d(new byte[]{}, ""))
                    .append(mimo_1011.s.s.s.d(new byte[]{}, ""))
            ;

            Log.e(logTag, logText.toString());
            reportResult(true);
            return;
        }

        // Only keys whose error list is non-empty take part.
        List<String> uuidList = collectKeys();

        logText.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
        String keyReport = buildKeyReport(uuidList);
        if (keyReport == null) {
            logText.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
            logText.append("\n\n");
            logText.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
            logText.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
        } else {
            logText.append(mimo_1011.s.s.s.d(new byte[]{}, "") + uuidList.size() + mimo_1011.s.s.s.d(new byte[]{}, ""));
            logText.append(keyReport);
            logText.append("\n\n");
            logText.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
            logText.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
        }

        Log.e(logTag, logText.toString());
        // An empty key list gives a null report and so no_hint; any listed key gives hint.
        reportResult(keyReport == null);
    }

    public void putRecentError(String key, StepResult err) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, err}, this, changeQuickRedirect, false, 2024, new Class[]{String.class, StepResult.class}, void.class);
        if (proxy.isSupported) {
            return;
        }

        if (!isEnabled()) {
            return;
        }

        // Null or empty keys are dropped.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        List<StepResult> list = recentErrors.get(key);
        if (list == null) {
            list = new ArrayList<>();
        }

        // Replaces an earlier error for the same step instead of adding a second, and the new one
        // goes to the end; e.g. [A(step1), B(step2)] plus C(step1) becomes [B, C].
        int idx = indexOfError(list, err);
        if (idx >= 0) {
            list.remove(idx);
        }

        list.add(err);
        // Putting an existing key again keeps its original position in the LinkedHashMap.
        recentErrors.put(key, list);
    }

    public void putPendingError(String key, StepResult err) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, err}, this, changeQuickRedirect, false, 2021, new Class[]{String.class, StepResult.class}, void.class);
        if (proxy.isSupported) {
            return;
        }

        if (!isEnabled()) {
            return;
        }

        if (TextUtils.isEmpty(key)) {
            return;
        }

        List<StepResult> list = pendingErrors.get(key);
        if (list == null) {
            list = new ArrayList<>();
        }

        // Same one-entry-per-step rule as putRecentError.
        int idx = indexOfError(list, err);
        if (idx >= 0) {
            list.remove(idx);
        }

        list.add(err);
        pendingErrors.put(key, list);
    }

    public void removeRecentError(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2025, new Class[]{String.class}, void.class);
        if (proxy.isSupported) {
            return;
        }

        if (!isEnabled()) {
            return;
        }

        // Drops every error stored for the key; removing and then re-adding a key moves it to the
        // end of the report order.
        recentErrors.remove(key);
    }

    public void removePendingError(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2022, new Class[]{String.class}, void.class);
        if (proxy.isSupported) {
            return;
        }

        if (!isEnabled()) {
            return;
        }

        // Same as removeRecentError, for the pending map.
        pendingErrors.remove(key);
    }

    /**
     * Expects a non-null list; an empty one gives null, which logDiagnosis reads as nothing to
     * report.
     */
    private String buildKeyReport(List<String> uuidList) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uuidList}, this, changeQuickRedirect, false, 2029, new Class[]{List.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        if (uuidList.isEmpty()) {
            return null;
        }

        StringBuilder text = new StringBuilder();
        for (int i = 0; i < uuidList.size(); ++i) {
            String uuid = uuidList.get(i);
            text.append("\n");
            // Entries are numbered from 1 in key order.
            int no = i + 1;
            text.append(no + mimo_1011.s.s.s.d(new byte[]{}, "") + uuid + "\n");
            List<StepResult> pendingList = pendingErrors.get(uuid);
            // Pending errors take priority; when present, the key's recent errors are not shown.
            if (pendingList != null && !pendingList.isEmpty()) {
                text.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
                text.append(buildErrorDetail(pendingList));
                continue;
            }

            text.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
            List<StepResult> recentList = recentErrors.get(uuid);
            if (recentList != null && !recentList.isEmpty()) {
                text.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
                text.append(buildErrorDetail(recentList));
                continue;
            }

            // Reached only when neither map holds errors for the key.
            text.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
        }

        return text.toString();
    }

    private void reportResult(boolean noHint) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(noHint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2027, new Class[]{boolean.class}, void.class);
        if (proxy.isSupported) {
            return;
        }

        // Sends a diagnosis event whose value is no_hint or hint, stamped with the current
        // wall-clock time in milliseconds.
        AdTracker.reportSimpleEvent("diagnosis",
                noHint ? "no_hint"
                : "hint",
                System.currentTimeMillis());
    }

    /**
     * Null or empty input gives null; a list whose entries all lack a step gives an empty string.
     */
    private String buildErrorDetail(List<StepResult> errList) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errList}, this, changeQuickRedirect, false, 2030, new Class[]{List.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        if (errList == null || errList.isEmpty()) {
            return null;
        }

        StringBuilder detail = new StringBuilder();
        int index = 0;
        for (StepResult result : errList) {
            if (result == null) {
                continue;
            }
            DiagnosisStep step = result.getStep();
            if (step == null) {
                continue;
            }

            // index counts only rendered entries, so skipped nulls leave no gaps in the numbering,
            // and each entry after the first starts on a new line.
            if (++index > 1) {
                detail.append("\n");
            }

            detail.append(mimo_1011.s.s.s.d(new byte[]{}, "") + index + mimo_1011.s.s.s.d(new byte[]{}, ""));
            // Level 1 explains from the recorded detail, level 2 from error code and message, and
            // level 3 from the step alone. Any other level adds no reason text, only the
            // suggestion.
            int reasonLevel = step.getReasonLevel();
            if (reasonLevel == 1) {
                detail.append(step.getThrowableReason(result.getDetail()));
            } else if (reasonLevel == 2) {
                detail.append(step.getErrorReason(result.getErrorCode(), result.getErrorMessage()));
            } else if (reasonLevel == 3) {
                detail.append(step.getErrorReason());
            }

            detail.append("\n");
            detail.append(mimo_1011.s.s.s.d(new byte[]{}, "") + index + mimo_1011.s.s.s.d(new byte[]{}, ""));
            // Only level 2 asks for a code-specific suggestion.
            if (reasonLevel == 2) {
                detail.append(step.getSuggest(result.getErrorCode()));
            } else {
                detail.append(step.getSuggest());
            }
        }

        return detail.toString();
    }

    // 先列出 pending 中的 key，再补上 recent 中尚未出现的 key
    private List<String> collectKeys() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2031, new Class[]{}, List.class);
        if (proxy.isSupported) {
            return (List<String>) proxy.result;
        }

        // Both lists already skip empty keys and empty error lists. For example, pending {k1, k2}
        // and recent {k2, k3} give [k1, k2, k3].
        List<String> preferredKeys = keysWithErrors(pendingErrors);
        List<String> alternateKeys = keysWithErrors(recentErrors);

        List<String> fusedKeys = new ArrayList<>();
        if (preferredKeys.isEmpty()) {
            fusedKeys.addAll(alternateKeys);
        } else {
            fusedKeys.addAll(preferredKeys);
            for (String alternate : alternateKeys) {
                if (TextUtils.isEmpty(alternate)) {
                    continue;
                }

                boolean found = false;
                // Linear scan per recent key; duplicates are matched by string equality.
                for (String preferred : preferredKeys) {
                    if (TextUtils.equals(preferred, alternate)) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    fusedKeys.add(alternate);
                }
            }
        }

        return fusedKeys;
    }

    /**
     * Returns a new list of the keys, in map order, whose error list is non-null and non-empty; a
     * null or empty map yields an empty list.
     */
    private List<String> keysWithErrors(Map<String, List<StepResult>> errors) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errors}, this, changeQuickRedirect, false, 2032, new Class[]{Map.class}, List.class);
        if (proxy.isSupported) {
            return (List<String>) proxy.result;
        }

        if (errors == null || errors.isEmpty()) {
            return new ArrayList<>();
        }

        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, List<StepResult>> entry : errors.entrySet()) {
            if (entry == null) {
                continue;
            }

            String key = entry.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            List<StepResult> results = entry.getValue();
            if (results == null || results.isEmpty()) {
                continue;
            }

            keys.add(key);
        }

        return keys;
    }

    /**
     * Matches by step identity (==), not equals, skipping null entries; returns -1 when no entry
     * shares the target's step.
     */
    private <T extends StepResult> int indexOfError(List<T> errList, T target) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errList, target}, this, changeQuickRedirect, false, 2033, new Class[]{List.class, StepResult.class}, int.class);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }

        for (int j = 0; j < errList.size(); ++j) {
            StepResult existing = errList.get(j);
            if (existing == null) {
                continue;
            }
            if (existing.getStep() == target.getStep()) {
                return j;
            }
        }

        return -1;
    }

    /**
     * Shared redirect handle passed to the PatchProxy.proxy calls in this class's methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
