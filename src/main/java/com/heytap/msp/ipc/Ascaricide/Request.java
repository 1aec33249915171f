/*
 * Holds the inputs of one IPC request: a context, a name, an extras bundle, a path, a parcelable
 * payload and an integer flag. Only four of these have getters. The nested Builder collects the
 * same six values through chained setters and hands them to the constructor in build.
 */
package com.heytap.msp.ipc.Ascaricide;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

public class Request {
    private Context context;
    private String  name;
    private Bundle  extras;
    private String  path;
    private Parcelable parcelable;
    private int flag;

    public Request(Context context, String name, Bundle extras,
                   String path, Parcelable parcelable, int flag) {
        this.context = context;
        this.name = name;
        this.extras = extras;
        this.path = path;
        this.parcelable = parcelable;
        this.flag = flag;
    }

    public String getPath() {
        return path;
    }

    public Context getContext() {
        return context;
    }

    public Parcelable getParcelable() {
        return parcelable;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Each setter returns this so calls can chain. Fields left unset reach build as null, or zero
     * for flag. build can be called more than once, and each call creates a new Request from the
     * current values.
     */
    public static class Builder {
        private Context context;
        private String  name;
        private Bundle  extras;
        private String  path;
        private Parcelable parcelable;
        private int flag;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setFlag(int flag) {
            this.flag = flag;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setParcelable(Parcelable parcelable) {
            this.parcelable = parcelable;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * The argument order must match the constructor: context, name, extras, path, parcelable,
         * flag. Swapping name and path would still compile, because both are Strings.
         */
        public Request build() {
            return new Request(context, name, extras, path, parcelable, flag);
        }
    }
}
