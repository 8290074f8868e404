package com.cyretro.unity;

import android.os.Handler;
import android.text.TextUtils;

import celb.utils.MLog;
import celb.utils.StringUtils;

import com.cyretro.sdk.AppLovinSdkConfiguration;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static entry points called from Unity. Most calls do nothing until maybeInitializePlugin has
 * created the manager.
 */
public class MaxUnityPlugin{

    private static final String TAG = "MaxUnityPlugin";

    /**
     * Three core threads: events sent through this class's forwardUnityEvent may reach Unity out
     * of order. The init paths use the manager's single-thread forwarder instead.
     */
    private static final ScheduledThreadPoolExecutor sThreadPoolExecutor = new ScheduledThreadPoolExecutor(3, new SdkThreadFactory());

    /**
     * Process-wide state shared by all bridge calls. sSdkKey stays null until setSdkKey gets a
     * non-empty key.
     */
    private static MaxUnityAdManager sAdManager;
    private static String sSdkKey;
    private static String sUserIdToSet;
    private static boolean sIsSdkInitialized;
    private static boolean sIsPluginInitialized;

    /* Bridge Methods */

    public static void createBanner(String adUnitId, String bannerPosition)
    {
        // Before plugin init, this and the other gated calls are silent no-ops and send no event.
        if ( isPluginInitialized() ) sAdManager.createBanner(adUnitId, bannerPosition);
    }

    public static void destroyBanner(String adUnitId)
    {
        if ( isPluginInitialized() ) sAdManager.destroyBanner(adUnitId);
    }

    public static void hideBanner(String adUnitId)
    {
        if ( isPluginInitialized() ) sAdManager.hideBanner(adUnitId);
    }

    public static void forwardUnityEvent(final JSONObject event)
    {
        forwardUnityEvent( event, false );
    }

    /**
     * Forward event to the Unity layer.
     */
    private static void forwardUnityEvent(final JSONObject event, final boolean shouldUseBackgroundCallback)
    {
        sThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                UnityPlayer.UnitySendMessage("MaxSdkCallbacks", "ForwardEvent", event.toString() );
            }
        });
    }

    /**
     * The init event is posted 1.5 s later. The listener below sets sIsSdkInitialized
     * synchronously, so isInitialized() turns true before Unity gets OnSdkInitializedEvent.
     */
    public static void initializeSdk(final String sdkKey, String userId, final MaxUnityAdManager.BackgroundCallback backgroundCallback)
    {
        maybeInitializePlugin();

        // Requires a Looper on the calling thread, as new Handler() throws without one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final JSONObject event = new JSONObject();
                JsonUtils.putString(event, "name", "OnSdkInitializedEvent");

                final String consentFlowState = "1";
                JsonUtils.putString(event, "consentDialogState", String.valueOf(consentFlowState));

                final String countryCode = "zh_CN";
                JsonUtils.putString(event, "countryCode", countryCode);
                JsonUtils.putString(event, "isSuccessfullyInitialized", String.valueOf(true));

                MaxUnityAdManager.forwardUnityEvent(event);
            }
        }, 1500);

        // Passes the stored sSdkKey, not the sdkKey parameter. The value is only logged.
        sAdManager.initializeSdkWithCompletionHandler(sSdkKey, new MaxUnityAdManager.Listener() {
            public void onSdkInitializationComplete() {
                sIsSdkInitialized = true;
            }

            @Override
            public void onSdkInitializationComplete(AppLovinSdkConfiguration sdkConfiguration) {

            }
        });
    }

    /**
     * Same event as the three-argument form, but queued at once instead of after 1.5 s.
     */
    public static void initializeSdk(final String sdkKey)
    {
        maybeInitializePlugin();
        final JSONObject event = new JSONObject();
        JsonUtils.putString(event, "name", "OnSdkInitializedEvent");
        final String consentFlowState = "1";
        JsonUtils.putString(event, "consentDialogState", String.valueOf(consentFlowState));
        final String countryCode = "zh_CN";
        JsonUtils.putString(event, "countryCode", countryCode);
        JsonUtils.putString(event, "isSuccessfullyInitialized", String.valueOf(true));
        MaxUnityAdManager.forwardUnityEvent(event);

        sAdManager.initializeSdkWithCompletionHandler(sSdkKey, new MaxUnityAdManager.Listener() {
            public void onSdkInitializationComplete() {
                sIsSdkInitialized = true;
            }

            @Override
            public void onSdkInitializationComplete(AppLovinSdkConfiguration sdkConfiguration) {

            }
        });
    }

    /**
     * Marks the SDK initialized without sending any init event to Unity.
     */
    public static void initializeSdk()
    {
        maybeInitializePlugin();
        sAdManager.initializeSdkWithCompletionHandler(sSdkKey, new MaxUnityAdManager.Listener() {
            public void onSdkInitializationComplete() {
                sIsSdkInitialized = true;
            }

            @Override
            public void onSdkInitializationComplete(AppLovinSdkConfiguration sdkConfiguration) {

            }
        });
    }

    /**
     * Returned synchronously. Fields match the init event minus "name": consentDialogState "1",
     * countryCode "zh_CN", isSuccessfullyInitialized "true".
     */
    public static String getSdkConfiguration()
    {
        final JSONObject event = new JSONObject();

        final String consentFlowState = "1";
        JsonUtils.putString(event, "consentDialogState", String.valueOf(consentFlowState));

        final String countryCode = "zh_CN";
        JsonUtils.putString(event, "countryCode", countryCode);
        JsonUtils.putString(event, "isSuccessfullyInitialized", String.valueOf(true));


        return event.toString();
    }



    public static void initializeSdk(String sdkKey, String userId)
    {
        maybeInitializePlugin();

        sAdManager.initializeSdkWithCompletionHandler(sSdkKey, new MaxUnityAdManager.Listener() {
            public void onSdkInitializationComplete() {
                sIsSdkInitialized = true;
            }

            @Override
            public void onSdkInitializationComplete(AppLovinSdkConfiguration sdkConfiguration) {

            }
        });
    }

    public static boolean isInitialized()
    {
        // Both flags are needed. Plugin init alone, from setSdkKey for example, is not enough.
        return sIsPluginInitialized && sIsSdkInitialized;
    }

    @SuppressWarnings("unused")
    public static void showAppOpenAd(String adUnitId, String placement, String customData)
    {
        // Unlike the gated calls, this one creates the plugin itself, so it works before any
        // initializeSdk call.
        maybeInitializePlugin();

        // adUnitId must be non-null, as trim() throws otherwise.
        adUnitId = adUnitId.trim();

        sAdManager.showAppOpenAd( adUnitId, placement, customData);
    }

    /**
     * Fixed answers: these ignore their arguments and the setters below, which store nothing.
     */
    public static boolean getBoolean(String key, boolean defaultValue)
    {
        return true;
    }

    public static boolean isAgeRestrictedUser()
    {
        return true;
    }

    public static boolean isDoNotSell()
    {
        return true;
    }

    public static boolean isTablet()
    {
        return false;
    }

    public static boolean isInterstitialReady(final String adUnitId)
    {
        if ( !isPluginInitialized() ) return false;
        return sAdManager.isInterstitialReady( adUnitId );
    }

    /**
     * True once maybeInitializePlugin has run. It is never reset.
     */
    private static boolean isPluginInitialized()
    {
        return sIsPluginInitialized;
    }

    public static boolean isMuted()
    {
        return false;
    }

    public static boolean isVerboseLoggingEnabled()
    {
        return true;
    }

    public static boolean isRewardedAdReady(final String adUnitId)
    {
        if ( !isPluginInitialized() ) return false;
        return sAdManager.isRewardedAdReady( adUnitId );
    }

    public static void loadInterstitial(String adUnitId)
    {
        if ( isPluginInitialized() ) sAdManager.loadInterstitial( adUnitId );
    }

    public static void loadRewardedAd(final String adUnitId)
    {
        if ( isPluginInitialized() ) sAdManager.loadRewardedAd( adUnitId );
    }

    public static void loadAppOpenAd(String adUnitId)
    {
        // adUnitId must be non-null because of trim().
        if ( isPluginInitialized() ) sAdManager.loadAppOpenAd( adUnitId.trim() );
    }

    public static void loadVariables()
    {
        if ( isPluginInitialized() ) sAdManager.loadVariables();
    }

    public static void loadMRec(String adUnitId)
    {
    }

    /**
     * Creates the one shared manager on first call. Later calls keep the existing instance.
     */
    private static void maybeInitializePlugin()
    {
        if ( !isPluginInitialized() )
        {
            sAdManager = new MaxUnityAdManager();
            sIsPluginInitialized = true;
        }
    }

    public static void setBannerBackgroundColor(String adUnitId, String hexColorCode)
    {
        if ( isPluginInitialized() ) sAdManager.setBannerBackgroundColor( adUnitId, hexColorCode );
    }

    public static void setBannerExtraParameter(String adUnitId, String key, String value)
    {
        if ( isPluginInitialized() ) sAdManager.setBannerExtraParameter( adUnitId, key, value );
    }

    public static void setBannerLocalExtraParameter(final String adUnitId, final String key, final Object value)
    {
        MLog.info(adUnitId, key);
    }

    public void setBannerWidth(final String adUnitId, final int widthDp)
    {
        MLog.info(adUnitId, adUnitId);
    }

    public static void setBannerWidth(final String adUnitId, final float widthDp)
    {
        MLog.info(adUnitId, adUnitId);
    }

    public static void setBannerPlacement(String adUnitId, String placement)
    {
        if ( isPluginInitialized() ) sAdManager.setBannerPlacement( adUnitId, placement );
    }

    public static void setCreativeDebuggerEnabled(boolean enabled)
    {
    }

    public static void setDoNotSell(boolean isDoNotSell)
    {
    }

    public static void setHasUserConsent(boolean hasUserConsent)
    {
    }

    public static void setInterstitialExtraParameter(String adUnitId, String key, String value)
    {
        if ( isPluginInitialized() ) sAdManager.setInterstitialExtraParameter( adUnitId, key, value );
    }

    public void setInterstitialLocalExtraParameter(final String adUnitId, final String key, final Object value)
    {
    }

    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser)
    {
    }

    public void setMRecExtraParameter(final String adUnitId, final String key, final String value)
    {
    }

    public void setMRecLocalExtraParameter(final String adUnitId, final String key, final Object value)
    {
    }

    public static void setMRecPlacement(String adUnitId, String placement)
    {
    }

    public static void setMuted(boolean muted)
    {
    }

    public static void setRewardedAdExtraParameter(String adUnitId, String key, String value)
    {
        if ( isPluginInitialized() ) sAdManager.setRewardedAdExtraParameter( adUnitId, key, value );
    }

    public void setRewardedAdLocalExtraParameter(final String adUnitId, final String key, final Object value)
    {
    }

    public static void setSdkKey(String sdkKey)
    {
        // A null or empty key is ignored and the previous key stays. A valid key also initializes
        // the plugin.
        if ( TextUtils.isEmpty( sdkKey ) ) return;

        maybeInitializePlugin();
        sSdkKey = sdkKey;
    }

    public static void setTestDeviceAdvertisingIds(String[] advertisingIds)
    {
    }

    public static void setUserId(String userId)
    {
    }

    public static void setVerboseLogging(boolean enabled)
    {
    }

    public static void showBanner(String adUnitId)
    {
        if ( isPluginInitialized() ) sAdManager.showBanner( adUnitId );
    }

    @SuppressWarnings("unused")
    public static void showInterstitial(String adUnitId, String placement)
    {
        if ( isPluginInitialized() )sAdManager.showInterstitial( adUnitId, placement );
    }

    public static void showInterstitial(String adUnitId, String placement, String suffix)
    {
        // The suffix is appended to the placement, for example "menu" + "_2" gives "menu_2". A
        // null suffix appends "null".
        if ( isPluginInitialized() )sAdManager.showInterstitial( adUnitId, placement + suffix );
    }

    public static void showMRec(String adUnitId)
    {
    }

    public static void showMediationDebugger()
    {
    }

    public static void showRewardedAd(final String adUnitId, String rewardLabel)
    {
        if ( isPluginInitialized() ) sAdManager.showRewardedAd( adUnitId, rewardLabel);
    }

    public static void showRewardedAd(String adUnitId, String rewardLabel, String customData)
    {
        if ( !isPluginInitialized() ) return;

        // adUnitId must be non-null because of trim().
        adUnitId = adUnitId.trim();

        if ( StringUtils.isEmpty( customData ) )
        {
            sAdManager.showRewardedAd( adUnitId, rewardLabel);
        }
        else
        {
            // customData is appended to the label and appears as rewardLabel in the reward event.
            // For example "coins" + "x" gives "coinsx".
            sAdManager.showRewardedAd( adUnitId, rewardLabel + customData);
        }
    }

    public static void startBannerAutoRefresh(String adUnitId)
    {
    }

    public static void startMRecAutoRefresh(String adUnitId)
    {
    }

    public static void stopMRecAutoRefresh(String adUnitId)
    {
    }

    public static void trackEvent(final String name, final String parameters)
    {
        if ( isPluginInitialized() ) sAdManager.trackEvent( name, parameters);
    }

    public static void updateMRecPosition(String adUnitId, String mrecPosition)
    {
    }

    public static void updateMRecPosition(String adUnitId, float xOffsetDp, float yOffsetDp)
    {
    }

    public static void createMRec(final String adUnitId, final String mrecPosition)
    {
    }

    public static void createMRec(final String adUnitId, final float xOffsetDp, final float yOffsetDp)
    {
    }

    public static void destroyMRec(final String adUnitId)
    {
    }

    public static void hideMRec(final String adUnitId)
    {
    }

    /**
     * Always a one-element array with the same fixed entry.
     */
    public static String getAvailableMediatedNetworks() {
        JSONArray networks = new JSONArray();
        JSONObject network = new JSONObject();
        JsonUtils.putString(network, "name", "pangle");
        JsonUtils.putString(network, "adapterClassName", "MaxPlugin");
        JsonUtils.putString(network, "adapterVersion", "1.0");
        JsonUtils.putString(network, "sdkVersion", "1");
        networks.put(network);
        return networks.toString();
    }

    @SuppressWarnings("unused")
    public static float getScreenDensity()
    {
        return 1f;
    }

    public static String getString(String key, String defaultValue)
    {
        return "";
    }

    public static int getConsentDialogState()
    {
        // Matches the consentDialogState "1" sent in the init events of this class.
        return 1;
    }

    public static boolean hasUserConsent()
    {
        return false;
    }

    public static boolean isAppOpenAdReady(final String adUnitId)
    {
        return false;
    }

    /**
     * A custom {@link ThreadFactory} implementation that sets the thread priority to {@link Thread#MAX_PRIORITY},
     * lowest is {@link Thread#MIN_PRIORITY}.
     */
    private static class SdkThreadFactory implements ThreadFactory
    {
        public Thread newThread(final Runnable r)
        {
            final Thread thread = new Thread( r, "AppLovinSdk:" + "Max-Unity-Plugin" + ":" + "shared" );
            thread.setDaemon( true );
            thread.setPriority( Thread.MAX_PRIORITY );
            // The handler is empty, so a task's exception is dropped without any log. The pool
            // replaces the thread.
            thread.setUncaughtExceptionHandler( new Thread.UncaughtExceptionHandler()
            {
                public void uncaughtException(final Thread t, final Throwable e)
                {
                }
            } );

            return thread;
        }
    }
}
