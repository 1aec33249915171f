/*
 * Turns an event name and its parameters into one JSON body on the caller's thread, then queues
 * the upload through AdTool.request on a single background thread.
 */
package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends analytics events to the ad server: POST /event with
 * {"event":name,"app_id":..,"device_id":..,"time":ms,"params":{..}}, one at a time off the
 * calling thread. Events before AdTool's init, and failed sends, are dropped.
 */
public class ReportHandler {
    /**
     * One daemon worker runs the sends in the order they were queued, so a slow request delays the
     * events after it but never keeps the process alive.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "adx-report");
        thread.setDaemon(true);
        return thread;
    });

    public static void onEvent(String eventName, Map<String, String> params) {
        // Null until AdTool has been initialised, and the event is then dropped without being
        // queued.
        final AdTool tool = AdTool.getAdTool();
        if (tool == null) {
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("event", eventName);
            body.put("app_id", tool.getAppId());
            body.put("device_id", GlobalConfig.getDeviceId(tool.getContext()));
            body.put("time", System.currentTimeMillis());
            // A null params map is sent as an empty "params" object instead of failing.
            body.put("params", new JSONObject(params == null ? new HashMap<>() : params));
            // The body is turned into text here, before the hand-off, so the worker thread only
            // sends a finished string.
            final String json = body.toString();
            executor.execute(() -> {
                try {
                    tool.request("/event", json);
                } catch (Exception ignored) {
                }
            });
        } catch (Exception ignored) {
        }
    }
}
