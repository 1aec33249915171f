/*
 * Stand-in for the app's "confme" server (routes under /confme on the local server stand-in).
 * /confme/sls_config decrypts the request and answers new log service credentials, encrypted,
 * with the current time and their lifetime (seconds); /confme/sls_error takes a send error report.
 * It shares the key of the SDK's com.g.is.AesUtils.
 */
package standin;

import com.g.is.AesUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.util.UUID;

final class ConfmeEndpoint implements HttpHandler {
    /** How long the credentials it gives are valid, in seconds. */
    static final long LIFETIME = 3600;

    private final LocalServer server;

    ConfmeEndpoint(LocalServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = server.read(exchange);
        try {
            new JSONObject(AesUtils.decrypt(new JSONObject(body).getString("data")));
            if (!exchange.getRequestURI().getPath().endsWith("/sls_config")) {
                LocalServer.reply(exchange, 200, "{\"code\":1}");
                return;
            }
            JSONObject credentials = new JSONObject()
                    .put("access_key_id", UUID.randomUUID().toString())
                    .put("access_key_secret", UUID.randomUUID().toString())
                    .put("token", UUID.randomUUID().toString())
                    .put("current_time", System.currentTimeMillis() / 1000)
                    .put("token_expire_time", LIFETIME);
            LocalServer.reply(exchange, 200, new JSONObject().put("code", 1)
                    .put("data", AesUtils.encrypt(credentials.toString())).toString());
        } catch (Exception e) {
            LocalServer.reply(exchange, 200, "{\"code\":0,\"msg\":\"bad request\"}");
        }
    }
}
