/*
 * Decides whether the app may use shared storage and drives the prompt that asks for it at start.
 * StoragePermissionChecker reads the legacy write permission and the all-files app-op, and
 * resolveStorageAccessState hands both with the SDK level to PermissionStateResolver; only the
 * Granted state counts as access. StorageAccessCoordinator keeps two flags: start either refreshes
 * or raises the prompt, onAccessRequested marks that the user went to the system, and
 * recheckAccess on return clears that mark and calls onHandle once access holds.
 */
package storage

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import app.storage.permission.AllFilesAccessState
import app.storage.permission.PermissionStateResolver

typealias StorageAccessState = AllFilesAccessState

class StoragePermissionChecker(private val context: Context) {
    fun hasLegacyPermission(): Boolean =
        context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    /** The all-files app-op, which is what the system's own all-files check reads. */
    fun hasAllFilesAccess(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
            context.getSystemService(AppOpsManager::class.java)!!.unsafeCheckOpNoThrow(
                "android:manage_external_storage",
                Process.myUid(),
                context.packageName,
            ) == AppOpsManager.MODE_ALLOWED

    fun hasAccess(): Boolean = resolveStorageAccessState(context, this) == StorageAccessState.Granted
}

/**
 * Both checks run on each call before the resolver sees them; below Android R the all-files check
 * is false without asking the app-op service.
 */
fun resolveStorageAccessState(
    context: Context,
    checker: StoragePermissionChecker = StoragePermissionChecker(context),
): StorageAccessState =
    PermissionStateResolver().resolveState(Build.VERSION.SDK_INT, checker.hasLegacyPermission(), checker.hasAllFilesAccess())

object AllFilesAccessIntent {
    fun build(context: Context): Intent =
        Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + context.packageName))
}

/**
 * The storage prompt at start: shown while access is missing, until the user answers it. A
 * request sent to the system or the settings screen is rechecked when the user comes back.
 */
class StorageAccessCoordinator(
    private val onHandle: () -> Unit,
    private val refresh: () -> Unit,
    private val checker: StoragePermissionChecker,
) {
    private var showPrompt = false
    private var requested = false

    fun start() {
        // With access already present the prompt is never raised and refresh runs at once.
        if (checker.hasAccess()) refresh() else showPrompt = true
    }

    fun shouldShowPrompt(): Boolean = showPrompt

    fun dismissPrompt() {
        showPrompt = false
    }

    fun onAccessGranted() {
        refresh()
    }

    fun onAccessRequested() {
        requested = true
    }

    fun shouldRecheckOnResume(): Boolean = requested

    fun recheckAccess() {
        // Cleared first, so later resumes don't recheck again unless a new request marks it.
        requested = false
        if (checker.hasAccess()) onHandle() 
    }
}
