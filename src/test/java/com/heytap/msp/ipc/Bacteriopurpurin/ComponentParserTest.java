/*
 * Checks that ComponentParser.parse yields one entry per trailing name passed to IpcComponent
 * after its first two string arguments, whatever the type and even when the second string is null.
 * A null component gives an empty list.
 */
package com.heytap.msp.ipc.Bacteriopurpurin;

import static org.junit.Assert.assertEquals;

import com.heytap.msp.ipc.annotation.IpcComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentParserTest {
    @Test
    public void oneInfoPerName() {
        assertEquals(2, ComponentParser.parse(new IpcComponent(IpcComponent.Type.PROVIDER,
                "com.vendor", "com.vendor:ipc", "com.vendor.a", "com.vendor.b")).size());
        assertEquals(3, ComponentParser.parse(new IpcComponent(IpcComponent.Type.SERVICE,
                "com.vendor", null, "A", "B", "C")).size());
        assertEquals(0, ComponentParser.parse(null).size());
    }
}
