/*
 * Checks that a download's path, source and chapter agree with one another before the download is
 * used.
 */
package eu.kanade.tachiyomi.data.download;

import eu.kanade.tachiyomi.data.download.model.Download;

import kotlin.text.StringsKt;

public abstract class DownloadValidKt {
    public static final boolean isDownloadValid(Download download) {
        return checkDownloadValid(download);
    }

    /**
     * The download is valid only if the path is non-null and not blank (text made only of
     * whitespace counts as blank), the manga's source id equals the download source's id, and the
     * chapter's manga id equals the manga's id. Because && stops at the first false, a null path
     * never reaches isBlank.
     */
    private static final boolean checkDownloadValid(Download download) {
        String downloadPath = download.getDownloadPath();
        return downloadPath != null && !StringsKt.isBlank(downloadPath) &&
            download.getManga().getSource() == download.getSource().getId() &&
            download.getChapter().getMangaId() == download.getManga().getId();
    }
}
