/*
 * Common file-like interface over several storage backends, with fromUri choosing the
 * implementation from the Uri. Assets, plain files, document-provider trees, single documents,
 * other content Uris and package resources each get their own subclass. A Uri that matches none of
 * these gives null.
 */
package app.document;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public abstract class DocumentFile {

    private static List pendingList;

    // Length of "/android_asset/"
    private static final int ASSET_PREFIX_LENGTH = 15;

    /**
     * Set once at construction; the factory methods here that take a parent pass null.
     */
    private final DocumentFile parent;

    DocumentFile(DocumentFile parent) {
        this.parent = parent;
    }

    public abstract DocumentFile createFile(String mimeType);

    public abstract DocumentFile createDirectory(String name);

    public abstract Uri getUri();

    @Nullable
    public abstract String getType();

    public abstract String getFilePath();

    public abstract String getName();

    public abstract boolean isDirectory();

    public abstract boolean exists();

    public abstract boolean canRead();

    public abstract long length();

    public abstract long lastModified();

    public abstract boolean renameTo(String name);

    public abstract boolean delete();

    public abstract DocumentFile findFile(String name);

    public abstract DocumentFile[] listFiles();

    public abstract DocumentFile[] listFilesFiltered(FileFilter filter);

    public abstract InputStream openInputStream();

    public abstract OutputStream openOutputStream();

    private static DocumentFile fromAssetUri(AssetManager manager, Uri uri) {
        // The path after "/android_asset/" is normalized, so "/android_asset/img//a.png" becomes
        // "img/a.png", relative to the asset root.
        String filePath =  PathUtils.normalizePath(uri.getPath().substring(ASSET_PREFIX_LENGTH));
        return new AssetFile(null, manager, filePath);
    }

    public static DocumentFile fromFile(File file) {
        // A null file gives null instead of a wrapper.
        return file != null ? new RawFile(null, file) : null;
    }

    private static DocumentFile fromSingleUri(Context context, Uri uri) {
        return new SingleDocumentFile(null, context, uri);
    }

    private static DocumentFile fromTreeUri(Context context, Uri uri) {
        // Wraps a document Uri built from the tree Uri rather than the tree Uri itself.
        return new TreeDocumentFile(null, context, TreeUris.buildDocumentUriFromTree(uri));
    }

    public static DocumentFile fromUri(Context context, Uri uri) {
        if (context == null || uri == null)
            return null;

        if (pendingList != null && pendingList.size() > 0) {
            NullChecks.checkNull(pendingList.get(0));
            throw null;
        }

        // Asset Uris also use the file scheme, so they must be split off here before the path is
        // treated as a real file.
        if (isFileUri(uri)) {
            if (isAssetUri(uri))
                return fromAssetUri(context.getAssets(), uri);
            return fromFile(new File(uri.getPath()));
        }

        // Document Uris are tested before the generic content scheme, so any Uri the document
        // checks accept never reaches RawContentFile.
        if (isDocumentUri(context, uri)) {
            if (isTreeUri(context, uri))
                return fromTreeUri(context, uri);
            return fromSingleUri(context, uri);
        }

        if (isContentUri(uri))
            return new RawContentFile(context, uri);

        // Uris matching none of the schemes above fall back to package resource lookup, which
        // returns null if the authority or path don't resolve.
        ResourceResolver.ResourceDescriptor descriptor = ResourceResolver.resolveResource(context, uri);
        if (descriptor != null)
            return new ResourceFile(
                descriptor.resources,
                descriptor.authority,
                descriptor.resourceId,
                descriptor.entryName
            );

        return null;
    }

    public static boolean isAssetUri(Uri uri) {
        if (uri == null) return false;
        List<String> paths = uri.getPathSegments(); // Split on "/" symbol
        return "file".equals(uri.getScheme())
                && paths.size() >= 2
                && "android_asset".equals(paths.get(0));
    }

    public static boolean isDocumentUri(Context context, Uri uri) {
        return uri != null && DocumentHelper.isDocumentUri(context, uri);
    }

    public static boolean isFileUri(Uri uri) {
        return uri != null && "file".equals(uri.getScheme());
    }

    public static boolean isContentUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme());
    }

    public static boolean isTreeUri (Context context, Uri uri) {
        return uri != null && TreeUris.isTreeUri(context, uri);
    }

}
