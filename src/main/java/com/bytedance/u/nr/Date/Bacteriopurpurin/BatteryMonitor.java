/*
 * Tracks the battery charge as a percentage by registering a receiver for battery-changed
 * broadcasts when constructed. The receiver writes the shared level field and getBatteryLevel
 * reads it.
 */
package com.bytedance.u.nr.Date.Bacteriopurpurin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

class BatteryMonitor {
    /**
     * Last computed percentage. It stays 0 until the first broadcast arrives, and also stays 0 if
     * registration failed.
     */
    private int level;

    BatteryMonitor(Context context) {
        // Any registration error is swallowed, so construction never throws and the level simply
        // stays 0.
        try {
            registerBatteryReceiver(context);
        } catch (Throwable e) {
            // ignore
        }
    }

    private void registerBatteryReceiver(Context context) {
        BatteryReceiver batteryReceiver = new BatteryReceiver();
        context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public int getBatteryLevel() {
        return this.level;
    }


    private class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    // Scales the raw level to a percentage, for example level 45 with scale 50
                    // gives 45 * 100 / 50 = 90. A missing level extra counts as 0, and a missing
                    // scale extra counts as 100.
                    level = (int) (batteryLevel * 100f / batteryScale);
                }
            } catch (Throwable e) {
                // ignore
            }
        }
    }

}
