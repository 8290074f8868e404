// Stand-in for the Xiaomi app store SDK's float-card downloader (com.market.sdk.FloatCardManager).
package com.market.sdk;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class FloatCardManager {
    private static final int DOWNLOADING = 1;
    private static final int PAUSED = 2;
    private final MarketManager market;
    private final Map<String, Integer> tasks = new HashMap<>();

    FloatCardManager(MarketManager market) {
        this.market = market;
    }

    public boolean downloadByFloat(String floatCardData) {
        return start(floatCardData, null, true);
    }

    public boolean downloadByFloatV2(String floatCardData, String packageName) {
        return start(floatCardData, packageName, true);
    }

    public boolean downloadOnly(String floatCardData) {
        return start(floatCardData, null, false);
    }

    public boolean pauseByFloat(String floatCardData) {
        return move(floatCardData, DOWNLOADING, PAUSED);
    }

    public boolean pauseByFloatV2(String floatCardData, String packageName) {
        return move(floatCardData, DOWNLOADING, PAUSED);
    }

    public boolean resumeByFloat(String floatCardData) {
        return move(floatCardData, PAUSED, DOWNLOADING);
    }

    public boolean resumeByFloatV2(String floatCardData, String packageName) {
        return move(floatCardData, PAUSED, DOWNLOADING);
    }

    public synchronized boolean cancelByFloat(String floatCardData) {
        return floatCardData != null && tasks.remove(floatCardData) != null;
    }

    private synchronized boolean start(String floatCardData, String packageName, boolean showCard) {
        if (TextUtils.isEmpty(floatCardData) || !market.isMarketInstalled()) {
            return false;
        }
        if (showCard) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(floatCardData));
            intent.setPackage(MarketManager.MARKET_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (packageName != null) {
                intent.putExtra("packageName", packageName);
            }
            try {
                market.getContext().startActivity(intent);
            } catch (Exception e) {
                return false;
            }
        }
        tasks.put(floatCardData, DOWNLOADING);
        return true;
    }

    private synchronized boolean move(String floatCardData, int from, int to) {
        Integer state = floatCardData == null || !market.isMarketInstalled() ? null : tasks.get(floatCardData);
        if (state == null || state != from) {
            return false;
        }
        tasks.put(floatCardData, to);
        return true;
    }
}
