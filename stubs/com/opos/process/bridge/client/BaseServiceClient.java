/*
 * Stand-in for com.opos.process.bridge.client.BaseServiceClient from the vendor's process bridge
 * library, which no registry serves: a client that carries the Bundle of data it sends.
 */
package com.opos.process.bridge.client;

import android.os.Bundle;

public abstract class BaseServiceClient {
    private final Bundle data = new Bundle();

    public Bundle getData() {
        return data;
    }
}
