package com.cyretro.unity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import celb.utils.MLog;
import celb.work.AdManager;
import celb.work.AdPositon;

import com.cyretro.sdk.AppLovinSdkConfiguration;
import com.unity3d.player.UnityPlayer;
import com.yxhd.privacyview.TipHelper;
import com.yyxx.buin.activity.MyMainActivity;

import gamelib.GameApi;
import gamelib.api.IRewardCall;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

/**
 * Bridge between Unity and the app's own ad layer. Load and show calls answer with the same events
 * the Unity side listens for, sent to MaxSdkCallbacks.ForwardEvent.
 */
public class MaxUnityAdManager{

    private static final String TAG = "MaxUnityAdManager";
    /**
     * Separators for deserializeEventParameters: 0x1D splits pairs and 0x1C splits key from value.
     * Neither is a regex metacharacter, so String.split treats both literally.
     */
    private static final String SERIALIZED_KEY_VALUE_PAIR_SEPARATOR = String.valueOf((char) 0x1D);
    private static final String SERIALIZED_KEY_VALUE_SEPARATOR = String.valueOf((char) 0x1C);

    private final Map<String, String> mAdViewPositions = new HashMap<>(2);

    private static BackgroundCallback backgroundCallback;
    /**
     * One core thread means queued events run one at a time in submission order. Pairs such as
     * Displayed then Hidden depend on this.
     */
    private static final ScheduledThreadPoolExecutor sThreadPoolExecutor = new ScheduledThreadPoolExecutor(1, new SdkThreadFactory());

    private static final String VERSION = "2.3.0";


    public static void forwardUnityEvent(final JSONObject event)
    {
        forwardUnityEvent(event, false);
    }

    /**
     * Forward event to the Unity layer.
     */
    private static void forwardUnityEvent(final JSONObject event, final boolean shouldUseBackgroundCallback)
    {
        // event.toString() runs on the worker thread, so the JSONObject must not be changed after
        // it is handed in.
        sThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String eventAsString = event.toString();
                if ( shouldUseBackgroundCallback )
                {
                    // When the flag is true, backgroundCallback must already be set.
                    backgroundCallback.onEvent( eventAsString );
                }
                else
                {
                    UnityPlayer.UnitySendMessage( "MaxSdkCallbacks", "ForwardEvent", eventAsString );
                }
            }
        });
    }

    /**
     * Sends the init event at once with consentDialogState "0" and no isSuccessfullyInitialized
     * field. callback and listener are not called here.
     */
    public void initializeSdkWithCompletionHandler(final String sdkKey, String userId, String mediationProvider, final BackgroundCallback callback, final Listener listener)
    {
        final JSONObject event = new JSONObject();
        JsonUtils.putString(event, "name", "OnSdkInitializedEvent");
        final String consentFlowState = "0";
        JsonUtils.putString(event, "consentDialogState", String.valueOf(consentFlowState));

        final String countryCode = "zh_CN";
        JsonUtils.putString(event, "countryCode", countryCode);

        forwardUnityEvent(event);
    }

    /* Event Tracking */

    @SuppressWarnings("unused")
    public void trackEvent(String name, String parameters)
    {
    }

    /**
     * Example: "a<1C>1<1D>b" gives {a=1}. A pair whose split is not exactly two parts is dropped,
     * including "k<1C>" with an empty value, because split drops trailing empty strings. A
     * repeated key keeps its last value.
     */
    private static Map<String, String> deserializeEventParameters(String parameters)
    {
        if ( !TextUtils.isEmpty( parameters ) ){
            final String[] parameterPairs = parameters.split(SERIALIZED_KEY_VALUE_PAIR_SEPARATOR );
            final Map<String, String> parameterMap = new HashMap<String, String>(parameterPairs.length);

            for (String parameterPair : parameterPairs)
            {
                final String[] kvLiteral = parameterPair.split(SERIALIZED_KEY_VALUE_SEPARATOR );
                if ( kvLiteral.length != 2 ) continue;

                parameterMap.put(kvLiteral[0], kvLiteral[1]);
            }

            return parameterMap;
        }
        else
        {
            // Null or empty input gives an immutable empty map, so callers must not put into it.
            return Collections.emptyMap();
        }
    }

    /**
     * Every ad event carries this fixed shape: the given unit id, placement "str", an empty
     * waterfall object and blank strings for the other fields.
     */
    private JSONObject getAdInfo(String adUnitId)
    {
        JSONObject adInfoObj = new JSONObject();

        JsonUtils.putString(adInfoObj, "adUnitId", adUnitId);
        JsonUtils.putString(adInfoObj, "adFormat", "");
        JsonUtils.putString(adInfoObj, "networkName", "");
        JsonUtils.putString(adInfoObj, "networkPlacement", "");
        JsonUtils.putString(adInfoObj, "creativeId", "");
        JsonUtils.putString(adInfoObj, "placement", "str");
        JsonUtils.putString(adInfoObj, "revenue", "");
        JsonUtils.putString(adInfoObj, "revenuePrecision", "");
        JsonUtils.putJSONObject(adInfoObj, "waterfallInfo", createAdWaterfallInfo() );

        JsonUtils.putString(adInfoObj, "dspName", "");

        return adInfoObj;
    }

    private JSONObject createAdWaterfallInfo()
    {
        JSONObject waterfallInfo = new JSONObject();

        return waterfallInfo;
    }

    /**
     * A new object per call, so adding "name" never leaks into another event.
     */
    private JSONObject getDefaultAdEventParameters(String eventName, String adUnitId)
    {
        final JSONObject adInfo = getAdInfo(adUnitId);
        JsonUtils.putString(adInfo, "name", eventName);
        return adInfo;
    }

    private static class BannerSize
    {
        private final int mWidthDp;
        private final int mHeightDp;

        private BannerSize(int widthDp, int heightDp)
        {
            mWidthDp = widthDp;
            mHeightDp = heightDp;
        }
    }

    /**
     * The two-argument initializer in this class only calls the no-argument method.
     */
    public interface Listener
    {
        void onSdkInitializationComplete();

        /**
         * Called when the SDK has finished initialized.
         */
        void onSdkInitializationComplete(final AppLovinSdkConfiguration configuration);
    }

    private static class SdkThreadFactory implements ThreadFactory
    {
        public Thread newThread(final Runnable r)
        {
            // Daemon threads do not keep the process alive. All threads share one name.
            final Thread thread = new Thread( r, "AppLovinSdk:" + "Max-Unity-Plugin" + ":" + "shared" );
            thread.setDaemon( true );
            thread.setPriority( Thread.MAX_PRIORITY );
            thread.setUncaughtExceptionHandler( new Thread.UncaughtExceptionHandler()
            {
                public void uncaughtException(final Thread t, final Throwable e)
                {
                    // An exception escaping a task is logged here. The pool then replaces the dead
                    // worker, so later events still go out.
                    Log.e(TAG, "Caught unhandled exception", e);
                }
            } );

            return thread;
        }
    }

    /***************** Callback Interface *****************/
    public interface BackgroundCallback
    {
        void onEvent(String serializedParameters);
    }

    /**
     * Payload is "key=value" lines, not JSON, on the same Unity method. It shares the single
     * thread, so it stays ordered with JSON events.
     */
    private static void forwardUnityEventWithArgs(final Map<String, String> parameters)
    {
        sThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                UnityPlayer.UnitySendMessage( "MaxSdkCallbacks", "ForwardEvent", propsStrFromDictionary( parameters ) );
            }
        });
    }

    /**
     * Example: {name=X} gives "name=X\n". Keys and values are written as they are, with no
     * escaping. HashMap iteration order decides line order, and a null value is written as "null".
     */
    public static String propsStrFromDictionary(Map<String, String> data)
    {
        StringBuilder propsStringBuilder = new StringBuilder(64);

        for ( Map.Entry<String, String> entry : data.entrySet() )
        {
            propsStringBuilder.append(entry.getKey());
            propsStringBuilder.append("=");
            propsStringBuilder.append(entry.getValue());
            propsStringBuilder.append("\n");
        }

        return propsStringBuilder.toString();
    }

    /**
     * new Handler() binds to the calling thread's Looper and throws if it has none. This applies
     * to every delayed method here. Only a loaded event is reported, after 1.5 s.
     */
    public void createBanner(final String adUnitId, String placement)
    {
        MLog.info("createBanner", adUnitId);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                forwardUnityEvent(getDefaultAdEventParameters("OnBannerAdLoadedEvent", adUnitId));
            }
        }, 1500);
    }

    public void destroyBanner(String adUnitId)
    {
        MLog.info("destroyBanner", adUnitId);
    }

    /* AppOpen Ad Methods */

    @SuppressWarnings("unused")
    public void showAppOpenAd(final String adUnitId, final String placement, String customData)
    {
        // Displayed and Hidden are queued back to back after 1.2 s and reach Unity in that order.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                forwardUnityEvent(getDefaultAdEventParameters("OnAppOpenAdDisplayedEvent", adUnitId));
                forwardUnityEvent(getDefaultAdEventParameters("OnAppOpenAdHiddenEvent", adUnitId));
            }
        }, 1200);
    }

    /* Banners */

    public void hideBanner(String adUnitId)
    {
        MLog.info("hideBanner", adUnitId);
        GameApi.hiddenBanner();
    }

    /**
     * Calls the listener synchronously on the caller's thread. This is what sets the plugin's
     * sdk-initialized flag.
     */
    public void initializeSdkWithCompletionHandler(final String sdkKey, final Listener listener)
    {
        MLog.info(sdkKey, sdkKey);
        listener.onSdkInitializationComplete();
    }

    public boolean isInterstitialReady(String adUnitId)
    {
        MLog.impo("isInterstitialReady", adUnitId);

        // Always false, so Unity never sees an interstitial as ready.
        return false;
    }

    public boolean isRewardedAdReady(String adUnitId)
    {
        MLog.impo("isRewardedAdReady", adUnitId);
        // Always true. Lack of a real video is handled in showRewardedAd instead.
        return true;
    }

    public void loadRewardedAd(final String adUnitId)
    {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reported after 1.5 s whatever the ad layer's state.
                forwardUnityEvent(getDefaultAdEventParameters("OnRewardedAdLoadedEvent", adUnitId));
            }
        }, 1500);
    }

    /**
     * The bundle's contents are not forwarded. Only the event name is sent.
     */
    public void onVariablesUpdate(Bundle bundle)
    {
        final Map<String, String> paramsMap = new HashMap<>( 1 );
        paramsMap.put( "name", "OnVariablesUpdatedEvent" );
        forwardUnityEventWithArgs( paramsMap );
    }

    public void loadAppOpenAd(final String adUnitId)
    {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                forwardUnityEvent(getDefaultAdEventParameters("OnAppOpenAdLoadedEvent", adUnitId));
            }
        }, 1500);
    }

    public void showBanner(String adUnitId)
    {
        AdPositon position = AdManager.instance().get("banneringame");
        // Shows only if the "banneringame" position exists and allows showing. Otherwise nothing
        // happens and no event is sent.
        if (position != null && position.canShow()){
            AdManager.instance().showPosAds("banneringame", "TimerTask");
        }
    }

    /**
     * Sends Displayed, then a reward of amount "0" with label "OK", then Hidden, in that order
     * over the single thread.
     */
    public void onUserRewarded(final String adUnitId)
    {
        // Simulate display and reward

        // Forward Unity friendly event
        final Map<String, String> displayEventParamsMap = new HashMap<String, String>( 2 );
        displayEventParamsMap.put( "name", "OnRewardedAdDisplayedEvent" );
        displayEventParamsMap.put( "adUnitId", adUnitId );
        forwardUnityEventWithArgs( displayEventParamsMap );

        final Map<String, String> rewardedParamsMap = new HashMap<String, String>( 4 );
        rewardedParamsMap.put( "name", "OnRewardedAdReceivedRewardEvent" );
        rewardedParamsMap.put( "adUnitId", adUnitId );
        rewardedParamsMap.put( "rewardLabel", "OK" );
        rewardedParamsMap.put( "rewardAmount", "0" );
        forwardUnityEventWithArgs( rewardedParamsMap );

        final Map<String, String> hiddenParamsMap = new HashMap<String, String>( 2 );
        hiddenParamsMap.put( "name", "OnRewardedAdHiddenEvent" );
        hiddenParamsMap.put( "adUnitId", adUnitId );
        forwardUnityEventWithArgs( hiddenParamsMap );
    }

    public void loadInterstitial(final String adUnitId)
    {
    }

    @SuppressWarnings("unused")
    public void showInterstitial(final String adUnitId, final String placement)
    {
        // No callback comes back from this request, so Displayed and Hidden are queued immediately
        // after it.
        GameApi.postShowInter("intervalmainmenu", "var1:" + adUnitId + " var2:" + placement);
        forwardUnityEvent(getDefaultAdEventParameters("OnInterstitialDisplayedEvent", adUnitId));
        forwardUnityEvent(getDefaultAdEventParameters("OnInterstitialHiddenEvent", adUnitId));
    }

    public void showRewardedAd(final String adUnitId, final String rewardLabel)
    {
        MLog.info("showRewardedVideo ", "placementId: <s:" + adUnitId + " s2:" + rewardLabel + ">");

        // With no video ready, the user sees a tip. Displayed and Hidden are still sent, with no
        // reward between them, so the Unity side leaves its waiting state.
        if ( !GameApi.isVideoReady()) {
            // MyMainActivity.sInstance must be non-null here.
            com.yxhd.privacyview.TipHelper tipHelper = new com.yxhd.privacyview.TipHelper(MyMainActivity.sInstance);
            tipHelper.showTip("暂无网络", "请稍后再试");
            forwardUnityEvent(getDefaultAdEventParameters("OnRewardedAdDisplayedEvent", adUnitId));
            forwardUnityEvent(getDefaultAdEventParameters("OnRewardedAdHiddenEvent", adUnitId));
            return;
        }

        // Displayed is queued before the video is requested, so it reaches Unity ahead of any
        // reward or Hidden.
        forwardUnityEvent(getDefaultAdEventParameters("OnRewardedAdDisplayedEvent", adUnitId));
        GameApi.postShowVideo(new IRewardCall() {
            @Override
            public void onReward(final boolean rewarded, final String rewardId) {
                // The posting Handler needs a Looper on the thread that delivers onReward. Reward
                // and Hidden follow 300 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reward, amount 1 with the caller's label, goes before Hidden. Hidden is
                        // always sent, even when not rewarded.
                        if (rewarded){
                            final JSONObject reward = getDefaultAdEventParameters("OnRewardedAdReceivedRewardEvent", adUnitId);
                            JsonUtils.putString(reward, "rewardLabel", rewardLabel);
                            JsonUtils.putString(reward, "rewardAmount", String.valueOf(1));
                            forwardUnityEvent(reward);
                        }
                        forwardUnityEvent(getDefaultAdEventParameters("OnRewardedAdHiddenEvent", adUnitId));
                    }
                }, 300);
            }
        }, adUnitId);
    }

    public void loadVariables()
    {
    }

    public void setBannerBackgroundColor(String adUnitId, String hexColorCode)
    {
    }

    public void setBannerExtraParameter(String adUnitId, String key, String value)
    {
    }

    public void setBannerPlacement(String adUnitId, String placement)
    {
    }

    public void startBannerAutoRefresh(String adUnitId)
    {
    }

    public void setInterstitialExtraParameter(String adUnitId, String key, String value)
    {
    }

    public void setRewardedAdExtraParameter(String adUnitId, String key, String value)
    {
    }
}
