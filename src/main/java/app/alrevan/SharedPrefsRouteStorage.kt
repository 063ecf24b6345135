/*
 * Stores the snapshot as one Gson JSON string under a fixed key in a private preferences file.
 */
package app.alrevan

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

internal class SharedPrefsRouteStorage(
    context: Context,
    private val gson: Gson
) : RouteStorage {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("image_routes", Context.MODE_PRIVATE)

    /**
     * A missing key or unparseable JSON yields null, so the cache starts empty.
     */
    override fun read(): ImageRouteSnapshot? = runCatching {
        prefs.getString("snapshot", null)?.let { gson.fromJson(it, ImageRouteSnapshot::class.java) }
    }.getOrNull()

    override fun save(snapshot: ImageRouteSnapshot) {
        // apply writes to disk asynchronously.
        prefs.edit().putString("snapshot", gson.toJson(snapshot)).apply()
    }
}
