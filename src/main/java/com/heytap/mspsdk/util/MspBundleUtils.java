/*
 * Prepares the Bundle that carries common SDK info for a client. The client's own data Bundle is
 * used for the three known client types. A nested common Bundle holding SDK version, calling
 * package and kit name is then attached to it, with addCommonBundle tying the steps together.
 */
package com.heytap.mspsdk.util;

import android.os.Bundle;

import com.heytap.mspsdk.core.MspSdk;
import com.opos.process.bridge.client.BaseActivityClient;
import com.opos.process.bridge.client.BaseProviderClient;
import com.opos.process.bridge.client.BaseServiceClient;

/**
 * 封装MspBundle的处理方法
 *
 */
public class MspBundleUtils {
    /**
     * 获取 client 中的 Bundle 对象。
     * 使用 BaseProviderClient、BaseServiceClient 或者 BaseActivityClient ，都可以直接使用 getData() 获取 Bundle 对象，其余情况返回新的 Bundle。
     * @param client 客户端
     */
    public static <T> Bundle getClientBundle(T client) {
        // Only these three types expose getData(). Any other client, including null, gets a fresh
        // empty Bundle, so data added to it does not reach the client.
        if (client instanceof BaseProviderClient) {
            return ((BaseProviderClient) client).getData();
        } else if (client instanceof BaseServiceClient) {
            return ((BaseServiceClient) client).getData();
        } else if (client instanceof BaseActivityClient) {
            return ((BaseActivityClient) client).getData();
        }
        return new Bundle();
    }

    /**
     * 向 Bundle 中添加基础信息（版本号、包名、kit 名称）
     * bundle 为空时使用 client 的 Bundle 对象。
     * @param client 客户端
     */
    public static <T> Bundle addCommonBundle(T client, Bundle bundle) {
        // A null bundle falls back to the client's Bundle, so the common info is written into that
        // client's data.
        if(bundle == null){
            bundle = getClientBundle(client);
        }

        // The kit name must already be in the bundle; if it is absent, null is copied into the
        // common Bundle.
        String kitName = bundle.getString("msp_sdk_kit_name");
        bundle.putBundle("msp_sdk_common_bundle", createCommonBundle(kitName));
        return bundle;
    }


    private static Bundle createCommonBundle(String kitName) {
        Bundle bundle = new Bundle();

        bundle.putInt("msp_sdk_version_code", 2000112);
        bundle.putString("msp_sdk_verison_name", "2.0.1.12");
        bundle.putString("msp_sdk_calling_pkg", MspSdk.getInstance().getContext().getPackageName());
        bundle.putString("msp_sdk_kit_name", kitName);

        // A fresh, empty time-recorder Bundle is attached on each call, replacing any earlier one,
        // since the whole common Bundle is rebuilt.
        bundle.putBundle("msp_sdk_ipc_time_recorder_bundle", new Bundle());

        return bundle;
    }
}
