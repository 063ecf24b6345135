/*
 * Builds entry objects from raw field values: either a plain Reading from identifiers and a date,
 * or a TitledEntry whose cover details are first bundled into a CoverFileData.
 */
package app.factory

import java.util.Date

import entry.Reading
import entry.TitledEntry
import cover.CoverFileData

object EntryFactory {
    fun createEntry(id: Long, ownerId: Long, date: Date?,orderIdx:Long): Reading {

        return Reading(id,ownerId,date,orderIdx)
    }

    fun createDetailedEntry(
        id: Long,
        ownerId: Long,
        orderIdx: Long,
        title: String,
        fileName: String?,
        coverId: Long,
        isLocal: Boolean,
        fileSize: Long,
        rating: Double,
        dateFinished: Date?,
        providerId: Long
    ): TitledEntry {
        // The cover's parent id is set from the entry's ownerId, not from its own id.
        val coverFileData = CoverFileData(
            publicationParentId = ownerId,
            coverId = coverId,
            isLocal = isLocal,
            fileName = fileName,
            fileSize = fileSize
        )
        // Arguments are positional, so orderIdx coming before ownerId must follow TitledEntry's
        // parameter order.
        return TitledEntry(
            id,
            orderIdx,
            ownerId,
            title,
            rating,
            dateFinished,
            providerId,
            coverFileData
        )
    }
}
