package backup

/** A source as a backup holds it: its name and id. */
data class BackupSource(val name: String, val sourceId: Long)
