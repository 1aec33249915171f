/*
 * Stand-in for the adx ad server's ad request (route /ad on the local server stand-in). The SDK
 * posts {"app_id","slot_id","unit_id","ad_type","kind","count","rpm"}; the answer holds "count"
 * ads built from the request, priced at the unit id's trailing number (fen), or none (code 20001)
 * for a unit id that does not fill (stubs/standin/AdNetwork.java).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

final class AdxAdEndpoint implements HttpHandler {
    /** The answer's code when there is no ad. */
    static final int NO_AD = 20001;

    private final LocalServer server;

    AdxAdEndpoint(LocalServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JSONObject request;
        try {
            request = new JSONObject(server.read(exchange));
        } catch (Exception e) {
            LocalServer.reply(exchange, 400, "{\"code\":400,\"msg\":\"bad request\"}");
            return;
        }
        String unitId = request.optString("unit_id");
        if (!AdNetwork.fills(unitId)) {
            LocalServer.reply(exchange, 200, "{\"code\":" + NO_AD + ",\"msg\":\"no ad\",\"ads\":[]}");
            return;
        }
        String kind = request.optString("kind");
        String address = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
        JSONArray ads = new JSONArray();
        try {
            for (int i = 0; i < Math.max(1, request.optInt("count", 1)); i++) {
                String id = AdNetwork.requestId("adx");
                ads.put(new JSONObject()
                        .put("id", id)
                        .put("title", request.optString("ad_type") + " " + kind + " " + (i + 1))
                        .put("desc", unitId)
                        .put("video", address + "/video/" + id + ".mp4")
                        .put("duration", "splash".equals(kind) ? 5 : 15)
                        .put("price", AdNetwork.price(unitId)));
            }
            LocalServer.reply(exchange, 200, new JSONObject().put("code", 0).put("msg", "ok")
                    .put("ads", ads).toString());
        } catch (Exception e) {
            LocalServer.reply(exchange, 500, "{\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }
}
