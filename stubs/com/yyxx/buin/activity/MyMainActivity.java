// Stand-in for the game's main activity (Unity's player activity); it is the activity Unity's calls come from.
package com.yyxx.buin.activity;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class MyMainActivity extends Activity {
    public static MyMainActivity sInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        UnityPlayer.currentActivity = this;
    }
}
