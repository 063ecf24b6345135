package app.strings

import eu.kanade.tachiyomi.R

object StringKeys {
    fun pollSelectUpTo() = R.string.poll_select_up_to
    fun pollResults() = R.string.poll_results
    fun pollParticipants() = R.string.poll_participants
    fun pollOptionVotes() = R.string.poll_option_votes
    fun close() = R.string.action_close
    fun pollSubmit() = R.string.poll_submit
    fun cancel() = R.string.action_cancel
}
