/*
 * Stand-in for the Unity engine's player view (com.unity3d.player, not served by any registry).
 * It renders nothing; UnitySendMessage logs each message (tag "Unity") so a run shows what the
 * game would receive.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    public void resume() {
        Log.i("Unity", "UnityPlayer resume");
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + ": " + message);
    }
}
