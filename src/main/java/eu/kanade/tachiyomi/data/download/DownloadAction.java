/*
 * The two kinds of request that DownloadDecider.decide is asked about: downloading, or reading
 * what is already downloaded.
 */
package eu.kanade.tachiyomi.data.download;

public enum DownloadAction {
    Download,
    ReadDownloaded;
}
