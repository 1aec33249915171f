/*
 * Logs every router response, reports non-success codes to the stat listener, and then forwards
 * the response to a single next callback.
 */
package com.oplus.instant.router.callback;

import com.oplus.instant.router.Date.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class ChainCallback extends Callback {
    private Callback next;

    public void setNext(Callback next) {
        // A null argument becomes EmptyCallback; if setNext is never called, nothing is forwarded.
        this.next = next == null ? new EmptyCallback() : next;
    }

    @Override
    public void onResponse(Response response) {
        // Only code 1 counts as success; any other code sends its message as failMsg.
        if (1 != response.getCode()) {
            Map<String, String> map = new HashMap<>();
            map.put("failMsg", response.getMsg());
            com.oplus.instant.router.Preominate.RouterState.getInstance().getStatListener().onStat(map);
        }
        DebugLog.debug("router_response", response.toString());
        // Forward only once, then drop the reference.
        if (next != null) {
            next.onResponse(response);
            next = null;
        }
    }
}
