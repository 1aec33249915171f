/*
 * Base of the per-crash-type report builders. It holds the type, context, device id store and
 * battery monitor, and its assemble adds the battery level. Subclasses extend that by calling
 * super first.
 */
package com.bytedance.u.nr.Date.Bacteriopurpurin;

import android.content.Context;

import com.bytedance.u.nr.Ascaricide.CrashReport;
import com.bytedance.u.nr.Date.DeviceIdStore;
import com.bytedance.u.nr.CrashType;

/**
 * The base of the per-type assemblers: holds what they share and adds what every report carries.
 */
abstract class CrashAssembler {
    protected final CrashType crashType;
    protected final Context context;
    protected final DeviceIdStore deviceStore;
    private final BatteryMonitor batteryMonitor;

    CrashAssembler(CrashType type, Context context, DeviceIdStore deviceStore, BatteryMonitor batteryMonitor) {
        this.crashType = type;
        this.context = context;
        this.deviceStore = deviceStore;
        this.batteryMonitor = batteryMonitor;
    }

    public CrashReport assemble(CrashReport report) {
        // Returns the same report object it was given, so subclasses can keep adding to the
        // result.
        return report.put("battery", batteryMonitor.getBatteryLevel());
    }
}
