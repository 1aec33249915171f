/*
 * Holds the app metadata used for tracking: source id, level, package name, version name and app
 * name. Instances come from the Builder or from the shared DEFAULT, which has empty strings and
 * zero ints. The setters let OTrackContext fill in missing names after construction.
 */
package com.oplus.Bacteriopurpurin;

public class TrackConfig {


    /**
     * OTrackContext compares against this object by reference to detect a failed package lookup.
     */
    public static final TrackConfig DEFAULT = new TrackConfig();

    private int sourceId;
    private int level;
    private String packageName = "";
    private String versionName = "";
    private String appName = "";

    private TrackConfig() {

    }

    /**
     * Copies every builder field; any string left unset arrives as null, not the empty string the
     * no-argument constructor gives.
     */
    private TrackConfig(Builder builder) {
        this.sourceId = builder.sourceId;
        this.packageName = builder.packageName;
        this.versionName = builder.versionName;
        this.appName = builder.appName;
        this.level = builder.level;
    }


    public static class Builder {

        /**
         * No builder method sets sourceId or level, so built configs always carry 0 for both.
         */
        private int sourceId = 0;
        private int level;
        private String versionName;
        private String packageName;
        private String appName;


        /**
         * 设置软件版本
         *
         */
        public Builder versionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        /**
         * 设置包名
         */
        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /**
         * Each call creates a new config, so one builder can produce several independent
         * instances.
         */
        public TrackConfig build() {
            return new TrackConfig(this);
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

    }



    public int getLevel() {
        return level;
    }


    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 获取包名
     */
    public String getPackageName() {
        return packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersionName() {
        return versionName;
    }

}
