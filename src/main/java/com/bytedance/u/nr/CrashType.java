/*
 * Names the crash kinds; CrashTypeMarker writes the chosen name into the report.
 */
package com.bytedance.u.nr;

/**
 * The kind of crash a report describes; CrashContextAssembly picks its assembler by it.
 */
public enum CrashType {
    JAVA,
    ANR,
    CUSTOM_JAVA
}
