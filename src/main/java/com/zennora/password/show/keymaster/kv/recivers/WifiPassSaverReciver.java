/*
 * Broadcast receiver whose onReceive ignores every intent, so delivering a broadcast to it has no
 * effect.
 */
package com.zennora.password.show.keymaster.kv.recivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WifiPassSaverReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
