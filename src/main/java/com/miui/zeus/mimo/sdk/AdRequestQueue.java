/*
 * Runs ad requests on a worker executor, with at most 20 in flight and the rest waiting in a FIFO
 * queue. enqueue either starts a request at once or parks it. The worker task fetches the
 * response, reports ads or an error to the request's listener, then logs and tracks the outcome
 * through onResponse. Its finally block calls finishRequest, which frees the slot and starts the
 * oldest waiting request. Each method first asks PatchProxy and returns early with the proxy's
 * result when isSupported is set.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.server.api.AdRequest;
import com.miui.zeus.mimo.sdk.server.api.AdResponse;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONObject;

public class AdRequestQueue {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");

    private static final String KEY_REFRESH_INTERVAL = "refreshInterval";
    private static final String KEY_CIRCULATION_MAX_TIME = "circulationMaxTime";

    public static final int ERROR_CODE_SERVER = 300255;
    public static final int ERROR_CODE_LOCAL_FAILURE = 2002;

    /**
     * Cap on runningRequests: with 20 requests running, the 21st goes to pendingRequests until one
     * of them finishes.
     */
    private final int maxConcurrentRequests = 20;

    /**
     * Both deques are only changed inside the synchronized enqueue and onRequestFinished, so the
     * size check and the add happen as one step.
     */
    private final Deque<AdRequest> pendingRequests = new ArrayDeque<>();
    private final Deque<AdRequest> runningRequests = new ArrayDeque<>();

    /**
     * Static bridge that lets the anonymous Runnable in executeRequest reach the private
     * parseAdInfos. Its PatchProxy check runs first.
     */
    public static List callParseAdInfos(AdRequestQueue adRequestQueue, URLParser.AdConfig adConfig, AdResponse response) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{adRequestQueue, adConfig, response}, null, changeQuickRedirect, true, 2198,
                new Class[]{AdRequestQueue.class, URLParser.AdConfig.class, AdResponse.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        return adRequestQueue.parseAdInfos(adConfig, response);
    }

    /**
     * Static bridge from the worker task to the private buildErrorMessage. Despite its name, it
     * returns the text from buildErrorMessage for the given request id and type.
     */
    public static String callBuildUrl(AdRequestQueue adRequestQueue, String requestId, String type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{adRequestQueue, requestId, type}, null, changeQuickRedirect, true, 2199,
                new Class[]{AdRequestQueue.class, String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return adRequestQueue.buildErrorMessage(requestId, type);
    }

    public synchronized void enqueue(AdRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 2190, new Class[]{AdRequest.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Starting and parking share one lock with onRequestFinished, so a slot freed at the same
        // moment cannot be counted twice.
        if (runningRequests.size() < maxConcurrentRequests) {
            runningRequests.add(request);
            // executeRequest only hands a task to the executor, so holding the lock here does not
            // block on the network.
            executeRequest(request);
        } else {
            pendingRequests.add(request);
        }
    }

    /**
     * Runs while the caller holds the queue lock. The fetch itself happens later on
     * ThreadPools.workerExecutor.
     */
    private void executeRequest(final AdRequest adRequest) {
        if (PatchProxy.proxy(new Object[]{adRequest}, this, changeQuickRedirect, false, 2191, new Class[]{AdRequest.class},
                Void.TYPE).isSupported) {
            return;
        }
        ThreadPools.workerExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2201, new Class[0],
                        Void.TYPE).isSupported) {
                    return;
                }
                try {
                    AdResult<AdResponse> result = AdServerFactory.getServer().fetch(
                            SdkEnvironment.getAppContext(), adRequest);
                    // A null result has no error detail. The listener gets an empty MimoAdError,
                    // while tracking gets a failure built under
                    // KEY_EXCEPTION_WHEN_EXECUTE_AD_REQUEST.
                    if (null == result) {
                        MimoAdError error = new MimoAdError();
                        AdLoadListener listener = adRequest.getListener();
                        if (null != listener) {
                            listener.onAdLoadFailed(error);
                        }
                        onResponse(adRequest, AdResult.failure(error, new AdErrorInfo(
                                DiagnosisStep.KEY_EXCEPTION_WHEN_EXECUTE_AD_REQUEST, mimo_1011.s.s.s.d(new byte[]{}, ""),
                                new Throwable(mimo_1011.s.s.s.d(new byte[]{}, "")))), false);
                    } else {
                        // Success needs both the transport result and the server response to
                        // report success. If either fails, the failure branch runs.
                        if (result.isSuccessful() && result.getResponse().isSuccessful()) {
                            // The listener gets onAdsLoaded before onResponse logs and tracks the
                            // success.
                            List<BaseAdInfo> infos = callParseAdInfos(AdRequestQueue.this, adRequest.getAdConfig(), result.getResponse());
                            AdLoadListener adLoadListener = adRequest.getListener();
                            if (adLoadListener != null) {
                                adLoadListener.onAdsLoaded(infos);
                            }
                            onResponse(adRequest, result, true);
                        } else {
                            MimoAdError error = new MimoAdError();
                            // A nonzero server error code wins over the transport error. A null
                            // response or a code of 0 falls back to result.getError().
                            if (null != result.getResponse() && result.getResponse().getErrorCode() != 0) {
                                int err = result.getResponse().getErrorCode();
                                String errMsg = result.getResponse().getErrorMessage();
                                // Server code 300255 is not passed on. The listener sees 2002 with
                                // a message chosen by the request type.
                                if (err == ERROR_CODE_SERVER) {
                                    error.setErrorCode(ERROR_CODE_LOCAL_FAILURE);
                                    error.setErrorMessage(callBuildUrl(AdRequestQueue.this, adRequest.getRequestId(), adRequest.getType()));
                                } else {
                                    error.setErrorCode(err);
                                    error.setErrorMessage(errMsg);
                                }
                            } else {
                                error.setErrorCode(result.getError().getCode());
                                error.setErrorMessage(result.getError().getMessage());
                            }

                            AdLoadListener listener = adRequest.getListener();
                            if (null != listener) {
                                listener.onAdLoadFailed(error);
                            }
                            onResponse(adRequest, result, false);
                        }
                    }
                } catch (Exception e) {
                    MimoAdError error = new MimoAdError(com.miui.zeus.mimo.sdk.server.http.Error.CALLBACK.value(), e.getMessage());
                    AdLoadListener listener = adRequest.getListener();
                    if (null != listener) {
                        listener.onAdLoadFailed(error);
                    }
                    onResponse(adRequest, AdResult.failure(error, new AdErrorInfo(DiagnosisStep.KEY_EXCEPTION_WHEN_EXECUTE_AD_REQUEST, null, e)), false);
                } finally {
                    // Runs on success, failure and exception alike, so the running slot is always
                    // released and the queue keeps draining.
                    finishRequest(AdRequestQueue.this, adRequest);
                }
            }
        });
    }

    /**
     * Removes the finished request and starts at most one waiting request. A null request returns
     * without removing or starting anything.
     */
    private synchronized void onRequestFinished(AdRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 2196, new Class[]{AdRequest.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (null == request) {
            return;
        }

        runningRequests.remove(request);

        if (pendingRequests.size() <= 0) {
            return;
        }

        // poll takes the head, and add appended to the tail, so waiting requests start in arrival
        // order.
        AdRequest pending = pendingRequests.poll();
        if (null == pending) {
            return;
        }

        runningRequests.add(pending);
        executeRequest(pending);
    }

    /**
     * Logs the elapsed time since request.getStartTime() and reports an "ad_load" tracker event.
     * On success the event carries "success". On failure it carries the result's error code,
     * detail and stack.
     */
    public void onResponse(AdRequest request, AdResult<AdResponse> result, boolean success) {
        if (PatchProxy.proxy(new Object[]{request, result, Byte.valueOf(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2192,
                new Class[]{AdRequest.class, AdResult.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Exceptions from logging or tracking are swallowed so they never reach the worker task's
        // listener handling.
        try {
            if (success) {
                Logger.info(TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + request.getRequestId()
                        + mimo_1011.s.s.s.d(new byte[]{}, "")
                        + (System.currentTimeMillis() - request.getStartTime())
                        + mimo_1011.s.s.s.d(new byte[]{}, ""));
                AdTracker.reportConfigEventFull(request.getRequestId(), request.getAdConfig(),
                        "ad_load",
                        "success", request.getStartTime(),
                        mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""));
            } else {
                Logger.warn(TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + request.getRequestId()
                        + mimo_1011.s.s.s.d(new byte[]{}, "") + result.getErrorMessage());
                // Diagnosis reporting happens only on the failure path, before the tracker event.
                reportError(request, result);
                AdTracker.reportConfigEventFull(request.getRequestId(), request.getAdConfig(),
                        "ad_load",
                        result.getErrorCode(), request.getStartTime(),
                        AdResult.extractDetail(result.getErrorInfo()), AdResult.extractStack(result.getErrorInfo()));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Static bridge used by the worker task's finally block to reach the private, synchronized
     * onRequestFinished.
     */
    public static void finishRequest(AdRequestQueue adRequestQueue, AdRequest request) {
        if (PatchProxy.proxy(new Object[]{adRequestQueue, request}, null, changeQuickRedirect, true, 2200, new Class[]{AdRequestQueue.class, AdRequest.class},
                Void.TYPE).isSupported) {
            return;
        }
        adRequestQueue.onRequestFinished(request);
    }

    /**
     * Queues a diagnosis step result for the request id, shaped by errorInfo.getType(). Type 0
     * sends only the step, type 1 adds the detail, and type 2 adds the error code and message. Any
     * other type, or a null errorInfo, queues nothing.
     */
    private void reportError(AdRequest request, AdResult<AdResponse> result) {
        if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect, false, 2193, new Class[]{AdRequest.class, AdResult.class},
                Void.TYPE).isSupported) {
            return;
        }
        AdErrorInfo errorInfo = result.getErrorInfo();
        if (null == errorInfo) {
            return;
        }
        try {
            if (0 == errorInfo.getType()) {
                DiagnosisReporter.getInstance().putPendingError(request.getRequestId(), StepResult.create(errorInfo.getStep()));
            } else if (1 == errorInfo.getType()) {
                DiagnosisReporter.getInstance().putPendingError(request.getRequestId(), StepResult.createWithDetail(errorInfo.getStep(), errorInfo.getDetail()));
            } else if (2 == errorInfo.getType()) {
                DiagnosisReporter.getInstance().putPendingError(request.getRequestId(), StepResult.createWithError(errorInfo.getStep(), errorInfo.getErrorCode(), errorInfo.getErrorMessage()));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns an empty list when the response is null or unsuccessful. Otherwise it returns the
     * response's ad infos, each stamped with the request's adConfig and the response-level extras.
     */
    private List<BaseAdInfo> parseAdInfos(URLParser.AdConfig adConfig, AdResponse response) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{adConfig, response}, this, changeQuickRedirect, false, 2194, new Class[]{URLParser.AdConfig.class, AdResponse.class},
                List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<BaseAdInfo> infos = new ArrayList<>();
        if (null != response && response.isSuccessful()) {
            List<BaseAdInfo> responseInfos = response.getAdInfos();
            JSONObject extra = response.getExtra();
            for (int i = 0; i < responseInfos.size(); i++) {
                // An info that throws while being prepared is skipped, so one bad entry does not
                // drop the others.
                try {
                    BaseAdInfo info = responseInfos.get(i);
                    info.setAdConfig(adConfig);
                    applyExtras(extra, info);
                    infos.add(info);
                } catch (Exception ignored) {
                }
            }
        }
        return infos;
    }

    /**
     * One extra object is shared by every info in a response. JSONObject.optLong and optInt give 0
     * for a missing or unconvertible key. For example, {"refreshInterval":30} sets refreshInterval
     * to 30 and circulationMaxTime to 0.
     */
    private void applyExtras(JSONObject extra, BaseAdInfo info) {
        if (PatchProxy.proxy(new Object[]{extra, info}, this, changeQuickRedirect, false, 2195, new Class[]{JSONObject.class, BaseAdInfo.class},
                Void.TYPE).isSupported) {
            return;
        }
        // With no extras, the info keeps whatever refresh values it already had.
        if (null == extra || null == info) {
            return;
        }

        try {
            long refreshInterval = extra.optLong(KEY_REFRESH_INTERVAL);
            int circulationMaxTime = extra.optInt(KEY_CIRCULATION_MAX_TIME);

            info.setRefreshInterval(refreshInterval);
            info.setCirculationMaxTime(circulationMaxTime);

        } catch (Exception e) {
            Logger.warn(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }
    }

    /**
     * Chooses between two message templates around the request id when the type is "0" or "1". Any
     * other type, including null, gets a fixed message with no id.
     */
    private String buildErrorMessage(String requestId, String type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{requestId, type}, this, changeQuickRedirect, false, 2197, new Class[]{String.class, String.class},
                String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (TextUtils.equals(type, String.valueOf(0))) {
            return mimo_1011.s.s.s.d(new byte[]{}, "") + requestId + mimo_1011.s.s.s.d(new byte[]{}, "");
        } else if (TextUtils.equals(type, String.valueOf(1))) {
            return mimo_1011.s.s.s.d(new byte[]{}, "") + requestId + mimo_1011.s.s.s.d(new byte[]{}, "");
        }
        return mimo_1011.s.s.s.d(new byte[]{}, "");
    }
}
