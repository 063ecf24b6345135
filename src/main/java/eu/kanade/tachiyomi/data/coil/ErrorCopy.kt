package eu.kanade.tachiyomi.data.coil

/** The display's colour profile that page images are decoded for; null for none. */
object ErrorCopy {
    @Volatile
    var profile: ByteArray? = null
        private set

    fun setProfile(data: ByteArray) {
        profile = data
    }
}
