/*
 * Assembles a JAVA report: the base battery field, then a new header built from the context, both
 * registry maps and the store's device id.
 */
package com.bytedance.u.nr.Date.Bacteriopurpurin;

import android.content.Context;

import com.bytedance.u.nr.Ascaricide.CrashHeader;
import com.bytedance.u.nr.Ascaricide.CrashReport;
import com.bytedance.u.nr.Date.DeviceIdStore;
import com.bytedance.u.nr.CrashRegistry;
import com.bytedance.u.nr.CrashType;

/**
 * The JAVA crash assembler: the base additions, then the header.
 */
class JavaAssembler extends CrashAssembler {
    JavaAssembler(Context context, DeviceIdStore deviceStore, BatteryMonitor batteryMonitor) {
        super(CrashType.JAVA, context, deviceStore, batteryMonitor);
    }

    @Override
    public CrashReport assemble(CrashReport report) {
        CrashReport newReport = super.assemble(report);
        CrashHeader header = CrashHeader.create(context);
        // Custom data is merged after the common params, so a key present in both takes the custom
        // value. The device id comes from the store, not from CommonParams.
        header.putAll(CrashRegistry.getCommonParams().getMap());
        header.putAll(CrashRegistry.getCustomData().getMap());
        header.setDeviceId(deviceStore.getDeviceId());
        newReport.setHeader(header);
        return newReport;
    }
}
