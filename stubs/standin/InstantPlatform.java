/*
 * Stand-in for the instant-app platform, another program on the device that the router in
 * com.oplus.instant.router starts. Its provider keeps the results and answers preloads; its
 * activity takes a launch intent (ACTION_VIEW on the app's url) and writes the result behind the
 * intent's result uri, which notifies the router's observer. An url with a host opens (code 1);
 * one without a host is not found (code -1). Under Robolectric a test registers the provider
 * under InstantRouter.AUTHORITY and starts the activity with the intent the router sent.
 */
package standin;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.oplus.instant.router.Date.InstantRouter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InstantPlatform extends ContentProvider {

    private final Map<Uri, ContentValues> results = new ConcurrentHashMap<>();

    static ContentValues answer(String url) {
        ContentValues values = new ContentValues();
        String host = url == null ? null : Uri.parse(url).getHost();
        boolean found = !TextUtils.isEmpty(host);
        values.put(InstantRouter.COLUMN_CODE, found ? 1 : -1);
        values.put(InstantRouter.COLUMN_MSG, found ? "opened " + host : "app not found: " + url);
        return values;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        results.put(uri, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(
                new String[]{InstantRouter.COLUMN_CODE, InstantRouter.COLUMN_MSG});
        ContentValues values = results.get(uri);
        if (values != null) {
            cursor.addRow(new Object[]{values.getAsInteger(InstantRouter.COLUMN_CODE),
                    values.getAsString(InstantRouter.COLUMN_MSG)});
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!InstantRouter.METHOD_PRELOAD.equals(method)) {
            return null;
        }
        ContentValues values = answer(arg);
        Bundle bundle = new Bundle();
        bundle.putInt(InstantRouter.COLUMN_CODE, values.getAsInteger(InstantRouter.COLUMN_CODE));
        bundle.putString(InstantRouter.COLUMN_MSG, values.getAsString(InstantRouter.COLUMN_MSG));
        return bundle;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return results.remove(uri) == null ? 0 : 1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /** Takes the router's launch intent and writes the result behind its result uri. */
    public static class LaunchActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String resultUri = getIntent().getStringExtra(InstantRouter.EXTRA_RESULT_URI);
            if (resultUri != null) {
                getContentResolver().insert(Uri.parse(resultUri), answer(getIntent().getDataString()));
            }
            finish();
        }
    }
}
