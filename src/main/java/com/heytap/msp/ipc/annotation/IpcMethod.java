/*
 * An annotation that reflection can read at run time, since its retention is RUNTIME; it can be
 * placed on methods only, not on types or fields.
 */
package com.heytap.msp.ipc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a kit interface method that may be called over IPC; name is the name of the
 * method the service runs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface IpcMethod {
    String name();
}
