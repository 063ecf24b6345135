package eu.kanade.tachiyomi.util.system

import android.content.Context
import android.os.Build

/** Before Android 10 the system draws no scrim behind a transparent navigation bar. */
fun Context.isNavigationBarNeedsScrim(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
