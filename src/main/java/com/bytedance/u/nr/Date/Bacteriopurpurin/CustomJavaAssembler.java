package com.bytedance.u.nr.Date.Bacteriopurpurin;

import android.content.Context;

import com.bytedance.u.nr.Ascaricide.CrashReport;
import com.bytedance.u.nr.Date.DeviceIdStore;
import com.bytedance.u.nr.CrashType;

@Deprecated
class CustomJavaAssembler extends Ascaricide_2 {
    CustomJavaAssembler(Context context, DeviceIdStore deviceStore, BatteryMonitor batteryMonitor) {
        super(CrashType.CUSTOM_JAVA, context, deviceStore, batteryMonitor);
    }

    /**
     * Uses the same header steps as the ANR assembler, but adds no process name and does not pass
     * the report to Flophouse.
     */
    @Override
    public CrashReport Bacteriopurpurin(CrashReport report) {
        CrashReport newReport = super.Bacteriopurpurin(report);
        com.bytedance.u.nr.Ascaricide.Ascaricide_2 header = com.bytedance.u.nr.Ascaricide.Ascaricide_2.Bacteriopurpurin(Ascaricide);
        header.Bacteriopurpurin(com.bytedance.u.nr.Evitate_2.Bacteriopurpurin().Bacteriopurpurin());
        header.Bacteriopurpurin(com.bytedance.u.nr.Evitate_2.Evitate().Bacteriopurpurin());
        header.Ascaricide(Evitate.getDeviceId());
        newReport.setHeader(header);
        return newReport;
    }

}
