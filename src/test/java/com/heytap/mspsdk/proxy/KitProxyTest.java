/*
 * Installs two packages, com.vendor.a and com.vendor.b, each with a KitService provider that
 * answers ProviderCallAction.ACTION and holds a GreetKit implementation. Each implementation's
 * greet names its own package. Tests then call through KitProxy.create proxies bound to a
 * TargetService package. They check that a call runs in the named package, that primitive returns
 * become zero when the implementation returns null, and that refused or failed calls raise the
 * expected errors.
 */
package com.heytap.mspsdk.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;

import com.heytap.msp.ipc.annotation.IpcMethod;
import com.heytap.mspsdk.core.TargetService;
import com.heytap.mspsdk.exception.MspProxyException;
import com.heytap.mspsdk.exception.MspSdkException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.KitService;

@RunWith(RobolectricTestRunner.class)
public class KitProxyTest {
    /**
     * Only methods carrying IpcMethod are callable through the proxy; unmarked is called in
     * refusedAndFailedCalls to show the refusal.
     */
    public interface GreetKit {
        @IpcMethod(name = "greet")
        String greet(String name);

        String unmarked();

        @IpcMethod(name = "count")
        long count();

        @IpcMethod(name = "level")
        short level();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void installTwoServiceApps() {
        // The SDK singleton is initialised with the application context before any provider is
        // registered.
        com.heytap.mspsdk.core.MspSdk.getInstance().init(context);
        for (final String pkg : new String[]{"com.vendor.a", "com.vendor.b"}) {
            ProviderInfo info = new ProviderInfo();
            info.packageName = pkg;
            info.name = KitService.class.getName();
            // Each package gets its own authority, so the two providers can exist side by side.
            info.authority = pkg + ".kit";
            shadowOf(context.getPackageManager()).addOrUpdateProvider(info);
            // Matching the provider to this action is what lets a TargetService for the package
            // reach it; com.vendor.c gets no such provider.
            shadowOf(context.getPackageManager()).addIntentFilterForProvider(new ComponentName(pkg, info.name),
                    new IntentFilter(com.heytap.msp.ipc.Bacteriopurpurin.ProviderCallAction.ACTION));
            // pkg is captured per loop pass, so greet's answer shows which package served the
            // call. count and level return boxed null to model a call that yields no value.
            Robolectric.buildContentProvider(KitService.class).create(info).get().addKit(GreetKit.class, new Object() {
                public String greet(String name) {
                    return pkg + " greets " + name;
                }

                public Long count() {
                    return null;
                }

                public Short level() {
                    return null;
                }
            });
        }
    }

    @Test
    public void callRunsInTheServiceOfTheCorePackage() {
        // Package b, not a, which was installed first, shows the call goes to the package named in
        // TargetService.
        GreetKit kit = KitProxy.create(new TargetService("com.vendor.b"), GreetKit.class);

        assertEquals("com.vendor.b greets ann", kit.greet("ann"));
    }

    @Test
    public void primitiveCallThatGetsNoValueReturnsZero() {
        GreetKit kit = KitProxy.create(new TargetService("com.vendor.b"), GreetKit.class);

        // A null result maps to 0L for long and 0 for short rather than failing to unbox.
        assertEquals(0L, kit.count());
        assertEquals((short) 0, kit.level());
    }

    @Test
    public void refusedAndFailedCalls() throws Exception {
        GreetKit kit = KitProxy.create(new TargetService("com.vendor.b"), GreetKit.class);
        // Calling a method without IpcMethod fails with code 2008.
        assertEquals(2008, assertThrows(MspSdkException.class, kit::unmarked).getCode());

        // String.class stands in the kit-type position; since it is not an interface,
        // KitProxy.call refuses it with 2007.
        ProxyRequest notInterface = new ProxyRequest(new TargetService("com.vendor.b"), String.class,
                GreetKit.class.getMethod("greet", String.class), new Object[]{"ann"});
        assertEquals(2007, assertThrows(MspSdkException.class, () -> KitProxy.call(notInterface)).getCode());

        // No provider exists for com.vendor.c, so the call fails with MspProxyException rather
        // than a coded MspSdkException.
        GreetKit absent = KitProxy.create(new TargetService("com.vendor.c"), GreetKit.class);
        assertThrows(MspProxyException.class, () -> absent.greet("ann"));
    }
}
