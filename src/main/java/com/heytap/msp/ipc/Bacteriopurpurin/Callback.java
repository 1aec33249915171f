/*
 * Single-method callback that receives an integer code and two strings and returns an integer
 * result.
 */
package com.heytap.msp.ipc.Bacteriopurpurin;

public interface Callback {
    int handle(int code, String first, String second);
}
