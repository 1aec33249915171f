/*
 * Stand-in for the vendor's service app, which is another program on a device: its ContentProvider
 * answers a kit call (method = the method's name, arg = the kit's name, extras "args" = the
 * arguments) by running that method on the kit object it holds and returning "result".
 * Tests register it under Robolectric for an authority and add the kit objects.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class KitService extends ContentProvider {
    private final Map<String, Object> kits = new HashMap<>();

    /** Holds kit as the object that serves the kit interface kitInterface. */
    public KitService addKit(Class<?> kitInterface, Object kit) {
        kits.put(kitInterface.getName(), kit);
        return this;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Object kit = kits.get(arg);
        if (kit == null) {
            throw new IllegalArgumentException("no kit " + arg);
        }
        Object[] args = (Object[]) extras.getSerializable("args");
        int count = args == null ? 0 : args.length;
        for (Method m : kit.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == count) {
                try {
                    m.setAccessible(true);
                    Bundle reply = new Bundle();
                    reply.putSerializable("result", (Serializable) m.invoke(kit, args));
                    return reply;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("no method " + arg + "." + method);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
