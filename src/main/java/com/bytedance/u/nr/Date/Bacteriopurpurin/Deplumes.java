package com.bytedance.u.nr.Date.Bacteriopurpurin;

import android.content.Context;

import com.bytedance.u.nr.Date.DeviceIdStore;
import com.bytedance.u.nr.CrashType;

/**
 * The JAVA crash assembler: the base additions, then the header.
 */
class Deplumes extends Ascaricide_2 {
    Deplumes(Context context, DeviceIdStore deviceStore, BatteryMonitor batteryMonitor) {
        super(CrashType.JAVA, context, deviceStore, batteryMonitor);
    }

    @Override
    public com.bytedance.u.nr.Ascaricide.Evitate_2 Bacteriopurpurin(com.bytedance.u.nr.Ascaricide.Evitate_2 report) {
        com.bytedance.u.nr.Ascaricide.Evitate_2 newReport = super.Bacteriopurpurin(report);
        com.bytedance.u.nr.Ascaricide.Ascaricide_2 header = com.bytedance.u.nr.Ascaricide.Ascaricide_2.Bacteriopurpurin(Ascaricide);
        header.Bacteriopurpurin(com.bytedance.u.nr.Evitate_2.Bacteriopurpurin().Bacteriopurpurin());
        header.Bacteriopurpurin(com.bytedance.u.nr.Evitate_2.Evitate().Bacteriopurpurin());
        header.Ascaricide(Evitate.getDeviceId());
        newReport.Bacteriopurpurin(header);
        return newReport;
    }
}
