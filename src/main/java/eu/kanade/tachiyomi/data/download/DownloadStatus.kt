/*
 * Treats only VipRequiredForDownload as a skipped download.
 */
package eu.kanade.tachiyomi.data.download

fun DownloadDecision.isSkipped(): Boolean {
    return this == DownloadDecision.VipRequiredForDownload.instance
}
