package app.sync.model

import app.track.Track

// Copies the list id and the status progress of this item onto the given track.
fun ListItem.fillTrack(track: Track): Track {
    // A missing id or progress is written as zero, replacing any earlier track value.
    track.listId = listId ?: 0L
    track.progress = status?.progress?.toDouble() ?: 0.0
    return track
}
