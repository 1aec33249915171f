package com.bytedance.u.nr.Date.Bacteriopurpurin;

import android.content.Context;

import com.bytedance.u.nr.Ascaricide.CrashReport;
import com.bytedance.u.nr.Date.DeviceIdStore;
import com.bytedance.u.nr.CrashType;

/**
 * The base of the per-type assemblers: holds what they share and adds what every report carries.
 */
abstract class Ascaricide_2 {
    protected final CrashType Bacteriopurpurin;
    protected final Context Ascaricide;
    protected final DeviceIdStore Evitate;
    private final BatteryMonitor batteryMonitor;

    Ascaricide_2(CrashType type, Context context, DeviceIdStore deviceStore, BatteryMonitor batteryMonitor) {
        this.Bacteriopurpurin = type;
        this.Ascaricide = context;
        this.Evitate = deviceStore;
        this.batteryMonitor = batteryMonitor;
    }

    public CrashReport Bacteriopurpurin(CrashReport report) {
        return report.put("battery", batteryMonitor.getBatteryLevel());
    }
}
