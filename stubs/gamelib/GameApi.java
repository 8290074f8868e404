// Stand-in for the game's ad API (gamelib.GameApi), an ad service: a video is ready when the device has a
// network; showing one rewards it at once; interstitials and banners go to the game's AdManager.
package gamelib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import celb.work.AdManager;

import com.unity3d.player.UnityPlayer;

import gamelib.api.IRewardCall;

public class GameApi {
    public static boolean isVideoReady() {
        ConnectivityManager manager = (ConnectivityManager) UnityPlayer.currentActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void postShowVideo(final IRewardCall call, final String rewardId) {
        final boolean ready = isVideoReady();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                call.onReward(ready, rewardId);
            }
        });
    }

    public static void postShowInter(String position, String reason) {
        AdManager.instance().showPosAds(position, reason);
    }

    public static void hiddenBanner() {
        AdManager.instance().hidePosAds("banneringame");
    }
}
