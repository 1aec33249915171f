package com.bytedance.u.nr.Date.Bacteriopurpurin;

import android.content.Context;

import com.bytedance.u.nr.Ascaricide.CrashHeader;
import com.bytedance.u.nr.Ascaricide.CrashReport;
import com.bytedance.u.nr.Date.DeviceIdStore;
import com.bytedance.u.nr.CrashRegistry;
import com.bytedance.u.nr.CrashType;

@Deprecated
class CustomJavaAssembler extends CrashAssembler {
    CustomJavaAssembler(Context context, DeviceIdStore deviceStore, BatteryMonitor batteryMonitor) {
        super(CrashType.CUSTOM_JAVA, context, deviceStore, batteryMonitor);
    }

    /**
     * Uses the same header steps as the ANR assembler, but adds no process name and does not pass
     * the report to CrashTypeMarker.
     */
    @Override
    public CrashReport assemble(CrashReport report) {
        CrashReport newReport = super.assemble(report);
        CrashHeader header = CrashHeader.create(context);
        header.putAll(CrashRegistry.getCommonParams().getMap());
        header.putAll(CrashRegistry.getCustomData().getMap());
        header.setDeviceId(deviceStore.getDeviceId());
        newReport.setHeader(header);
        return newReport;
    }

}
