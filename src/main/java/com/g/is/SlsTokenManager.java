/*
 * Fetches log-service credentials from the confme API, tracks when they expire, and sends a single
 * error report after repeated send failures. requestSlsConfig posts an encrypted request, stores
 * the decrypted reply in the "d_data" preferences, records the server time and expiry, and hands
 * the keys to the ConfigCallback. After a failure it retries at once, after a growing delay, or
 * after a 10 s timeout, all bounded by retryCount. checkTokenExpiry and throttledRefresh both end
 * in TokenRefresher.refresh. All confme replies arrive on the main-thread handler.
 */
package com.g.is;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.aliyun.sls.android.producer.LogProducerResult;

import Evitate.Bacteriopurpurin.Bacteriopurpurin.SPUtil;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds token timing and retry state for log reporting and config requests, all in static fields
 * shared by the whole process.
 */
public class SlsTokenManager {

    /**
     * Receives the three credential strings from the decrypted config. Each is "" when its field
     * is missing, because optString is used.
     */
    public interface ConfigCallback {
      void onConfig(String accessKeyId, String accessKeySecret, String token);
    }

    /**
     * Set by requestSlsConfig by comparing the server's expiry with the local clock, and sent in
     * error reports. It starts true, so a report made before any config says the clock is fine.
     */
    public static boolean isSystemTimeOk = true;
    /**
     * Latch so that checkTokenExpiry triggers the refresh call once per expiry rather than on
     * every check.
     */
    public static boolean tokenExpired;
    /**
     * Seconds, added to serverCurrentTime to give the absolute expiry that isExpired takes.
     */
    public static long tokenExpireTime;
    /**
     * Seconds from the config's current_time; it stays 0 until a config has been parsed.
     */
    public static long serverCurrentTime;
    /**
     * Counts reportError calls until the report fires; nothing in this class resets it.
     */
    private static int errorCount;
    private static final int maxErrorCount = 10;
    /**
     * volatile so that a flag set on one thread is seen on others. Once it is true, reportError
     * only does the throttled refresh.
     */
    private static volatile boolean reported;


    //日志
    public static HashMap<String, String>  debugInfo = new HashMap<>();
    /**
     * True while a config request is in flight. It blocks overlapping requests and is cleared by
     * the reply, by the failure, or by the 10 s timeout.
     */
    public static boolean requesting;
    /**
     * Set when any reply or failure arrives and never cleared in this class.
     */
    public static boolean configRequested;
    /**
     * Attempts counted by requestSlsConfig. Once it is above 5, no more requests are sent until
     * setRetryCount(0) runs.
     */
    private static int retryCount;
    private static long lastCheckTime;

    /**
     * Runs the refresh at most once per 60 000 ms. Because lastCheckTime starts at 0, the first
     * call always runs.
     */
    public static void throttledRefresh() {
        long currentTime = System.currentTimeMillis();
        // 判断是否大于1分钟才能执行
        if (currentTime - lastCheckTime >= 60 * 1000) {
            lastCheckTime = currentTime;
            TokenRefresher.getInstance().refresh();
        }
    }

    public static String TAG = "sls_report_tag";

    /**
     * Called with 0 after a config is delivered, which reopens requestSlsConfig's attempt limit.
     */
    public static int setRetryCount(int retryCount) {
        SlsTokenManager.retryCount = retryCount;
        return SlsTokenManager.retryCount;
    }

    /**
     * Once the refresh has run, it does not run again until a later check finds the token
     * unexpired and clears the latch.
     */
    public static void checkTokenExpiry() {
        // The expiry is the server time plus the lifetime, both in seconds. Before any config both
        // are 0, so isExpired(0) is true and the first check triggers a refresh.
        if (isExpired(serverCurrentTime + tokenExpireTime)) {
            if (!tokenExpired){
                tokenExpired = true;
                TokenRefresher.getInstance().refresh();
            }
        } else {
            tokenExpired = false;
        }
    }

    /**
     * expireTime is in seconds; the clock is in milliseconds, so it is divided by 1000. Example:
     * current_time 1000 plus token_expire_time 3600 gives 4600; a clock reading of 5 000 000 ms is
     * 5000 s, so the token counts as expired.
     */
    public static boolean isExpired(long expireTime) {
        // Integer division drops the sub-second part, and the strict < means an expiry equal to
        // the current whole second still counts as valid.
        long currentTimeMillis = System.currentTimeMillis();
        // 比较当前时间(秒)与过期时间
        return expireTime < currentTimeMillis / 1000;
    }

    //上报错误数据
    public static void reportError(LogProducerResult result, String reqId, String errorMessage) {
        // Only JSONException is caught. The report carries the result, the request id and the
        // message, and the whole object is encrypted into one field.
        try {
            // Placed before the reported check, so every call can still trigger the throttled
            // refresh.
            SlsTokenManager.throttledRefresh();
            if (reported) return;
            // Only the tenth error sends a report. After that, reported stays true, so at most one
            // report is sent per process.
            if (++errorCount < maxErrorCount) return;
            reported = true;

            Log.d(TAG, "reportSlsErrorInfo");
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("sls_type", "own");
            jsonObjectData.put("rq_s", "app");
            jsonObjectData.put("errorMessage", errorMessage);
            jsonObjectData.put("resultCode", result);
            jsonObjectData.put("reqId", reqId);
            // error_time is the local clock in milliseconds, unlike the second-based server times
            // used for expiry.
            jsonObjectData.put("error_time", System.currentTimeMillis());
            jsonObjectData.put("isSystemTimeOk", isSystemTimeOk);

            // The inner fields travel only as the encrypted string under "data", the same outer
            // shape the config request uses.
            jsonObject.put("data", AesUtils.encrypt(jsonObjectData.toString()));
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
            ((ConfmeApi) ApiFactory.getInstance().getApi("confme")).slsError(body).enqueue(new ConfmeCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    Log.d(TAG, "reportErrorInfo OnFailed result=" + msg);
                }

                @Override
                public void onSuccess(String result) {
                    Log.d(TAG, "reportErrorInfo OnSucceed result=" + result);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //请求sls配置
     public static void requestSlsConfig(final ConfigCallback callback){
        try {
            // Allows up to six attempts (retryCount 0 to 5 before the increment). The count resets
            // only after a successful parse with a non-null callback.
            if (retryCount > 5 || requesting) return;
            // Set before the network call, so a second caller returns early until a reply, a
            // failure or the timeout clears it.
            requesting = true;
            retryCount++;
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("sls_type", "own");
            jsonObjectData.put("rq_s", "app");
            jsonObject.put("data", AesUtils.encrypt(jsonObjectData.toString()));
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
            debugInfo.put("slsReq", retryCount + "");

            ((ConfmeApi) ApiFactory.getInstance().getApi("confme")).slsConfig(body).enqueue(new ConfmeCallback() {
                @Override
                public void onSuccess(String result) {
                    debugInfo.put("slsReqS", result);
                    try {
                        // Cleared first, so the immediate retries below are not stopped by the
                        // in-flight guard.
                        requesting = false;
                        configRequested = true;
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        // A non-1 code retries at once with no delay, still bounded by the
                        // retryCount guard.
                        if (code != 1) {
                            Log.d(TAG, "重试1 requestSlsConfig");
                            requestSlsConfig(callback);
                            return;
                        }
                        // The payload is an encrypted string inside the outer JSON. A missing
                        // "data" field gives "" to decrypt.
                        String data = jsonObject.optString("data");
                        //解密
                        String dData = AesUtils.decrypt(data);
                        SPUtil.ensureContext();

                        // 写入到xml
                        SharedPreferences dataLocal = SPUtil.context.getSharedPreferences("d_data", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = dataLocal.edit();
                        // The decrypted config is stored before it is parsed, so it is saved even
                        // if parsing then fails. apply() writes asynchronously.
                        edit.putString("report_sdk_sls_config", dData);
                        edit.apply();

                        JSONObject jsonObjectInfo = new JSONObject(dData);
                        String accessKeyId = jsonObjectInfo.optString("access_key_id");
                        String accessKeySecret = jsonObjectInfo.optString("access_key_secret");
                        String token = jsonObjectInfo.optString("token");

                        //时间检测
                        serverCurrentTime = jsonObjectInfo.optLong("current_time");
                        tokenExpireTime = jsonObjectInfo.optLong("token_expire_time");
                        // If the expiry sent by the server is already past by the local clock, the
                        // device time is treated as wrong.
                        if (isExpired(tokenExpireTime  + serverCurrentTime)) {
                            Log.e(TAG, "系统时间不准确");
                            isSystemTimeOk = false;
                        } else {
                            isSystemTimeOk = true;
                        }

                        if (callback != null) {
                            setRetryCount(0);
                            callback.onConfig(accessKeyId, accessKeySecret, token);
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "重试2 requestSlsConfig:" + e.getMessage());
                        requestSlsConfig(callback);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    debugInfo.put("slsReqF",  code + msg);
                    requesting = false;
                    configRequested = true;
                    Log.d(TAG, "重试3 requestSlsConfig OnFailed:" + code + " : " + msg);
                    // 计算重试的间隔时间
                    long millis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(5, getRetryCount())));
                    // 重试请求
                    SlsTokenManager.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This delayed path stops once retryCount reaches 5, while the guard
                            // at the top of requestSlsConfig allows a sixth attempt.
                            if (SlsTokenManager.getRetryCount() >= 5){
                                return;
                            }
                            requestSlsConfig(callback);
                        }
                    }, millis);
                }
            });

            // 请求超时后重试
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (requesting) {
                        requesting = false;
                        requestSlsConfig(callback);
                    }
                }
            }, 10000);
        } catch (Exception e) {
            Log.d(TAG, "requestSlsConfig Exception:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Bound to the main looper, so both delayed retries run on the main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static int getRetryCount() {
        return retryCount;
    }

    /**
     * ConfmeApi posts every outcome through this handler, so all confme callbacks run on the main
     * thread.
     */
    public static Handler getHandler() {
        return mainHandler;
    }
}
