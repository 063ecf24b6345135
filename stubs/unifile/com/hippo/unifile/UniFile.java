// Stand-in for the UniFile library (com.hippo.unifile), which no registry here serves: only what the
// reader calls, a file named by a file:// or content:// uri, read through the content resolver.
package com.hippo.unifile;

import android.content.Context;
import android.net.Uri;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class UniFile {
    private final Context context;
    private final Uri uri;

    private UniFile(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /** Null for a uri that names no file (no file or content scheme). */
    public static UniFile fromUri(Context context, Uri uri) {
        String scheme = uri.getScheme();
        return "file".equals(scheme) || "content".equals(scheme) ? new UniFile(context, uri) : null;
    }

    public boolean exists() {
        if ("file".equals(uri.getScheme())) return new File(uri.getPath()).exists();
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in != null;
        } catch (Exception e) {
            return false;
        }
    }

    public InputStream openInputStream() throws FileNotFoundException {
        return context.getContentResolver().openInputStream(uri);
    }
}
