/*
 * Stand-in for the log service's Android producer (its native library cannot load here).
 * Each log it is given is kept as one JSON line in the config's persistent file; then the
 * callback answers OK when the config holds credentials and unauthorised when it does not,
 * on one sender thread (or the main thread when the config asks for that). destroyLogProducer
 * stops that thread once its queued answers have run.
 */
package com.aliyun.sls.android.producer;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogProducerClient {
    private final LogProducerConfig config;
    private final LogProducerCallback callback;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    public void destroyLogProducer() {
        sender.shutdown();
    }

    public void addLog(Log log) {
        addLog(log, 0);
    }

    /**
     * flush is ignored in this stub and every log is handled the same way, unlike the SDK, where 1
     * asks the producer to send at once.
     */
    public void addLog(Log log, int flush) {
        byte[] line = (new JSONObject(log.contents) + "\n").getBytes(StandardCharsets.UTF_8);
        if (config.persistent == 1 && config.persistentFilePath != null) {
            try (FileOutputStream out = new FileOutputStream(config.persistentFilePath, true)) {
                out.write(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (callback == null) {
            return;
        }
        boolean authorised = !TextUtils.isEmpty(config.accessKeyId) && !TextUtils.isEmpty(config.accessKeySecret);
        LogProducerResult result = authorised ? LogProducerResult.LOG_PRODUCER_OK : LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED;
        String message = authorised ? "" : "no credentials";
        Runnable answer = () -> callback.onCall(result.ordinal(), UUID.randomUUID().toString(), message, line.length, line.length);
        if (config.callbackFromSenderThread) {
            sender.execute(answer);
        } else {
            new Handler(Looper.getMainLooper()).post(answer);
        }
    }
}
