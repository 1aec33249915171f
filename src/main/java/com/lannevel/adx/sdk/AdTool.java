/*
 * Holds the single adx SDK instance that init sets, along with its application context, app id,
 * server address and one AdxManager. init starts a background thread that calls request for the
 * settings, then posts to the main looper, where the manager's settings are replaced and the
 * listener is told. request is a blocking HTTP helper that runs on whichever thread calls it, so
 * it cannot be called from the main thread, where Android forbids network access.
 */
package com.lannevel.adx.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.entity.AdSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The adx SDK: the host (through the union SDK) starts it with {@link #init}, which fetches the
 * settings from the ad server. {@link #getAdTool()} answers null before init.
 */
public class AdTool {
    /**
     * volatile, so threads other than the one that ran init see the newest instance; every init
     * call replaces it.
     */
    private static volatile AdTool adTool;

    private final Context context;
    private final String appId;
    private final String serverAddress;
    /**
     * Created together with the tool, so it answers "not configured" from the start and lives as
     * long as this instance.
     */
    private final AdxManager adxManager = new AdxManager();

    /** Told on the main thread once the settings fetch is over: loaded says whether they are in. */
    public interface SettingsListener {
        void onSettings(boolean loaded);
    }

    private AdTool(Context context, String appId, String serverAddress) {
        this.context = context;
        this.appId = appId;
        this.serverAddress = serverAddress;
    }

    /**
     * Starts the SDK for the app and fetches its settings from serverAddress + "/settings" off
     * the main thread. Until they are in, the manager answers "not configured". listener may be
     * null.
     */
    public static AdTool init(Context context, String appId, String serverAddress, SettingsListener listener) {
        final AdTool tool = new AdTool(context.getApplicationContext(), appId, serverAddress);
        adTool = tool;
        // Each init call starts another fetch; the fetch of an earlier instance keeps running and
        // posts to that instance's own manager and listener.
        new Thread(() -> tool.loadSettings(listener), "adx-settings").start();
        return tool;
    }

    private void loadSettings(SettingsListener listener) {
        AdSetting setting = null;
        try {
            // Any failure here leaves setting null: encoding, the network, a status other than
            // 200, or JSON that does not parse.
            setting = AdSetting.parse(request("/settings?app_id=" + URLEncoder.encode(appId, "UTF-8"), null));
        } catch (Exception ignored) {
        }
        final AdSetting loaded = setting;
        // The settings are swapped in on the main thread, where the union layer reads them.
        new Handler(Looper.getMainLooper()).post(() -> {
            // A failed fetch keeps the manager's current settings, which are empty unless set
            // earlier, and the listener is told false.
            if (loaded != null) {
                adxManager.setAdSetting(loaded);
            }
            if (listener != null) {
                listener.onSettings(loaded != null);
            }
        });
    }

    public static AdTool getAdTool() {
        return adTool;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }

    /**
     * Calls the ad server on the calling thread: a GET, or a POST of the JSON body when there is
     * one. Answers the response body; throws on a network error or a status other than 200.
     */
    public String request(String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverAddress + path).openConnection();
        try {
            // Both timeouts are in milliseconds, so a server that does not respond fails after
            // about 10 s, either while connecting or while waiting for data.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Setting doOutput and writing the body makes this a POST; without a body the
            // connection stays a GET.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request if it has not been sent yet; any status other than
            // 200, including 201 or 204, throws.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + path);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // The body is decoded as UTF-8, whatever charset the server names.
            return out.toString("UTF-8");
        } finally {
            // Runs both on success and on every exception, so the connection is always released.
            connection.disconnect();
        }
    }
}
