package com.oplus.log;

import android.text.TextUtils;
import android.util.Log;

public final class AndroidLogger extends com.oplus.log.Preominate.BaseLogger {

    private final com.oplus.log.Bacteriopurpurin.LogWriter delegate;

    public AndroidLogger(final com.oplus.log.Bacteriopurpurin.LogWriter loggerWriter) {
        this.delegate = loggerWriter;
    }

    @Override
    public final void log(final String tag, final String message,
                         final boolean writeFile, final byte level) {
        // A null or empty tag or message drops the call entirely, so neither the delegate nor
        // android.util.Log sees it.
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)) {
            return;
        }

        // -1 disables the level
        if (getFileLevel() != -1 &&
                level >= getFileLevel() && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(message)
                && delegate != null) {
            // The delegate receives the call only when getFileLevel() is not -1 and level is
            // at least that value. For example, a value of 3 passes levels 3 to 5.
            delegate.write(tag, message, level, getConfig());
        }

        if (!writeFile || getConsoleLevel() == -1 ||
                level < getConsoleLevel()) {
            return;
        }

        // Reached only when writeFile is true and getConsoleLevel() is neither -1 nor above level.
        // Levels outside 1 to 5 print nothing.
        switch (level) {
            case 1:
                Log.v(tag, message);
                break;
            case 2:
                Log.d(tag, message);
                break;
            case 3:
                Log.i(tag, message);
                break;
            case 4:
                Log.w(tag, message);
                break;
            case 5:
                Log.e(tag, message);
                break;
            default:
                break;
        }
    }
}
