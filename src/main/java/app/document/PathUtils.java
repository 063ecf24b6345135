/*
 * Path string helpers: MIME lookup by extension, collapsing repeated slashes, and joining two
 * paths with one separator.
 */
package app.document;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

abstract class PathUtils {

    /**
     * Uses the lower-cased text after the last dot, so "Photo.JPG" looks up "jpg"; no dot or an
     * unknown extension falls back to application/octet-stream.
     */
    static String getMimeType(String fileNameExt) {
        if (TextUtils.isEmpty(fileNameExt))
            return null;
        int i = fileNameExt.lastIndexOf('.');
        if (i >= 0) {
            String ext = fileNameExt.substring(i + 1).toLowerCase();
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (!TextUtils.isEmpty(type))
                return type;
        }
        return "application/octet-stream";
    }

    static String normalizePath(String path) {
        int pathLen = path.length();
        char[] pathChars = path.toCharArray();
        char lastTemp = '\0';
        int pathOff = 0;
        for (int j = 0; j < pathLen; ++j) {
            char temp = pathChars[j];
            if (temp != '/' || lastTemp != '/') {
                pathChars[pathOff++] = temp;
            }
            lastTemp = temp;
        }
        // Drops a trailing slash unless it is the whole result, so "a//b/" gives "a/b" and "//"
        // gives "/".
        if (lastTemp == '/' && pathOff > 1) --pathOff;
        if (pathOff != pathLen) {
            return new String(pathChars, 0, pathOff);
        }
        return path;
    }

    static String joinPaths(String parent, String child) {
        // An empty or root child adds nothing; otherwise "/a" plus "b" gives "/a/b", and root plus
        // "/b" gives "/b".
        if (child.length() == 0 || child.equals("/")) {
            return parent;
        }
        if (child.charAt(0) == '/') {
            if (parent.equals("/")) return child;
            return parent + child;
        }
        if (parent.equals("/")) return parent + child;
        return parent + '/' + child;
    }

}
