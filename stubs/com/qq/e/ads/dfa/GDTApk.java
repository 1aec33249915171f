/* Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.qq.e.ads.dfa;

/** An app the SDK downloaded and that is not installed yet. */
public class GDTApk {
    private final String packageName;
    private final String appName;
    private final String logoUrl;
    private final String title;
    private final String desc;

    public GDTApk(String packageName, String appName, String logoUrl, String title, String desc) {
        this.packageName = packageName;
        this.appName = appName;
        this.logoUrl = logoUrl;
        this.title = title;
        this.desc = desc;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
