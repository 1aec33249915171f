/*
 * Stand-in for the device-check library com.lahm.library (not served by any registry): the
 * callback told that the app looks as if it runs inside a virtual app.
 */
package com.lahm.library;

public interface Birkeniidae {
    void Bacteriopurpurin();
}
