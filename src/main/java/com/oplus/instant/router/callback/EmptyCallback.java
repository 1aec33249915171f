package com.oplus.instant.router.callback;

/**
 * A callback that ignores every response.
 */
public class EmptyCallback extends Callback {

    /**
     * Does nothing; ChainCallback.setNext puts this in place of a null callback.
     */
    @Override
    public void onResponse(Callback.Response response) {
    }
}
