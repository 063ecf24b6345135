package strings

import eu.kanade.tachiyomi.R

object StringKeys {
    val inviteTitle = R.string.invite_title
    val inviteCodeCopied = R.string.invite_code_copied
    val inviteLinkCopied = R.string.invite_link_copied
}
