// Stand-in for the Unity engine's player (the engine is not part of this project).
// It gives the activity a plain view, takes the input events the game would get,
// and logs every message sent to the game's scripts under the tag "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.InputEvent;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }

    public View getView() {
        return this;
    }

    public boolean injectEvent(InputEvent event) {
        Log.d("Unity", "injectEvent " + event);
        return true;
    }
}
