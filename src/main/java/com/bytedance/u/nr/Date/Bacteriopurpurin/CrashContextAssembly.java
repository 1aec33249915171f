/*
 * Routes each crash report to an assembler chosen by its crash type. Assemblers are created on
 * first use and cached, and all of them share one DeviceIdStore and one BatteryMonitor. init must
 * run before getInstance. A null type or a type without an assembler returns the report unchanged.
 */
package com.bytedance.u.nr.Date.Bacteriopurpurin;

import android.content.Context;

import com.bytedance.u.nr.Ascaricide.CrashReport;
import com.bytedance.u.nr.Date.DeviceIdStore;
import com.bytedance.u.nr.CrashType;

import java.util.HashMap;
import java.util.Map;

public class CrashContextAssembly {
    private Context context;
    private DeviceIdStore deviceStore;
    /**
     * Holds at most one assembler per crash type, filled lazily by getAssembler.
     */
    private Map<CrashType, CrashAssembler> assemblers;
    private BatteryMonitor batteryMonitor;
    private static volatile CrashContextAssembly instance;

    private CrashContextAssembly(Context context) {
        this.assemblers = new HashMap<>();
        this.context = context;
        this.deviceStore = new DeviceIdStore(this.context);
        this.batteryMonitor = new BatteryMonitor(this.context);
    }

    public static CrashContextAssembly getInstance() {
        // Throws when init has not been called yet.
        if (instance == null) {
            throw new IllegalArgumentException("CrashContextAssembly not init");
        }
        return instance;
    }

    public static void init(Context context) {
        // Only the first call creates the instance, so later calls keep the first context.
        if (instance == null) {
            instance = new CrashContextAssembly(context);
        }
    }

    private CrashAssembler getAssembler(CrashType crash_type) {
        CrashAssembler assembler = assemblers.get(crash_type);
        if (assembler != null) {
            return assembler;
        }
        switch (crash_type) {
            case JAVA:
                assembler = new JavaAssembler(context, deviceStore, batteryMonitor);
                break;
            case ANR:
                assembler = new AnrAssembler(context, deviceStore, batteryMonitor);
                break;
            case CUSTOM_JAVA:
                assembler = new CustomJavaAssembler(context, deviceStore, batteryMonitor);
                break;
            default:
                break;
        }
        // Types with no assembler are not cached, so each later request for them runs the switch
        // again and gets null.
        if (assembler != null) {
            assemblers.put(crash_type, assembler);
        }
        return assembler;
    }

    public CrashReport assemble(CrashType crash_type, CrashReport report) {
        // A switch on a null enum throws NullPointerException, so this guard returns the input
        // before getAssembler is reached.
        if (crash_type == null) {
            return report;
        }
        CrashAssembler assembler = getAssembler(crash_type);
        if (assembler != null) {
            return assembler.assemble(report);
        }
        return report;
    }
}
