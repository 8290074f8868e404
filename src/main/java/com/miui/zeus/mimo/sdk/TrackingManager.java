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
    private static final String trackTag = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String adTag = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String loadTag = mimo_1011.s.s.s.d(new byte[]{}, "");

    private static volatile TrackingManager instance;
    private OneTrack oneTrack;

    private TrackingManager() {
        OneTrack.setDebugMode(MimoSdkInitHolder.isDebugOn());
        OneTrack.setAccessNetworkEnable(SdkEnvironment.getAppContext(), true);

        Configuration config = new Configuration.Builder()
                .setExceptionCatcherEnable(true)
                .setMode(OneTrack.Mode.SDK)
                .setChannel(mimo_1011.s.s.s.d(new byte[]{}, ""))
                .setAutoTrackActivityAction(false)
                .setAppId(mimo_1011.s.s.s.d(new byte[]{}, ""))
                .setAdEventAppId(mimo_1011.s.s.s.d(new byte[]{}, ""))
                .build();

        oneTrack = OneTrack.createInstance(SdkEnvironment.getAppContext(), config);
        oneTrack.setCustomPrivacyPolicyAccepted(true);

        Logger.d(mimo_1011.s.s.s.d(new byte[]{}, ""),
                mimo_1011.s.s.s.d(new byte[]{}, "") + MimoSdkInitHolder.isDebugOn());
    }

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

    public void setDebugMode(boolean debug) {
        OneTrack.setDebugMode(debug);
    }

    @Override
    public void trackEvent(final String str, final String content) {
        if (StringUtils.isEmpty(content)) {
            return;
        }

        ThreadPools.workerExecutor.execute(new SafeTask(trackTag, mimo_1011.s.s.s.d(new byte[]{}, "")) {
            @Override
            public void doWork() throws Exception {
                Logger.v(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, "") + str);
                EventParams eventParams = new EventParams();
                eventParams.putString("content", content);
                eventParams.putString("sdkVersion", MimoSdkInitHolder.getVersionName());
                oneTrack.track(str, eventParams.toMap());
            }
        });
    }

    @Override
    public void trackTextEvent(final String str, final String content) {
        if (StringUtils.isEmpty(content)) {
            return;
        }

        ThreadPools.workerExecutor.execute(new SafeTask(trackTag, mimo_1011.s.s.s.d(new byte[]{}, "")) {
            @Override
            public void doWork() throws Exception {
                Logger.v(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, "") + str);
                EventParams eventParams = new EventParams();
                eventParams.putString("sdkVersion", MimoSdkInitHolder.getVersionName());
                eventParams.putString("text",
                        content.length() > 1500 ? content.substring(0, 1500) : content);
                oneTrack.track(str, eventParams.toMap());
            }
        });
    }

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
                if (TextUtils.isEmpty(action)) {
                    Logger.v(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, "") + eventName);
                } else {
                    Logger.v(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, "") + eventName
                            + mimo_1011.s.s.s.d(new byte[]{}, "") + action);
                }

                EventParams eventParams = new EventParams();

                eventParams.putString("campaignId", campaignId);
                eventParams.putString("assetUrl", assetUrl);
                eventParams.putLong("duration", System.currentTimeMillis() - start);
                eventParams.putString("action", action);
                eventParams.putString("adId", appId);

                eventParams.putString("packageName", adConfig != null ? adConfig.packageName
                        : AndroidUtils.getAppPackageName(SdkEnvironment.getAppContext()));
                eventParams.putString("sdkVersion", MimoSdkInitHolder.getVersionName());
                eventParams.putLong("installTime",
                        DeviceInfo.getInstallTime(SdkEnvironment.getAppContext()));
                eventParams.putString("sdkUuid", SdkEnvironment.getSdkUuid());
                eventParams.putString("platform", "android");
                eventParams.putString("message", errorMessage);
                eventParams.putString("sdkName", "mimo");

                if (StringUtils.isNumeric(errorCode)) {
                    eventParams.putLong("errorCode", Integer.parseInt(errorCode));
                }
                oneTrack.track(eventName, eventParams.toMap());
            }
        });
    }

    @Override
    public void adTrack2(
        final AdEvent adEvent,
        final BaseAdInfo baseAdInfo,
        final ClickPosition click,
        final AdParams adParams,
        final String test
    ) {
        ThreadPools.workerExecutor.execute(new SafeTask(trackTag, mimo_1011.s.s.s.d(new byte[]{}, "")) {
            @Override
            public void doWork() throws Exception {
                Logger.v(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, "") + adEvent.getName());

                EventParams eventParams = new EventParams();
                eventParams.putString("traceId", test);
                eventParams.putString("networkType",
                        DeviceInfo.getNetworkType(SdkEnvironment.getAppContext()));
                eventParams.putString("platform", "android");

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
                if (click != null && adEvent == AdEvent.CLICK) {
                    eventParams.putLong("upX", click.upX);
                    eventParams.putLong("upY", click.upY);
                    eventParams.putLong("downX", click.downX);
                    eventParams.putLong("downY", click.downY);
                    eventParams.putLong("relativeUpX", click.relativeUpX);
                    eventParams.putLong("relativeUpY", click.relativeUpY);
                }

                String adPassBack = getAdPassBack(baseAdInfo);
                if (!TextUtils.isEmpty(adPassBack)) {
                    List<Map<String, String>> data = new ArrayList<>();
                    Map<String, String> keyValue = new HashMap<>();
                    keyValue.put("adPassBack", adPassBack);
                    data.add(keyValue);
                    eventParams.putMapList("adPassBackList", data);
                }

                // 补充自定义参数
                fillAdEventParams(adEvent, eventParams, adParams, baseAdInfo);

                List<String> monitorUrls = null;
                if (baseAdInfo != null) {
                    if (adEvent == AdEvent.CLICK) {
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
                        monitorUrls = MacroReplacer.replaceMacros(monitorUrls, test);
                    }
                }
                // 有监控地址时一并上报
                if (monitorUrls != null && !monitorUrls.isEmpty()) {
                    oneTrack.adTrack(adEvent.getName(), eventParams.toMap(), monitorUrls);
                } else {
                    oneTrack.adTrack(adEvent.getName(), eventParams.toMap());
                }
            }
        });
    }

    private void fillAdEventParams(AdEvent adEvent, EventParams eventParams, AdParams adParams, BaseAdInfo adInfo) {
        // 用于存放最后的额外参数
        EventParams localParams = new EventParams();
        if (adInfo != null) {
            localParams.putString("templateType", adInfo.getTemplateType());
            localParams.putLong("adStyle", adInfo.getAdStyle());
            if (adInfo.isRewardAd()) {
                localParams.putString("topCardType", adInfo.getTopCardType());
                localParams.putObject("installGuideToastType", adInfo.isShowInstallGuideToast() ?
                adInfo.getInstallGuideToastTypeReturnValue() : null);
            }

            localParams.putString("videoPlayerType", adInfo.getVideoPlayerType());
        }

        // 广告业务参数
        String adPrice = null;
        if (adParams != null) {
            AdRequestInfo adRequestInfo = adParams.getRequest();
            if (adRequestInfo != null) {
                localParams.putString("requestId", adRequestInfo.getRequestId());
                localParams.putString("assetId", adRequestInfo.getAssetId());
                ClickAreaType adClickArea = adRequestInfo.getClickArea();
                if (adClickArea != null && adInfo != null) {
                    localParams.putString("clickArea", adClickArea.getTag());
                    // 被点击的位置，默认为0，下载区域为1，非下载区域为2
                    ClickEventType ret = adInfo.typeOf(adClickArea);
                    if (ret == ClickEventType.DEFAULT) {
                        localParams.putLong("clickType", 0);
                    } else if (ret == ClickEventType.CLICK_AUTO_DOWNLOAD) {
                        localParams.putLong("clickType", 1);
                    } else if (ret == ClickEventType.CLICK_NO_AUTO_DOWNLOAD) {
                        localParams.putLong("clickType", 2);
                    }
                }
                AdMonitorConfig adConfig = adRequestInfo.getMonitorConfig();
                if (adConfig != null) {
                    if (adConfig.monitorMap != null && !adConfig.monitorMap.isEmpty()) {
                        for (Map.Entry<String, MonitorItem> entrys : adConfig.monitorMap.entrySet()) {
                            localParams.putBlock(entrys.getKey(), entrys.getValue());
                        }
                    }
                    localParams.putBlockList("monitorList", adConfig.monitorList);
                    localParams.putLong("maxVideoPosition", adConfig.maxVideoPosition);
                    localParams.putLong("videoStartPosition", adConfig.videoStartPosition);
                    localParams.putString("appCreatedVersion", adConfig.appCreatedVersion);
                    localParams.putString("appResourceVersion", adConfig.appResourceVersion);
                }
            }

            AdSettings settings = adParams.getConfig();
            if (settings != null) {
                if (settings.monitorMap != null && !settings.monitorMap.isEmpty()) {
                    for (Map.Entry<String, MonitorItem> entrys : settings.monitorMap.entrySet()) {
                        localParams.putBlock(entrys.getKey(), entrys.getValue());
                    }
                }
                localParams.putBlockList("configMonitorList", settings.monitorList);
                localParams.putString("assetConfigVersion", settings.assetConfigVersion);
                localParams.putString("appConfigVersion", settings.appConfigVersion);
            }

            String attempt = adParams.getBiddingAttempt();
            if (!TextUtils.isEmpty(attempt)) {
                boolean attemptBool = StringUtils.parseBoolean(attempt, false);
                localParams.putBoolean("biddingAttempt", attemptBool);
            }

            String minPrice = adParams.getMinPrice();
            if (!TextUtils.isEmpty(minPrice)) {
                long minPriceLong = StringUtils.parseLong(minPrice, 0);
                localParams.putLong("minPrice", minPriceLong);
            }

            String loadPrice = adParams.getLoadPrice();
            if (!TextUtils.isEmpty(loadPrice)) {
                long loadPriceLong = StringUtils.parseLong(loadPrice, 0);
                localParams.putLong("loadPrice", loadPriceLong);
            }

            // 保存请求耗时（各个请求阶段）
            Map<String, Long> listenerMs = adParams.getTimings();
            if (listenerMs != null && !listenerMs.isEmpty()) {
                Long loadDuration = listenerMs.get("loadDuration");
                if (loadDuration != null) {
                    adParams.setLoadDuration(String.valueOf(loadDuration));
                    localParams.putLong("loadDuration", loadDuration);
                }

                Long localLoadDuration = listenerMs.get("localLoadDuration");
                if (localLoadDuration != null) {
                    localParams.putLong("localLoadDuration", localLoadDuration);
                }
            }

            Map<String, Object> exts = adParams.getExtras();
            if (exts != null && !exts.isEmpty()) {
                Object o = exts.get("showDuration");
                if (o instanceof Long) {
                    localParams.putObject("showDuration", o);
                }
                Object reason = exts.get("lossReason");
                if (reason instanceof String) {
                    String errorMsg = (String) reason;
                    adParams.setCode(String.valueOf(BaseAd.LossReason.TYPE_OTHER.getValue()));
                    adParams.setLabel(BaseAd.LossReason.TYPE_OTHER.getMessage() + errorMsg);

                    localParams.putLong("lossCode",
                            BaseAd.LossReason.TYPE_OTHER.getValue());
                    localParams.putString("lossMessage",
                            BaseAd.LossReason.TYPE_OTHER.getMessage() + errorMsg);
                } else if (reason instanceof BaseAd.LossReason) {
                    BaseAd.LossReason errorMsg = (BaseAd.LossReason) reason;
                    adParams.setCode(String.valueOf(errorMsg.getValue()));
                    adParams.setLabel(errorMsg.getMessage());

                    localParams.putLong("lossCode", errorMsg.getValue());
                    localParams.putString("lossMessage", errorMsg.getMessage());
                }
                Object type = exts.get("eventType");
                if (type instanceof Integer) {
                    localParams.putObject("eventType", type);
                }
            }
            String reviewMessage = adParams.getReviewMessage();
            if (!TextUtils.isEmpty(reviewMessage)) {
                localParams.putString("reviewMessage", reviewMessage);
            }

            String protocol = adParams.getProtocol();
            localParams.putString("protocol", protocol);
            adPrice = adParams.getPrice();

            AdListener listener = adParams.getCallback();
            if (listener != null) {
                if (!TextUtils.isEmpty(listener.getAppName())) {
                    localParams.putString("appName", listener.getAppName());
                }
                if (!TextUtils.isEmpty(listener.getAuthorName())) {
                    localParams.putString("authorName", listener.getAuthorName());
                }
                if (!TextUtils.isEmpty(listener.getPackageName())) {
                    localParams.putString("appPackageName", listener.getPackageName());
                }
                localParams.putString("iconUrl",
                        listener.getIconUrl());
                localParams.putString("privacyUrl",
                        listener.getPrivacyUrl());
                localParams.putString("permissionUrl",
                        listener.getPermissionUrl());
                localParams.putString("appVersion",
                        listener.getAppVersion());
            }
        }
        if (adInfo != null && adEvent == AdEvent.CLICK) {
            localParams.putString("clickAreas", adInfo.getClickArea());
            localParams.putString("nonAutoDownloadAreas", adInfo.getNonAutoDownloadArea());
        }

        boolean isAdOpen = AndroidUtils.isAdSwitchOn(SdkEnvironment.getAppContext());
        localParams.putBoolean("adSwitchOn", isAdOpen);

        Map<String,Object> eventParamsMap = localParams.toMap();
        // 额外参数不为空时以JSON形式写入eventParams
        if (!eventParamsMap.isEmpty()) {
            String eventParamsJson = GsonHolder.getGson().toJson(eventParamsMap);
            eventParams.putString("extra", eventParamsJson);
        }

        if (!TextUtils.isEmpty(adPrice)) {
            long price = StringUtils.parseLong(adPrice, 0L);
            eventParams.putLong("price", price);
        }
    }

    private List<String> convertMonitorUrls(ClickPosition click, List<String> monitorUrls) {
        if (monitorUrls == null) {
            return null;
        }
        List<String> urls = new ArrayList<String>();
        for (int index = 0; index < monitorUrls.size(); index++) {
            String url = monitorUrls.get(index);
            if (!TextUtils.isEmpty(url)) {
                urls.add(MacroReplacer.replaceClickMacros(SdkEnvironment.getAppContext(), url, click));
            }
        }
        return urls;
    }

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

    public static class EventParams {
        private Map<String, Object> params = new HashMap<>();

        private EventParams() {
        }

        private void putMapList(String str, List<Map<String, String>> list) {
            if (TextUtils.isEmpty(str) || list == null) {
                return;
            }
            this.params.put(str, list);
        }

        private void putString(String str, String str2) {
            if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
                return;
            }
            this.params.put(str, str2);
        }

        private void putLong(String str, long j) {
            if (TextUtils.isEmpty(str)) {
                return;
            }
            this.params.put(str, Long.valueOf(j));
        }

        private void putObject(String str, Object obj) {
            if (TextUtils.isEmpty(str) || obj == null) {
                return;
            }
            this.params.put(str, obj);
        }

        private void putBoolean(String str, boolean z) {
            if (TextUtils.isEmpty(str)) {
                return;
            }
            this.params.put(str, Boolean.valueOf(z));
        }

        private void putBlock(String str, MonitorItem monitorItem) {
            if (TextUtils.isEmpty(str) || monitorItem == null) {
                return;
            }
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("startPos", monitorItem.startPos);
            data.put("endPos", monitorItem.endPos);
            data.put("disPos", monitorItem.disPos);
            data.put("gap", monitorItem.gap);
            data.put("urls", monitorItem.urls);
            data.put("parameters", monitorItem.parameters);
            this.params.put(str, data);
        }

        private void putBlockList(String str, List<MonitorItem> list) {
            if (TextUtils.isEmpty(str) || list == null || list.isEmpty()) {
                return;
            }
            List<Map<String, Object>> totalList = new ArrayList<Map<String, Object>>();
            for (MonitorItem monitorItem : list) {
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
            this.params.put(str, totalList);
        }

        public Map<String, Object> toMap() {
            return params;
        }
    }
}
