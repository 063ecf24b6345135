/*
 * Backs a cache management screen by holding one CacheUiState in a state flow and changing it in
 * response to CacheAction events. Construction starts a scan through CacheScanner, and the
 * returned entries and a per-type size summary go into the state. Selection actions edit the set
 * of selected paths. Cleanup deletes files for each selected entry on the IO dispatcher, reports
 * progress through the same state, then rescans. Every change replaces the whole state with a copy
 * built from the current value, so each update reads `_uiState.value` right before writing it.
 */
package eu.kanade.tachiyomi.ui.profile.cache

import android.content.Context
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.util.EventLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import n5.CacheScanner
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import app.strings.StringResources
import x9.TextFormatter
import java.io.File

/**
 * 缓存管理页面ViewModel
 */
class CacheManagementViewModel(
    private val cacheScanner: CacheScanner,
    private val context: Context = Injekt.get<Context>(),
) : ScreenModel {

    /**
     * Only this class writes the state; the UI collects uiState, a read-only view of the same
     * flow.
     */
    private val _uiState = MutableStateFlow(CacheUiState())
    val uiState: StateFlow<CacheUiState> = _uiState.asStateFlow()

    /**
     * The first scan is launched on construction, so no Refresh event is needed for the initial
     * load.
     */
    init {
        EventLogger.log("🗂️ CacheManagementViewModel - 初始化缓存管理页面")
        scanCache()
    }

    /**
     * Each action maps to one private helper. DismissDialog closes both dialogs at once. ClearAll
     * selects every deletable entry before running the same cleanup as ClearSelected.
     */
    fun onEvent(event: CacheAction) {
        when (event) {
            is CacheAction.SelectItem -> selectItem(event.path)
            is CacheAction.UnselectItem -> deselectItem(event.path)
            // isAllSelected is true when there are no deletable entries. On an empty list the
            // toggle therefore takes the deselect branch and clears the selection, including any
            // non-deletable paths added through SelectItem.
            CacheAction.ToggleSelectAll -> if (isAllSelected()) deselectAll() else selectAll()
            is CacheAction.SelectByType -> selectByType(event.type)
            is CacheAction.ShowItemDetail -> showDetailDialog(event.item)
            CacheAction.DismissDialog -> { hideDetailDialog(); hideConfirmDialog() }
            CacheAction.ShowCleanupDialog -> showClearConfirm()
            is CacheAction.SetCleanupStrategy -> applyCleanupPolicy(event.strategy)
            CacheAction.ClearSelected, CacheAction.StartCleanup -> clearSelectedCache()
            // selectAll runs synchronously before the cleanup coroutine launches, so the coroutine
            // reads the full set. With no deletable entries it ends in the no-items error.
            CacheAction.ClearAll -> { selectAll(); clearSelectedCache() }
            CacheAction.Refresh -> reloadCacheInfo()
        }
    }

    /**
     * Each call launches a new coroutine in screenModelScope. Overlapping calls are not merged,
     * and whichever finishes last writes items and summary.
     */
    private fun scanCache() {
        screenModelScope.launch {
            // The old error is cleared up front so a stale message does not stay visible while new
            // results load.
            _uiState.value = _uiState.value.copy(
                isScanning = true,
                errorMessage = null,
            )

            try {
                EventLogger.log("🔍 CacheManagementViewModel - 开始扫描缓存")
                val cacheItems = cacheScanner.scanEntries()
                val summary = computeSummary(cacheItems)

                _uiState.value = _uiState.value.copy(
                    isScanning = false,
                    items = cacheItems,
                    summary = summary,
                    lastUpdateTime = System.currentTimeMillis(),
                )
                EventLogger.log("✅ CacheManagementViewModel - 缓存扫描完成，发现${cacheItems.size}个缓存项")
            } catch (e: Exception) {
                EventLogger.log("❌ CacheManagementViewModel - 缓存扫描失败: ${e.message}")
                // On failure the previous items and summary are kept and only the flag and error
                // text change. An exception without a message is formatted with an empty string.
                _uiState.value = _uiState.value.copy(
                    isScanning = false,
                    errorMessage = TextFormatter.format(context, StringResources.cache_scan_failed(), e.message ?: ""),
                )
            }
        }
    }

    /**
     * Each per-type figure is a filtered sum, and a type with no entries gives 0. Example: Image
     * entries of 10 and 20 plus a Log entry of 5 give totalSize 35, imageSize 30 and logSize 5.
     */
    private fun computeSummary(items: List<CacheEntry>): CacheStatistics {
        val totalSize = items.sumOf { it.size }
        val totalFiles = items.sumOf { it.fileCount }
        val imageCacheSize = items.filter { it.type == CacheType.Image }.sumOf { it.size }
        val readerCacheSize = items.filter { it.type == CacheType.Chapter }.sumOf { it.size }
        val webCacheSize = items.filter { it.type == CacheType.Web }.sumOf { it.size }
        val tempCacheSize = items.filter { it.type == CacheType.Temp }.sumOf { it.size }
        val logCacheSize = items.filter { it.type == CacheType.Log }.sumOf { it.size }
        val databaseCacheSize = items.filter { it.type == CacheType.Database }.sumOf { it.size }
        val otherCacheSize = items.filter { it.type == CacheType.Other }.sumOf { it.size }

        return CacheStatistics(
            totalSize = totalSize,
            totalFiles = totalFiles,
            imageSize = imageCacheSize,
            chapterSize = readerCacheSize,
            webSize = webCacheSize,
            tempSize = tempCacheSize,
            logSize = logCacheSize,
            databaseSize = databaseCacheSize,
            otherSize = otherCacheSize,
            lastUpdateTime = System.currentTimeMillis(),
        )
    }

    /**
     * The set is copied before adding so the previous state's set is never mutated. Unlike the
     * bulk selectors, this does not check isDeletable; cleanCacheFiles later returns 0 for such
     * entries.
     */
    private fun selectItem(path: String) {
        val currentSelection = _uiState.value.selectedPaths.toMutableSet()
        currentSelection.add(path)
        _uiState.value = _uiState.value.copy(selectedPaths = currentSelection)
        EventLogger.log("✅ CacheManagementViewModel - 选择缓存项: $path")
    }

    private fun deselectItem(path: String) {
        val currentSelection = _uiState.value.selectedPaths.toMutableSet()
        currentSelection.remove(path)
        _uiState.value = _uiState.value.copy(selectedPaths = currentSelection)
        EventLogger.log("❌ CacheManagementViewModel - 取消选择缓存项: $path")
    }

    /**
     * This replaces the selection rather than extending it, so non-deletable paths picked one by
     * one are dropped.
     */
    private fun selectAll() {
        val allPaths = _uiState.value.items.filter { it.isDeletable }.map { it.path }.toSet()
        _uiState.value = _uiState.value.copy(selectedPaths = allPaths)
        EventLogger.log("📋 CacheManagementViewModel - 全选缓存项，共${allPaths.size}个")
    }

    private fun isAllSelected(): Boolean =
        _uiState.value.items.filter { it.isDeletable }.all { it.path in _uiState.value.selectedPaths }

    private fun deselectAll() {
        _uiState.value = _uiState.value.copy(selectedPaths = emptySet())
        EventLogger.log("🗑️ CacheManagementViewModel - 取消全选")
    }

    /**
     * Acts as a per-type toggle over deletable entries only. Example: Log has paths a and b and
     * the selection is {a}, so both are added to give {a, b}; a second call removes both. With no
     * deletable entries of the type, all() over the empty set is true and nothing changes.
     */
    private fun selectByType(type: CacheType) {
        val itemsOfType = _uiState.value.items
            .filter { it.type == type && it.isDeletable }
            .map { it.path }
            .toSet()

        val currentSelection = _uiState.value.selectedPaths.toMutableSet()
        val isAllSelected = itemsOfType.all { it in currentSelection }

        // Toggle: unselect the type if all of its items are already selected
        if (isAllSelected) {
            currentSelection.removeAll(itemsOfType)
        } else {
            currentSelection.addAll(itemsOfType)
        }

        _uiState.value = _uiState.value.copy(selectedPaths = currentSelection)
        EventLogger.log("📂 CacheManagementViewModel - 按类型选择: ${type::class.simpleName}")
    }

    /**
     * Each preset replaces the selection wholesale instead of merging with it. Every preset covers
     * more than the previous one: Temp and Log, then also Web, then every deletable entry.
     */
    private fun applyCleanupPolicy(policy: CleanupPolicy) {
        _uiState.value = _uiState.value.copy(cleanupPolicy = policy)

        when (policy) {
            CleanupPolicy.CONSERVATIVE -> {
                val safeItems = _uiState.value.items
                    .filter { it.type in listOf(CacheType.Temp, CacheType.Log) && it.isDeletable }
                    .map { it.path }.toSet()
                _uiState.value = _uiState.value.copy(selectedPaths = safeItems)
            }
            CleanupPolicy.STANDARD -> {
                val standardItems = _uiState.value.items
                    .filter { it.type in listOf(CacheType.Temp, CacheType.Log, CacheType.Web) && it.isDeletable }
                    .map { it.path }.toSet()
                _uiState.value = _uiState.value.copy(selectedPaths = standardItems)
            }
            CleanupPolicy.AGGRESSIVE -> {
                val allItems = _uiState.value.items
                    .filter { it.isDeletable }
                    .map { it.path }.toSet()
                _uiState.value = _uiState.value.copy(selectedPaths = allItems)
            }
            // CUSTOM only records the policy and keeps the selection the user built.
            CleanupPolicy.CUSTOM -> { }
        }

        EventLogger.log("🎯 CacheManagementViewModel - 设置清理策略: ${policy.name}")
    }

    private fun showClearConfirm() {
        _uiState.value = _uiState.value.copy(showConfirmDialog = true)
        EventLogger.log("🧹 CacheManagementViewModel - 显示清理确认对话框")
    }

    private fun hideConfirmDialog() {
        _uiState.value = _uiState.value.copy(showConfirmDialog = false)
    }

    /**
     * The entry object itself is stored, so the dialog keeps showing it even if a later scan
     * replaces items.
     */
    private fun showDetailDialog(item: CacheEntry) {
        _uiState.value = _uiState.value.copy(
            showDetailDialog = true,
            detailItem = item,
        )
        EventLogger.log("🔍 CacheManagementViewModel - 显示缓存详情: ${item.name}")
    }

    private fun hideDetailDialog() {
        _uiState.value = _uiState.value.copy(
            showDetailDialog = false,
            detailItem = null,
        )
    }

    private fun clearSelectedCache() {
        screenModelScope.launch {
            // This snapshot is taken once, so selection changes made during cleanup do not alter
            // which entries are processed.
            val selectedPaths = _uiState.value.selectedPaths
            if (selectedPaths.isEmpty()) {
                _uiState.value = _uiState.value.copy(
                    errorMessage = TextFormatter.resolve(context, StringResources.cache_no_items()),
                )
                return@launch
            }

            _uiState.value = _uiState.value.copy(
                isClearing = true,
                showConfirmDialog = false,
                clearProgress = 0f,
                clearStatusMessage = TextFormatter.resolve(context, StringResources.cache_cleaning()),
                errorMessage = null,
            )

            try {
                EventLogger.log("🧹 CacheManagementViewModel - 开始清理缓存，共${selectedPaths.size}个项目")

                // Only selected paths that still match a scanned entry are cleaned, so totalItems
                // can be smaller than selectedPaths.size.
                val itemsToClean = _uiState.value.items.filter { item ->
                    selectedPaths.contains(item.path)
                }

                var deletedFiles = 0
                var totalSpaceFreed = 0L
                val failedItems = mutableListOf<String>()
                val totalItems = itemsToClean.size

                // Progress is the fraction of entries finished when each one starts. With 4
                // entries it shows 0, 0.25, 0.5 and 0.75, then 1 after the loop. An empty list
                // skips the loop, so the division never runs.
                itemsToClean.forEachIndexed { index, item ->
                    val progress = index.toFloat() / totalItems
                    _uiState.value = _uiState.value.copy(
                        clearProgress = progress,
                        clearStatusMessage = TextFormatter.format(context, StringResources.cache_cleaning_item(), item.name),
                    )

                    try {
                        // File deletion blocks, so it runs on Dispatchers.IO while state updates
                        // stay on the scope's dispatcher.
                        val deletedCount = withContext(Dispatchers.IO) { cleanCacheFiles(item) }
                        if (deletedCount > 0) {
                            deletedFiles += deletedCount
                            // The entry's full scanned size is added whenever at least one file
                            // was deleted, even if some of its files remain.
                            totalSpaceFreed += item.size
                            EventLogger.log("✅ 清理成功: ${item.name} (删除${deletedCount}个文件)")
                        } else {
                            // A count of zero, as for a non-deletable entry or an empty directory,
                            // is recorded in failedItems just like an exception.
                            failedItems.add(item.name)
                            EventLogger.log("⚠️ 清理跳过: ${item.name} (无文件可删除)")
                        }
                    } catch (e: Exception) {
                        failedItems.add(item.name)
                        EventLogger.log("❌ 清理失败: ${item.name} - ${e.message}")
                    }

                    // The pause between entries lets each progress step show.
                    delay(100)
                }

                _uiState.value = _uiState.value.copy(
                    clearProgress = 1f,
                    clearStatusMessage = TextFormatter.resolve(context, StringResources.cache_cleanup_done()),
                )

                // Keeps the 1f progress and the done message on screen briefly before the reset.
                delay(500)

                // processTime is derived from the entry count, not measured. For example, 3
                // entries give 1500.
                val result = CleanupResult(
                    success = deletedFiles,
                    spaceFreed = totalSpaceFreed,
                    failedItems = failedItems,
                    processTime = itemsToClean.size * 500L,
                )

                EventLogger.log("✅ CacheManagementViewModel - 清理完成，释放空间: ${result.formattedSpaceFreed()}")
                // scanCache launches its own coroutine and returns at once, so the reset below
                // runs without waiting for the new scan.
                scanCache()

                _uiState.value = _uiState.value.copy(
                    isClearing = false,
                    selectedPaths = emptySet(),
                    clearProgress = 0f,
                    clearStatusMessage = "",
                )
            } catch (e: Exception) {
                EventLogger.log("❌ CacheManagementViewModel - 清理失败: ${e.message}")
                // Per-entry errors are caught inside the loop, so this handles failures outside
                // it. selectedPaths is left as it was.
                _uiState.value = _uiState.value.copy(
                    isClearing = false,
                    clearProgress = 0f,
                    clearStatusMessage = "",
                    errorMessage = TextFormatter.resolve(context, StringResources.cache_cleanup_failed()),
                )
            }
        }
    }

    private fun reloadCacheInfo() {
        EventLogger.log("🔄 CacheManagementViewModel - 刷新缓存信息")
        scanCache()
    }

    /**
     * Returns how many filesystem entries were deleted. In every branch delete() is the last
     * operand of &&, so files that fail the earlier tests are never touched. listFiles returns
     * null when the path is not a listable directory, and that becomes 0.
     */
    private fun cleanCacheFiles(cacheItem: CacheEntry): Int {
        if (!cacheItem.isDeletable) {
            EventLogger.log("⚠️ CacheManagementViewModel - 跳过不可删除项: ${cacheItem.name}")
            return 0
        }

        return when (cacheItem.type) {
            CacheType.Image -> {
                // Only direct files of the path and of its custom subdirectory are deleted; other
                // subdirectories stay.
                val dataDirFiles = File(cacheItem.path).listFiles()
                    ?.count { it.isFile && it.delete() } ?: 0

                val customDir = File(cacheItem.path, "custom")
                val customFiles = customDir.listFiles()
                    ?.count { it.isFile && it.delete() } ?: 0

                dataDirFiles + customFiles
            }
            CacheType.Temp -> {
                // A tmp-prefixed directory removed by deleteRecursively counts as one, however
                // many files it held.
                File(cacheItem.path).listFiles()?.count {
                    (it.isFile || (it.isDirectory && it.name.startsWith("tmp"))) && it.deleteRecursively()
                } ?: 0
            }
            CacheType.Log -> {
                // walkTopDown also visits nested directories. A file matches by a log extension or
                // by log anywhere in its name, so catalog.txt matches too.
                File(cacheItem.path).walkTopDown().count {
                    it.isFile && (it.extension == "log" || it.name.contains("log")) && it.delete()
                }
            }
            CacheType.Chapter -> {
                File(cacheItem.path).walkTopDown().count {
                    // Every nested file is deleted except those whose names start with journal.
                    it.isFile && !it.name.startsWith("journal") && it.delete()
                }
            }
            CacheType.Web -> {
                // All files at any depth are deleted, while the directories themselves remain.
                File(cacheItem.path).walkTopDown().filter { it.isFile }.count { it.delete() }
            }
            CacheType.Database -> {
                File(cacheItem.path).listFiles()?.count {
                    // File.extension is the text after the last dot, so data.db-wal matches here
                    // but data.db does not.
                    it.isFile && (it.extension == "db-wal" || it.extension == "db-shm") && it.delete()
                } ?: 0
            }
            CacheType.Other -> {
                File(cacheItem.path).listFiles()?.count {
                    // Only top-level xml files with backup in their name are deleted.
                    it.isFile && it.extension == "xml" && it.name.contains("backup") && it.delete()
                } ?: 0
            }
            else -> {
                File(cacheItem.path).listFiles()?.count {
                    // The fallback deletes top-level files whose names contain cache in any letter
                    // case.
                    it.isFile && it.name.contains("cache", ignoreCase = true) && it.delete()
                } ?: 0
            }
        }
    }

}
