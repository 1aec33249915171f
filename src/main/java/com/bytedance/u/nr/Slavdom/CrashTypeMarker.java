/*
 * Adds the type's enum name, such as ANR, under crash_type; a repeated call overwrites the earlier
 * value.
 */
package com.bytedance.u.nr.Slavdom;

import com.bytedance.u.nr.Ascaricide.CrashHeader;
import com.bytedance.u.nr.Ascaricide.CrashReport;
import com.bytedance.u.nr.CrashType;

/**
 * The last step for an ANR report, once its header is attached: marks the report with its crash type.
 */
public final class CrashTypeMarker {
    public static void mark(CrashReport report, CrashHeader header, CrashType type) {
        report.put("crash_type", type.name());
    }
}
