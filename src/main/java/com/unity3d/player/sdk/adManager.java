/*
 * Keeps one lazily created shared instance that passes each ad event to the Unity object
 * "PlatformListener" through UnitySendMessage.
 */
package com.unity3d.player.sdk;

import com.unity3d.player.UnityPlayer;

/** Reports ad events to Unity's "PlatformListener" as "type|code". */
public class adManager {
    private static adManager _instance;

    private adManager() {
    }

    public static adManager getInstance() {
        if (_instance == null) {
            _instance = new adManager();
        }
        return _instance;
    }

    /**
     * For example, type "admobInsertShow" with code "0" reaches Unity as "admobInsertShow|0".
     */
    public void onAdCallBack(String type, String code) {
        UnityPlayer.UnitySendMessage("PlatformListener", "onAdCallBack", type + "|" + code);
    }
}
