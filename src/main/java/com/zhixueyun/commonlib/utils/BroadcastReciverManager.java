/*
 * Registers broadcast receivers per Context and later unregisters all of a Context's receivers in
 * one call. Each register wraps the callback in a new receiver, registers it for one action and
 * records it under that context, so unregisterAll must get the same Context object.
 */
package com.zhixueyun.commonlib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BroadcastReciverManager {

    private static final BroadcastReciverManager INSTANCE = new BroadcastReciverManager();
    /**
     * Holds strong references to each context until unregisterAll removes its entry.
     */
    private final Map<Context, List<BroadcastReceiver>> receivers = new HashMap<>();

    public interface ReceiverCallback {
        void onReceive(Context context, Intent intent);
    }

    public static BroadcastReciverManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String action, Context context, ReceiverCallback callback) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                callback.onReceive(c, intent);
            }
        };
        context.registerReceiver(receiver, new IntentFilter(action));
        // Registering the same action twice adds two receivers, so the callback fires twice per
        // broadcast.
        receivers.computeIfAbsent(context, k -> new ArrayList<>()).add(receiver);
    }

    public synchronized void unregisterAll(Context context) {
        // The entry is removed first, so a second call for the same context finds null and does
        // nothing.
        List<BroadcastReceiver> list = receivers.remove(context);
        if (list != null) {
            for (BroadcastReceiver receiver : list) {
                context.unregisterReceiver(receiver);
            }
        }
    }
}
