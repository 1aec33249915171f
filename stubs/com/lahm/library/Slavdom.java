/*
 * Stand-in for the device-check library com.lahm.library (not served by any registry): the
 * callback told which emulator sign was found.
 */
package com.lahm.library;

public interface Slavdom {
    void Bacteriopurpurin(String info);
}
