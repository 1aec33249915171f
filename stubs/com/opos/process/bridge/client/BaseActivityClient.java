/*
 * Stand-in for com.opos.process.bridge.client.BaseActivityClient from the vendor's process bridge
 * library, which no registry serves: a client that carries the Bundle of data it sends.
 */
package com.opos.process.bridge.client;

import android.os.Bundle;

public abstract class BaseActivityClient {
    private final Bundle data = new Bundle();

    public Bundle getData() {
        return data;
    }
}
