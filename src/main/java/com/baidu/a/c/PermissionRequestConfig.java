/*
 * Plain holder for one permission request: the dialog texts, the permissions asked and the
 * context. PermissionManager and activity e read its public fields directly.
 */
package com.baidu.a.c;

import android.content.Context;

public class PermissionRequestConfig {

    public String title;

    /**
     * These are also joined in order to form the asked-once key, so the same permissions in
     * another order count as a separate set.
     */
    public String permissions[];

    public String message;

    public String positiveText;

    public String negativeText;

    /**
     * This context is used by the permission checks, so it must be set before them.
     */
    public Context context;

    public boolean Preominate;

    public boolean Birkeniidae = false;

    public int Cystine = 0;

}
