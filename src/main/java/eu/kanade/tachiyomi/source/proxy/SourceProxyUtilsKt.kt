/*
 * Helpers that clean up proxy source input. Source infos are trimmed and deduplicated by key, and
 * a requested main key is matched against the loaded sources. Filter values are split on commas
 * and trimmed, and empty values are dropped. addFilterQueryParameters writes each distinct value
 * as a repeated f[index] query parameter. parseDashedPair splits a token at its first hyphen, and
 * resolveSourceKey uses it to read a prefixed key.
 */
package eu.kanade.tachiyomi.source.proxy

import eu.kanade.tachiyomi.data.privalio.PrivalioSourceInfo
import okhttp3.HttpUrl

fun List<PrivalioSourceInfo>.toSourceInfos(): List<ProxySourceConfig> {
    return this.distinctSourceInfos()
}

fun resolveMainSourceKey(mainSource: String, sources: List<ProxyHttpSource>): String {
    return mainSource.resolveSourceKey(sources)
}

fun HttpUrl.Builder.addFilterQueryParameters(
    sourceIndex: Int,
    rawValues: List<String>,
): HttpUrl.Builder {
    // Example for sourceIndex 2: ["a, b", "b", " "] adds f[2]=a and f[2]=b once each, since
    // trimming happens before distinct and the blank value is dropped.
    rawValues.asSequence()
        .flatMap { value -> value.splitCommaValues() }
        .map { value -> value.trimValue() }
        .filter { value -> value.isNonEmptyValue() }
        .distinct()
        .forEach { value ->
            addQueryParameter("f[$sourceIndex]", value)
        }
    return this
}

private fun String.splitCommaValues(): Sequence<String> {
    return this.split(',').asSequence()
}

private fun String.trimValue(): String {
    return this.trim()
}

private fun String.isNonEmptyValue(): Boolean {
    return this.isNotEmpty()
}

/**
 * Unlike addFilterQueryParameters, this keeps duplicates; lines "x, y", "" and "x" give [x, y, x].
 */
fun parseFilterValues(lines: List<String>): List<String> {
    return lines
        .asSequence()
        .map { line -> line.trimLine() }
        .filter { line -> line.isNonEmptyLine() }
        .flatMap { line -> line.splitLineValues() }
        .toList()
}

private fun String.trimLine(): String {
    return this.trim()
}

private fun String.isNonEmptyLine(): Boolean {
    return this.isNotEmpty()
}

private fun String.splitLineValues(): Sequence<String> {
    return this.split(',')
        .asSequence()
        .map { item -> item.trimItem() }
        .filter { item -> item.isNonEmptyItem() }
}

private fun String.trimItem(): String {
    return this.trim()
}

private fun String.isNonEmptyItem(): Boolean {
    return this.isNotEmpty()
}

fun getMainSource(): ProxyHttpSource {
    return ProxySourceManager.getMainSource()
}

fun parseDashedPair(token: String): Pair<String, String>? {
    val trimmed = token.trim()
    val separator = trimmed.indexOf('-')
    // Rejects a token with no hyphen or with a hyphen at its start or end; "a-b-c" splits at the
    // first hyphen into a and b-c.
    if (separator <= 0 || separator == trimmed.lastIndex) return null

    val first = trimmed.substring(0, separator).trim()
    val second = trimmed.substring(separator + 1).trim()
    return if (first.isEmpty() || second.isEmpty()) null else first to second
}

private fun List<PrivalioSourceInfo>.distinctSourceInfos(): List<ProxySourceConfig> {
    return this
        .mapNotNull { source ->
            val name = source.name.trim()
            val sourceKey = source.sourceKey.trim()
            // Entries with a blank name or key are dropped before deduplication, so a later valid
            // entry with the same key can still be kept.
            if (name.isEmpty() || sourceKey.isEmpty()) return@mapNotNull null

            // Pairing by the trimmed key lets distinctBy keep only the first config for each key,
            // so " k" and "k" collapse into one.
            sourceKey to ProxySourceConfig(
                name = name,
                sourceKey = sourceKey,
                decodeType = source.decodeType,
            )
        }
        .distinctBy { (sourceKey, _) -> sourceKey }
        .map { (_, config) -> config }
}

private fun String.resolveSourceKey(sources: List<ProxyHttpSource>): String {
    if (sources.isEmpty()) return ""

    val mainSourceKey = this.trim()
    // A blank request picks the first source.
    if (mainSourceKey.isEmpty()) {
        return sources.first().sourceKey
    }

    val sourceKeys = sources.mapTo(mutableSetOf()) { source -> source.sourceKey }
    if (mainSourceKey in sourceKeys) {
        return mainSourceKey
    }

    // A key not found directly is read as prefix-key: "2-abc" resolves to abc when a source has
    // that key, and otherwise to the first source.
    val (_, rawSourceKey) = parseDashedPair(mainSourceKey) ?: return sources.first().sourceKey
    return if (rawSourceKey in sourceKeys) rawSourceKey else sources.first().sourceKey
}
