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
                eventParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), content);
                eventParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), MimoSdkInitHolder.getVersionName());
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
                eventParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), MimoSdkInitHolder.getVersionName());
                eventParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""),
                        content.length() > 1500 ? content.substring(0, 1500) : content);
                oneTrack.track(str, eventParams.toMap());
            }
        });
    }

    @Override
    public void trackAdLoad(
        final String pkgName,
        final String pkgVersionName,
        final URLParser.AdConfig adConfig,
        final String eventName,
        final String adId,
        final String caller,
        final long start,
        final String errorCode,
        final String errorMessage
    ) {
        ThreadPools.workerExecutor.execute(new SafeTask(trackTag, mimo_1011.s.s.s.d(new byte[]{}, "")) {
            @Override
            public void doWork() throws Exception {
                if (TextUtils.isEmpty(adId)) {
                    Logger.v(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, "") + eventName);
                } else {
                    Logger.v(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, "") + eventName
                            + mimo_1011.s.s.s.d(new byte[]{}, "") + adId);
                }

                EventParams eventParams = new EventParams();

                eventParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), pkgName);
                eventParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), caller);
                eventParams.putLong(mimo_1011.s.s.s.d(new byte[]{}, ""), System.currentTimeMillis() - start);
                eventParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), adId);
                eventParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), pkgVersionName);

                eventParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), adConfig != null ? adConfig.packageName
                        : AndroidUtils.getAppPackageName(SdkEnvironment.getAppContext()));
                eventParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), MimoSdkInitHolder.getVersionName());
                eventParams.putLong(mimo_1011.s.s.s.d(new byte[]{}, ""),
                        DeviceInfo.getInstallTime(SdkEnvironment.getAppContext()));
                eventParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), SdkEnvironment.getSdkUuid());
                eventParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""));
                eventParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), errorMessage);
                eventParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""));

                if (StringUtils.isNumeric(errorCode)) {
                    eventParams.putLong(mimo_1011.s.s.s.d(new byte[]{}, ""), Integer.parseInt(errorCode));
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
                eventParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), test);
                eventParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""),
                        DeviceInfo.getNetworkType(SdkEnvironment.getAppContext()));
                eventParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""));

                URLParser.AdConfig adConfig = null;
                if (baseAdInfo != null) {
                    adConfig = baseAdInfo.getAdConfig();
                }
                if (adConfig == null) {
                    eventParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""),
                            SdkEnvironment.getAppContext().getPackageName());
                    eventParams.putLong(mimo_1011.s.s.s.d(new byte[]{}, ""),
                            AndroidUtils.getAppVersionCode(SdkEnvironment.getAppContext()));
                    eventParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""),
                            AndroidUtils.getAppVersionName(SdkEnvironment.getAppContext()));
                } else {
                    eventParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), adConfig.packageName);
                    eventParams.putLong(mimo_1011.s.s.s.d(new byte[]{}, ""), adConfig.versionCode);
                    eventParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), adConfig.versionName);

                }
                if (click != null && adEvent == AdEvent.CLICK) {
                    eventParams.putLong(mimo_1011.s.s.s.d(new byte[]{}, ""), click.upX);
                    eventParams.putLong(mimo_1011.s.s.s.d(new byte[]{}, ""), click.upY);
                    eventParams.putLong(mimo_1011.s.s.s.d(new byte[]{}, ""), click.downX);
                    eventParams.putLong(mimo_1011.s.s.s.d(new byte[]{}, ""), click.downY);
                    eventParams.putLong(mimo_1011.s.s.s.d(new byte[]{}, ""), click.relativeUpX);
                    eventParams.putLong(mimo_1011.s.s.s.d(new byte[]{}, ""), click.relativeUpY);
                }

                String adPassBack = getAdPassBack(baseAdInfo);
                if (!TextUtils.isEmpty(adPassBack)) {
                    List<Map<String, String>> data = new ArrayList<>();
                    Map<String, String> keyValue = new HashMap<>();
                    keyValue.put(mimo_1011.s.s.s.d(new byte[]{}, ""), adPassBack);
                    data.add(keyValue);
                    eventParams.putMapList(mimo_1011.s.s.s.d(new byte[]{}, ""), data);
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
            localParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), adInfo.getTemplateType());
            localParams.putLong(mimo_1011.s.s.s.d(new byte[]{}, ""), adInfo.getAdStyle());
            if (adInfo.isRewardAd()) {
                localParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), adInfo.getTopCardType());
                localParams.putObject(mimo_1011.s.s.s.d(new byte[]{}, ""), adInfo.isShowInstallGuideToast() ?
                adInfo.getInstallGuideToastTypeReturnValue() : null);
            }

            localParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), adInfo.getVideoPlayerType());
        }

        // 广告业务参数
        String adPrice = null;
        if (adParams != null) {
            AdRequestInfo adRequestInfo = adParams.getRequestInfo();
            if (adRequestInfo != null) {
                localParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), adRequestInfo.getRequestId());
                localParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), adRequestInfo.getAssetId());
                ClickAreaType adClickArea = adRequestInfo.getClickArea();
                if (adClickArea != null && adInfo != null) {
                    localParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), adClickArea.getTag());
                    // 被点击的位置，默认为0，下载区域为1，非下载区域为2
                    ClickEventType ret = adInfo.typeOf(adClickArea);
                    if (ret == ClickEventType.DEFAULT) {
                        localParams.putLong(mimo_1011.s.s.s.d(new byte[]{}, ""), 0);
                    } else if (ret == ClickEventType.CLICK_AUTO_DOWNLOAD) {
                        localParams.putLong(mimo_1011.s.s.s.d(new byte[]{}, ""), 1);
                    } else if (ret == ClickEventType.CLICK_NO_AUTO_DOWNLOAD) {
                        localParams.putLong(mimo_1011.s.s.s.d(new byte[]{}, ""), 2);
                    }
                }
                AdMonitorConfig adConfig = adRequestInfo.getMonitorConfig();
                if (adConfig != null) {
                    if (adConfig.monitorMap != null && !adConfig.monitorMap.isEmpty()) {
                        for (Map.Entry<String, MonitorItem> entrys : adConfig.monitorMap.entrySet()) {
                            localParams.putBlock(entrys.getKey(), entrys.getValue());
                        }
                    }
                    localParams.putBlockList(mimo_1011.s.s.s.d(new byte[]{}, ""), adConfig.monitorList);
                    localParams.putLong(mimo_1011.s.s.s.d(new byte[]{}, ""), adConfig.maxVideoPosition);
                    localParams.putLong(mimo_1011.s.s.s.d(new byte[]{}, ""), adConfig.videoStartPosition);
                    localParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), adConfig.appCreatedVersion);
                    localParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), adConfig.appResourceVersion);
                }
            }

            AdSettings settings = adParams.getSettings();
            if (settings != null) {
                if (settings.monitorMap != null && !settings.monitorMap.isEmpty()) {
                    for (Map.Entry<String, MonitorItem> entrys : settings.monitorMap.entrySet()) {
                        localParams.putBlock(entrys.getKey(), entrys.getValue());
                    }
                }
                localParams.putBlockList(mimo_1011.s.s.s.d(new byte[]{}, ""), settings.monitorList);
                localParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), settings.assetConfigVersion);
                localParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), settings.appConfigVersion);
            }

            String attempt = adParams.getBiddingAttempt();
            if (!TextUtils.isEmpty(attempt)) {
                boolean attemptBool = StringUtils.parseBoolean(attempt, false);
                localParams.putBoolean(mimo_1011.s.s.s.d(new byte[]{}, ""), attemptBool);
            }

            String minPrice = adParams.getMinPrice();
            if (!TextUtils.isEmpty(minPrice)) {
                long minPriceLong = StringUtils.parseLong(minPrice, 0);
                localParams.putLong(mimo_1011.s.s.s.d(new byte[]{}, ""), minPriceLong);
            }

            String loadPrice = adParams.getLoadPrice();
            if (!TextUtils.isEmpty(loadPrice)) {
                long loadPriceLong = StringUtils.parseLong(loadPrice, 0);
                localParams.putLong(mimo_1011.s.s.s.d(new byte[]{}, ""), loadPriceLong);
            }

            // 保存请求耗时（各个请求阶段）
            Map<String, Long> listenerMs = adParams.getDurations();
            if (listenerMs != null && !listenerMs.isEmpty()) {
                Long loadDuration = listenerMs.get(mimo_1011.s.s.s.d(new byte[]{}, ""));
                if (loadDuration != null) {
                    adParams.setLoadDuration(String.valueOf(loadDuration));
                    localParams.putLong(mimo_1011.s.s.s.d(new byte[]{}, ""), loadDuration);
                }

                Long localLoadDuration = listenerMs.get(mimo_1011.s.s.s.d(new byte[]{}, ""));
                if (localLoadDuration != null) {
                    localParams.putLong(mimo_1011.s.s.s.d(new byte[]{}, ""), localLoadDuration);
                }
            }

            Map<String, Object> exts = adParams.getExtras();
            if (exts != null && !exts.isEmpty()) {
                Object o = exts.get(mimo_1011.s.s.s.d(new byte[]{}, ""));
                if (o instanceof Long) {
                    localParams.putObject(mimo_1011.s.s.s.d(new byte[]{}, ""), o);
                }
                Object reason = exts.get(mimo_1011.s.s.s.d(new byte[]{}, ""));
                if (reason instanceof String) {
                    String errorMsg = (String) reason;
                    adParams.setLossCode(String.valueOf(BaseAd.LossReason.TYPE_OTHER.getValue()));
                    adParams.setLossMessage(BaseAd.LossReason.TYPE_OTHER.getMessage() + errorMsg);

                    localParams.putLong(mimo_1011.s.s.s.d(new byte[]{}, ""),
                            BaseAd.LossReason.TYPE_OTHER.getValue());
                    localParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""),
                            BaseAd.LossReason.TYPE_OTHER.getMessage() + errorMsg);
                } else if (reason instanceof BaseAd.LossReason) {
                    BaseAd.LossReason errorMsg = (BaseAd.LossReason) reason;
                    adParams.setLossCode(String.valueOf(errorMsg.getValue()));
                    adParams.setLossMessage(errorMsg.getMessage());

                    localParams.putLong(mimo_1011.s.s.s.d(new byte[]{}, ""), errorMsg.getValue());
                    localParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), errorMsg.getMessage());
                }
                Object type = exts.get(mimo_1011.s.s.s.d(new byte[]{}, ""));
                if (type instanceof Integer) {
                    localParams.putObject(mimo_1011.s.s.s.d(new byte[]{}, ""), type);
                }
            }
            String reviewMessage = adParams.getReviewMessage();
            if (!TextUtils.isEmpty(reviewMessage)) {
                localParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), reviewMessage);
            }

            String protocol = adParams.getProtocol();
            localParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), protocol);
            adPrice = adParams.getPrice();

            AdListener listener = adParams.getListener();
            if (listener != null) {
                if (!TextUtils.isEmpty(listener.getAppName())) {
                    localParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), listener.getAppName());
                }
                if (!TextUtils.isEmpty(listener.getAuthorName())) {
                    localParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), listener.getAuthorName());
                }
                if (!TextUtils.isEmpty(listener.getPackageName())) {
                    localParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), listener.getPackageName());
                }
                localParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""),
                        listener.getIconUrl());
                localParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""),
                        listener.getPrivacyUrl());
                localParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""),
                        listener.getPermissionUrl());
                localParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""),
                        listener.getAppVersion());
            }
        }
        if (adInfo != null && adEvent == AdEvent.CLICK) {
            localParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), adInfo.getClickArea());
            localParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), adInfo.getNonAutoDownloadArea());
        }

        boolean isAdOpen = AndroidUtils.isAdSwitchOn(SdkEnvironment.getAppContext());
        localParams.putBoolean(mimo_1011.s.s.s.d(new byte[]{}, ""), isAdOpen);

        Map<String,Object> eventParamsMap = localParams.toMap();
        // 额外参数不为空时以JSON形式写入eventParams
        if (!eventParamsMap.isEmpty()) {
            String eventParamsJson = GsonHolder.getGson().toJson(eventParamsMap);
            eventParams.putString(mimo_1011.s.s.s.d(new byte[]{}, ""), eventParamsJson);
        }

        if (!TextUtils.isEmpty(adPrice)) {
            long price = StringUtils.parseLong(adPrice, 0L);
            eventParams.putLong(mimo_1011.s.s.s.d(new byte[]{}, ""), price);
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
            data.put(mimo_1011.s.s.s.d(new byte[]{}, ""), monitorItem.startPos);
            data.put(mimo_1011.s.s.s.d(new byte[]{}, ""), monitorItem.endPos);
            data.put(mimo_1011.s.s.s.d(new byte[]{}, ""), monitorItem.disPos);
            data.put(mimo_1011.s.s.s.d(new byte[]{}, ""), monitorItem.gap);
            data.put(mimo_1011.s.s.s.d(new byte[]{}, ""), monitorItem.urls);
            data.put(mimo_1011.s.s.s.d(new byte[]{}, ""), monitorItem.parameters);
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
                    data.put(mimo_1011.s.s.s.d(new byte[]{}, ""), monitorItem.startPos);
                    data.put(mimo_1011.s.s.s.d(new byte[]{}, ""), monitorItem.endPos);
                    data.put(mimo_1011.s.s.s.d(new byte[]{}, ""), monitorItem.disPos);
                    data.put(mimo_1011.s.s.s.d(new byte[]{}, ""), monitorItem.gap);
                    data.put(mimo_1011.s.s.s.d(new byte[]{}, ""), monitorItem.urls);
                    data.put(mimo_1011.s.s.s.d(new byte[]{}, ""), monitorItem.parameters);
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
