package com.bytedance.u.nr.Date.Bacteriopurpurin;

import android.content.Context;

import com.bytedance.u.nr.Ascaricide.CrashHeader;
import com.bytedance.u.nr.Ascaricide.CrashReport;
import com.bytedance.u.nr.Date.DeviceIdStore;
import com.bytedance.u.nr.Slavdom.CrashTypeMarker;
import com.bytedance.u.nr.Slavdom.ProcessUtils;
import com.bytedance.u.nr.CrashRegistry;
import com.bytedance.u.nr.CrashType;

class AnrAssembler extends CrashAssembler {
    AnrAssembler(Context context, DeviceIdStore deviceStore, BatteryMonitor batteryMonitor) {
        super(CrashType.ANR, context, deviceStore, batteryMonitor);
    }

    /**
     * Builds on the base result, then adds a header filled from the two CrashRegistry sources and the
     * process name. CrashTypeMarker receives the report and header only after both are filled.
     */
    @Override
    public CrashReport assemble(CrashReport report) {
        CrashReport newReport = super.assemble(report);
        CrashHeader header = CrashHeader.create(context);
        header.putAll(CrashRegistry.getCommonParams().getMap());
        header.putAll(CrashRegistry.getCustomData().getMap());
        header.setDeviceId(deviceStore.getDeviceId());
        newReport.setHeader(header);
        newReport.put("process_name", ProcessUtils.getProcessName(context));
        CrashTypeMarker.mark(newReport, header, crashType);
        return newReport;
    }
}
