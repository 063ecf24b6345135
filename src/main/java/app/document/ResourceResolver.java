/*
 * Maps a Uri to a resource of another installed package, using the authority as the package name
 * and the path as either a numeric id or a type and entry name. Every failed lookup returns null
 * rather than throwing.
 */
package app.document;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

abstract class ResourceResolver {

    public static ResourceDescriptor resolveResource(
        Context context,
        Uri uri) {

        String authority = uri.getAuthority();
        if (TextUtils.isEmpty(authority))
            return null;

        Resources resources;

        try {
            resources = context.getPackageManager().getResourcesForApplication(authority);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        List<String> paths = uri.getPathSegments();
        if (paths == null) return null;

        String entryName;
        int id;

        // One segment must be a numeric id whose entry name is then looked up; two segments are
        // type then name, so "drawable/icon" asks getIdentifier for entry "icon" of type
        // "drawable".
        switch (paths.size()) {
            case 1:
                try {
                    id = Integer.parseInt(paths.get(0));
                    entryName = resources.getResourceEntryName(id);
                } catch (NumberFormatException | Resources.NotFoundException e) {
                    return null;
                }
                break;

            case 2:
                entryName = paths.get(1);
                id = resources.getIdentifier(paths.get(1), paths.get(0), authority);
                break;

            default:
                return null;
        }

        // getIdentifier gives 0 when no resource matches, so a zero id means not found.
        if (id == 0 || entryName == null) return null;

        ResourceDescriptor descriptor = new ResourceDescriptor();
        descriptor.resources = resources;
        descriptor.authority = authority;
        descriptor.resourceId = id;
        descriptor.entryName = entryName;

        return descriptor;
    }

    public static class ResourceDescriptor {
        public Resources resources;
        public String authority;
        public int resourceId;
        public String entryName;
    }

}
