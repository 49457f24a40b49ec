// Stand-in for the Unity engine's activity: it creates the player, makes itself the
// current activity and lets the game switch input on and off.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        mUnityPlayer = new UnityPlayer(this);
    }

    public boolean EnableTouchEvent(boolean enable) {
        return true;
    }
}
