/*
 * Sends analytics and ad tracking events through one OneTrack instance. Every send runs on
 * ThreadPools.workerExecutor inside a SafeTask, so callers return at once. trackEvent and
 * trackTextEvent send plain events tagged with the SDK version, and trackAdLoad reports a load
 * outcome with its duration and error details. trackAdEvent reports an ad lifecycle event along
 * with any monitor URLs for it; its fixed fields go straight into EventParams, while
 * fillAdEventParams gathers request, config, price, timing and loss data into a second EventParams
 * that is sent as one JSON string under extra. The instance is a lazily built singleton whose
 * constructor configures OneTrack before any event can be sent.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.base.BaseAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.miui.zeus.mimo.sdk.track.AdEvent;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TrackingManager implements EventTracker, AdEventTracker {
    /**
     * Tag given to the SafeTask that wraps each of the four send methods.
     */
    private static final String trackTag = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String adTag = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String loadTag = mimo_1011.s.s.s.d(new byte[]{}, "");

    /**
     * Volatile so that a thread reading a non-null value in getInstance sees a fully constructed
     * object under double-checked locking.
     */
    private static volatile TrackingManager instance;
    /**
     * Assigned once in the constructor and then shared by every queued task; each send method
     * depends on it being ready.
     */
    private OneTrack oneTrack;

    private TrackingManager() {
        // Debug mode and network access are static OneTrack settings, so they are applied before
        // createInstance builds the instance that uses them.
        OneTrack.setDebugMode(MimoSdkInitHolder.isDebugOn());
        OneTrack.setAccessNetworkEnable(SdkEnvironment.getAppContext(), true);

        // Exception catching is on, the mode is SDK, and automatic activity tracking is off, so
        // only the explicit track and adTrack calls below produce events.
        Configuration config = new Configuration.Builder()
                .setExceptionCatcherEnable(true)
                .setMode(OneTrack.Mode.SDK)
                .setChannel(mimo_1011.s.s.s.d(new byte[]{}, ""))
                .setAutoTrackActivityAction(false)
                .setAppId(mimo_1011.s.s.s.d(new byte[]{}, ""))
                .setAdEventAppId(mimo_1011.s.s.s.d(new byte[]{}, ""))
                .build();

        oneTrack = OneTrack.createInstance(SdkEnvironment.getAppContext(), config);
        // Marks the privacy policy as accepted for this instance.
        oneTrack.setCustomPrivacyPolicyAccepted(true);

        Logger.d(mimo_1011.s.s.s.d(new byte[]{}, ""),
                mimo_1011.s.s.s.d(new byte[]{}, "") + MimoSdkInitHolder.isDebugOn());
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both passed the first check from each building one.
     */
    public static TrackingManager getInstance() {
        if (instance == null) {
            synchronized (TrackingManager.class) {
                if (instance == null) {
                    instance = new TrackingManager();
                }
            }
        }
        return instance;
    }

    /**
     * Changes only OneTrack's static debug flag; it does not update the value MimoSdkInitHolder
     * reports.
     */
    public void setDebugMode(boolean debug) {
        OneTrack.setDebugMode(debug);
    }

    @Override
    public void trackEvent(final String eventName, final String content) {
        // Empty content is dropped before anything is queued, so no event is sent and no task is
        // scheduled.
        if (StringUtils.isEmpty(content)) {
            return;
        }

        // The parameters are final and captured by the task, so the map is built on the worker
        // thread after this method has returned.
        ThreadPools.workerExecutor.execute(new SafeTask(trackTag, mimo_1011.s.s.s.d(new byte[]{}, "")) {
            @Override
            public void doWork() throws Exception {
                Logger.v(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, "") + eventName);
                // Holds only content and sdkVersion; putString leaves out an empty sdkVersion
                // rather than sending a blank value.
                EventParams eventParams = new EventParams();
                eventParams.putString("content", content);
                eventParams.putString("sdkVersion", MimoSdkInitHolder.getVersionName());
                oneTrack.track(eventName, eventParams.toMap());
            }
        });
    }

    @Override
    public void trackTextEvent(final String eventName, final String content) {
        // Same early return as trackEvent: nothing is queued for empty content.
        if (StringUtils.isEmpty(content)) {
            return;
        }

        ThreadPools.workerExecutor.execute(new SafeTask(trackTag, mimo_1011.s.s.s.d(new byte[]{}, "")) {
            @Override
            public void doWork() throws Exception {
                Logger.v(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, "") + eventName);
                EventParams eventParams = new EventParams();
                eventParams.putString("sdkVersion", MimoSdkInitHolder.getVersionName());
                // The text is capped at 1500 characters. For example, 2000 characters of content
                // send only the first 1500, while 800 characters go through unchanged.
                eventParams.putString("text",
                        content.length() > 1500 ? content.substring(0, 1500) : content);
                oneTrack.track(eventName, eventParams.toMap());
            }
        });
    }

    /**
     * Unlike the other two track methods, this one has no early return. Every call queues an
     * event, even when all the string arguments are empty.
     */
    @Override
    public void trackAdLoad(
        final String campaignId,
        final String appId,
        final URLParser.AdConfig adConfig,
        final String eventName,
        final String action,
        final String assetUrl,
        final long start,
        final String errorCode,
        final String errorMessage
    ) {
        ThreadPools.workerExecutor.execute(new SafeTask(trackTag, mimo_1011.s.s.s.d(new byte[]{}, "")) {
            @Override
            public void doWork() throws Exception {
                // The log line adds the action only when one is given, so load events without an
                // action still log their event name.
                if (TextUtils.isEmpty(action)) {
                    Logger.v(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, "") + eventName);
                } else {
                    Logger.v(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, "") + eventName
                            + mimo_1011.s.s.s.d(new byte[]{}, "") + action);
                }

                EventParams eventParams = new EventParams();

                // putString leaves out null or empty values, so a load without assetUrl, action or
                // errorMessage sends no such keys.
                eventParams.putString("campaignId", campaignId);
                eventParams.putString("assetUrl", assetUrl);
                // Measured on the worker thread, so it includes the time the task waited in the
                // queue. For example, start 1200 ms before the task runs gives 1200.
                eventParams.putLong("duration", System.currentTimeMillis() - start);
                eventParams.putString("action", action);
                eventParams.putString("adId", appId);

                // Without an ad config, the host app's own package name is reported instead.
                eventParams.putString("packageName", adConfig != null ? adConfig.packageName
                        : AndroidUtils.getAppPackageName(SdkEnvironment.getAppContext()));
                eventParams.putString("sdkVersion", MimoSdkInitHolder.getVersionName());
                eventParams.putLong("installTime",
                        DeviceInfo.getInstallTime(SdkEnvironment.getAppContext()));
                eventParams.putString("sdkUuid", SdkEnvironment.getSdkUuid());
                eventParams.putString("platform", "android");
                eventParams.putString("message", errorMessage);
                eventParams.putString("sdkName", "mimo");

                // errorCode is sent as a number, and only when it is numeric. For example, "404"
                // becomes 404, while "E1" or an empty code adds no errorCode key.
                if (StringUtils.isNumeric(errorCode)) {
                    eventParams.putLong("errorCode", Integer.parseInt(errorCode));
                }
                oneTrack.track(eventName, eventParams.toMap());
            }
        });
    }

    /**
     * adEvent is dereferenced by getName inside the task, so it must not be null; baseAdInfo,
     * click and adParams may each be null.
     */
    @Override
    public void trackAdEvent(
        final AdEvent adEvent,
        final BaseAdInfo baseAdInfo,
        final ClickPosition click,
        final AdParams adParams,
        final String traceId
    ) {
        ThreadPools.workerExecutor.execute(new SafeTask(trackTag, mimo_1011.s.s.s.d(new byte[]{}, "")) {
            @Override
            public void doWork() throws Exception {
                Logger.v(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, "") + adEvent.getName());

                // Top-level fields for the ad event; everything gathered by fillAdEventParams ends
                // up nested in its extra string.
                EventParams eventParams = new EventParams();
                eventParams.putString("traceId", traceId);
                eventParams.putString("networkType",
                        DeviceInfo.getNetworkType(SdkEnvironment.getAppContext()));
                eventParams.putString("platform", "android");

                // App identity comes from the ad config when baseAdInfo has one. Otherwise it is
                // the host app's package, version code and version name.
                URLParser.AdConfig adConfig = null;
                if (baseAdInfo != null) {
                    adConfig = baseAdInfo.getAdConfig();
                }
                if (adConfig == null) {
                    eventParams.putString("packageName",
                            SdkEnvironment.getAppContext().getPackageName());
                    eventParams.putLong("versionCode",
                            AndroidUtils.getAppVersionCode(SdkEnvironment.getAppContext()));
                    eventParams.putString("versionName",
                            AndroidUtils.getAppVersionName(SdkEnvironment.getAppContext()));
                } else {
                    eventParams.putString("packageName", adConfig.packageName);
                    eventParams.putLong("versionCode", adConfig.versionCode);
                    eventParams.putString("versionName", adConfig.versionName);

                }
                // Click coordinates are sent only for CLICK events; a ClickPosition passed with
                // any other event is ignored here.
                if (click != null && adEvent == AdEvent.CLICK) {
                    eventParams.putLong("upX", click.upX);
                    eventParams.putLong("upY", click.upY);
                    eventParams.putLong("downX", click.downX);
                    eventParams.putLong("downY", click.downY);
                    eventParams.putLong("relativeUpX", click.relativeUpX);
                    eventParams.putLong("relativeUpY", click.relativeUpY);
                }

                // getAdPassBack already turns an empty value into null, so this check only skips
                // the null case.
                String adPassBack = getAdPassBack(baseAdInfo);
                if (!TextUtils.isEmpty(adPassBack)) {
                    // The pass-back is wrapped as a one-element list of single-key maps, for
                    // example [{"adPassBack": value}].
                    List<Map<String, String>> data = new ArrayList<>();
                    Map<String, String> keyValue = new HashMap<>();
                    keyValue.put("adPassBack", adPassBack);
                    data.add(keyValue);
                    eventParams.putMapList("adPassBackList", data);
                }

                // 补充自定义参数
                fillAdEventParams(adEvent, eventParams, adParams, baseAdInfo);

                // Only CLICK, VIEW, VIDEO_START, VIDEO_PAUSE and VIDEO_FINISH have monitor URL
                // lists. Any other event, or a null baseAdInfo, leaves this null, so the plain
                // adTrack overload is used.
                List<String> monitorUrls = null;
                if (baseAdInfo != null) {
                    if (adEvent == AdEvent.CLICK) {
                        // Click URLs first get click-position macros filled in per URL by
                        // convertMonitorUrls, and then, like the other lists, the trace id macros
                        // below.
                        monitorUrls = convertMonitorUrls(click, baseAdInfo.getClickMonitorUrls());
                    } else if (adEvent == AdEvent.VIEW) {
                        monitorUrls = baseAdInfo.getViewMonitorUrls();
                    } else if (adEvent == AdEvent.VIDEO_START) {
                        monitorUrls = baseAdInfo.getPlayMonitorUrls();
                    } else if (adEvent == AdEvent.VIDEO_PAUSE) {
                        monitorUrls = baseAdInfo.getStopMonitorUrls();
                    } else if (adEvent == AdEvent.VIDEO_FINISH) {
                        monitorUrls = baseAdInfo.getFinishMonitorUrls();
                    }
                    // 监控地址做宏替换
                    if (monitorUrls != null && !monitorUrls.isEmpty()) {
                        monitorUrls = MacroReplacer.replaceMacros(monitorUrls, traceId);
                    }
                }
                // 有监控地址时一并上报
                if (monitorUrls != null && !monitorUrls.isEmpty()) {
                    // The URLs are handed to OneTrack with the event so that both are reported by
                    // the same call.
                    oneTrack.adTrack(adEvent.getName(), eventParams.toMap(), monitorUrls);
                } else {
                    oneTrack.adTrack(adEvent.getName(), eventParams.toMap());
                }
            }
        });
    }

    /**
     * Gathers ad-specific data into its own EventParams and puts it on eventParams as the single
     * JSON string extra, plus a top-level price. It also writes back to adParams: load duration,
     * and loss code and label.
     */
    private void fillAdEventParams(AdEvent adEvent, EventParams eventParams, AdParams adParams, BaseAdInfo adInfo) {
        // 用于存放最后的额外参数
        EventParams localParams = new EventParams();
        if (adInfo != null) {
            localParams.putString("templateType", adInfo.getTemplateType());
            localParams.putLong("adStyle", adInfo.getAdStyle());
            if (adInfo.isRewardAd()) {
                localParams.putString("topCardType", adInfo.getTopCardType());
                // installGuideToastType is set only for reward ads that show the install toast; in
                // every other case null is passed, and putObject leaves the key out.
                localParams.putObject("installGuideToastType", adInfo.isShowInstallGuideToast() ?
                adInfo.getInstallGuideToastType() : null);
            }

            localParams.putString("videoPlayerType", adInfo.getVideoPlayerType());
        }

        // 广告业务参数
        String adPrice = null;
        // Everything from here to the app info depends on adParams. With adParams null, only the
        // adInfo fields, the click areas and adSwitchOn remain, and no price is sent.
        if (adParams != null) {
            AdRequestInfo adRequestInfo = adParams.getRequest();
            if (adRequestInfo != null) {
                localParams.putString("requestId", adRequestInfo.getRequestId());
                localParams.putString("assetId", adRequestInfo.getAssetId());
                ClickAreaType adClickArea = adRequestInfo.getClickArea();
                // clickArea and clickType need both a click area on the request and adInfo to
                // resolve it. For example, a request click area that maps to CLICK_AUTO_DOWNLOAD
                // yields clickType 1.
                if (adClickArea != null && adInfo != null) {
                    localParams.putString("clickArea", adClickArea.getTag());
                    // 被点击的位置，默认为0，下载区域为1，非下载区域为2
                    ClickEventType clickEventType = adInfo.getClickEventType(adClickArea);
                    // Any ClickEventType other than these three leaves clickType out.
                    if (clickEventType == ClickEventType.DEFAULT) {
                        localParams.putLong("clickType", 0);
                    } else if (clickEventType == ClickEventType.CLICK_AUTO_DOWNLOAD) {
                        localParams.putLong("clickType", 1);
                    } else if (clickEventType == ClickEventType.CLICK_NO_AUTO_DOWNLOAD) {
                        localParams.putLong("clickType", 2);
                    }
                }
                AdMonitorConfig monitorConfig = adRequestInfo.getMonitorConfig();
                if (monitorConfig != null) {
                    if (monitorConfig.monitorMap != null && !monitorConfig.monitorMap.isEmpty()) {
                        // Each monitor map entry becomes its own top-level key in extra, holding a
                        // map built by putBlock.
                        for (Map.Entry<String, MonitorItem> entry : monitorConfig.monitorMap.entrySet()) {
                            localParams.putBlock(entry.getKey(), entry.getValue());
                        }
                    }
                    localParams.putBlockList("monitorList", monitorConfig.monitorList);
                    localParams.putLong("maxVideoPosition", monitorConfig.maxVideoPosition);
                    localParams.putLong("videoStartPosition", monitorConfig.videoStartPosition);
                    localParams.putString("appCreatedVersion", monitorConfig.appCreatedVersion);
                    localParams.putString("appResourceVersion", monitorConfig.appResourceVersion);
                }
            }

            AdSettings settings = adParams.getConfig();
            if (settings != null) {
                // These entries go into the same map as the request's monitor map entries, so a
                // key in both keeps the settings value, which is written last.
                if (settings.monitorMap != null && !settings.monitorMap.isEmpty()) {
                    for (Map.Entry<String, MonitorItem> entry : settings.monitorMap.entrySet()) {
                        localParams.putBlock(entry.getKey(), entry.getValue());
                    }
                }
                localParams.putBlockList("configMonitorList", settings.monitorList);
                localParams.putString("assetConfigVersion", settings.assetConfigVersion);
                localParams.putString("appConfigVersion", settings.appConfigVersion);
            }

            String attempt = adParams.getBiddingAttempt();
            // An empty attempt string leaves biddingAttempt out; otherwise the string is parsed
            // with false as the fallback.
            if (!TextUtils.isEmpty(attempt)) {
                localParams.putBoolean("biddingAttempt", StringUtils.parseBoolean(attempt, false));
            }

            String minPrice = adParams.getMinPrice();
            if (!TextUtils.isEmpty(minPrice)) {
                // The parse fallback is 0, so minPrice is sent as 0 whenever the string is set but
                // parseLong falls back.
                localParams.putLong("minPrice", StringUtils.parseLong(minPrice, 0));
            }

            String loadPrice = adParams.getLoadPrice();
            if (!TextUtils.isEmpty(loadPrice)) {
                localParams.putLong("loadPrice", StringUtils.parseLong(loadPrice, 0));
            }

            // 保存请求耗时（各个请求阶段）
            Map<String, Long> timings = adParams.getTimings();
            if (timings != null && !timings.isEmpty()) {
                // Both timings are optional and read separately. A missing loadDuration also
                // leaves the adParams load duration unchanged.
                Long loadDuration = timings.get("loadDuration");
                if (loadDuration != null) {
                    // Besides adding loadDuration to extra, this stores it on adParams as a
                    // string; for example, 350 becomes "350".
                    adParams.setLoadDuration(String.valueOf(loadDuration));
                    localParams.putLong("loadDuration", loadDuration);
                }

                Long localLoadDuration = timings.get("localLoadDuration");
                if (localLoadDuration != null) {
                    localParams.putLong("localLoadDuration", localLoadDuration);
                }
            }

            Map<String, Object> extras = adParams.getExtras();
            if (extras != null && !extras.isEmpty()) {
                Object showDuration = extras.get("showDuration");
                // showDuration is kept only when it is a boxed Long; an Integer or a String under
                // that key is dropped.
                if (showDuration instanceof Long) {
                    localParams.putObject("showDuration", showDuration);
                }
                Object reason = extras.get("lossReason");
                // A plain string reason is reported as TYPE_OTHER with the text appended to its
                // message. For example, "timeout" gives TYPE_OTHER's value as lossCode and its
                // message followed by "timeout" as lossMessage. The same code and label are set on
                // adParams.
                if (reason instanceof String) {
                    String reasonText = (String) reason;
                    adParams.setCode(String.valueOf(BaseAd.LossReason.TYPE_OTHER.getValue()));
                    adParams.setLabel(BaseAd.LossReason.TYPE_OTHER.getMessage() + reasonText);

                    localParams.putLong("lossCode",
                            BaseAd.LossReason.TYPE_OTHER.getValue());
                    localParams.putString("lossMessage",
                            BaseAd.LossReason.TYPE_OTHER.getMessage() + reasonText);
                } else if (reason instanceof BaseAd.LossReason) {
                    // A LossReason value is reported with its own code and message, and both are
                    // copied to adParams as well.
                    BaseAd.LossReason lossReason = (BaseAd.LossReason) reason;
                    adParams.setCode(String.valueOf(lossReason.getValue()));
                    adParams.setLabel(lossReason.getMessage());

                    localParams.putLong("lossCode", lossReason.getValue());
                    localParams.putString("lossMessage", lossReason.getMessage());
                }
                Object eventType = extras.get("eventType");
                // eventType is kept only when it is a boxed Integer.
                if (eventType instanceof Integer) {
                    localParams.putObject("eventType", eventType);
                }
            }
            String reviewMessage = adParams.getReviewMessage();
            if (!TextUtils.isEmpty(reviewMessage)) {
                localParams.putString("reviewMessage", reviewMessage);
            }

            // protocol goes through putString, so it is left out when null or empty.
            localParams.putString("protocol", adParams.getProtocol());
            // The price is only read here; it is parsed and put at the top level after extra is
            // built.
            adPrice = adParams.getPrice();

            AdAppInfo appInfo = adParams.getAppInfo();
            if (appInfo != null) {
                // Name, author and package are checked for emptiness here, but putString already
                // drops empty values, so the four URL and version fields below act the same way
                // without a check.
                if (!TextUtils.isEmpty(appInfo.getAppName())) {
                    localParams.putString("appName", appInfo.getAppName());
                }
                if (!TextUtils.isEmpty(appInfo.getAuthorName())) {
                    localParams.putString("authorName", appInfo.getAuthorName());
                }
                if (!TextUtils.isEmpty(appInfo.getPackageName())) {
                    localParams.putString("appPackageName", appInfo.getPackageName());
                }
                localParams.putString("iconUrl",
                        appInfo.getIconUrl());
                localParams.putString("privacyUrl",
                        appInfo.getPrivacyUrl());
                localParams.putString("permissionUrl",
                        appInfo.getPermissionUrl());
                localParams.putString("appVersion",
                        appInfo.getAppVersion());
            }
        }
        // The ad's click area and non-auto-download area are attached only for CLICK events.
        if (adInfo != null && adEvent == AdEvent.CLICK) {
            localParams.putString("clickAreas", adInfo.getClickArea());
            localParams.putString("nonAutoDownloadAreas", adInfo.getNonAutoDownloadArea());
        }

        // adSwitchOn is always put, so the map built below always has at least this entry, and
        // extra is written on every call.
        localParams.putBoolean("adSwitchOn", AndroidUtils.isAdSwitchOn(SdkEnvironment.getAppContext()));

        Map<String,Object> extraMap = localParams.toMap();
        // 额外参数不为空时以JSON形式写入eventParams
        if (!extraMap.isEmpty()) {
            // Gson serializes the whole map, including the nested monitor maps and lists, into one
            // JSON string value.
            String extraJson = GsonHolder.getGson().toJson(extraMap);
            eventParams.putString("extra", extraJson);
        }

        // price lives at the top level, not in extra; a set price that parseLong cannot read is
        // sent as 0.
        if (!TextUtils.isEmpty(adPrice)) {
            eventParams.putLong("price", StringUtils.parseLong(adPrice, 0L));
        }
    }

    /**
     * Returns null for a null list, so trackAdEvent falls back to the plain adTrack call. Empty
     * URLs are skipped, so the result can be shorter than the input or empty.
     */
    private List<String> convertMonitorUrls(ClickPosition click, List<String> monitorUrls) {
        if (monitorUrls == null) {
            return null;
        }
        List<String> urls = new ArrayList<String>();
        for (int index = 0; index < monitorUrls.size(); index++) {
            String url = monitorUrls.get(index);
            if (!TextUtils.isEmpty(url)) {
                // Click macros are filled in from the click position; the trace id macros are
                // applied later by the caller.
                urls.add(MacroReplacer.replaceClickMacros(SdkEnvironment.getAppContext(), url, click));
            }
        }
        return urls;
    }

    /**
     * Turns both a null baseAdInfo and an empty pass-back into null, so callers test one case.
     */
    private String getAdPassBack(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return null;
        }
        String adPassBack = baseAdInfo.getAdPassBack();
        if (!TextUtils.isEmpty(adPassBack)) {
            return adPassBack;
        }
        return null;
    }

    /**
     * Collects event fields in a HashMap, skipping empty keys and null or empty values, so absent
     * data is left out of the map instead of sent blank.
     */
    public static class EventParams {
        private Map<String, Object> params = new HashMap<>();

        /**
         * Private, so only TrackingManager can build one.
         */
        private EventParams() {
        }

        private void putMapList(String key, List<Map<String, String>> list) {
            if (TextUtils.isEmpty(key) || list == null) {
                return;
            }
            this.params.put(key, list);
        }

        /**
         * Both null and empty strings are dropped, so an empty value can never overwrite a value
         * put earlier under the same key.
         */
        private void putString(String key, String value) {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return;
            }
            this.params.put(key, value);
        }

        /**
         * Zero and negative numbers are stored like any other, so a long field is present whenever
         * its key is non-empty.
         */
        private void putLong(String key, long value) {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            this.params.put(key, Long.valueOf(value));
        }

        /**
         * Only null is filtered; the value is stored as given, without checking its type.
         */
        private void putObject(String key, Object value) {
            if (TextUtils.isEmpty(key) || value == null) {
                return;
            }
            this.params.put(key, value);
        }

        private void putBoolean(String key, boolean value) {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            this.params.put(key, Boolean.valueOf(value));
        }

        /**
         * Flattens a MonitorItem into a map of its six fields, so Gson writes them as plain JSON
         * fields under this key.
         */
        private void putBlock(String key, MonitorItem monitorItem) {
            if (TextUtils.isEmpty(key) || monitorItem == null) {
                return;
            }
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("startPos", monitorItem.startPos);
            data.put("endPos", monitorItem.endPos);
            data.put("disPos", monitorItem.disPos);
            data.put("gap", monitorItem.gap);
            data.put("urls", monitorItem.urls);
            data.put("parameters", monitorItem.parameters);
            this.params.put(key, data);
        }

        private void putBlockList(String key, List<MonitorItem> list) {
            // An empty or null list adds no key at all, rather than an empty JSON array.
            if (TextUtils.isEmpty(key) || list == null || list.isEmpty()) {
                return;
            }
            List<Map<String, Object>> totalList = new ArrayList<Map<String, Object>>();
            for (MonitorItem monitorItem : list) {
                // Null items are skipped, so the list can be shorter than the input, or even empty
                // if every item is null.
                if (monitorItem != null) {
                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("startPos", monitorItem.startPos);
                    data.put("endPos", monitorItem.endPos);
                    data.put("disPos", monitorItem.disPos);
                    data.put("gap", monitorItem.gap);
                    data.put("urls", monitorItem.urls);
                    data.put("parameters", monitorItem.parameters);
                    totalList.add(data);
                }
            }
            this.params.put(key, totalList);
        }

        /**
         * Returns the backing map itself, so later puts are visible through a map obtained
         * earlier.
         */
        public Map<String, Object> toMap() {
            return params;
        }
    }
}
