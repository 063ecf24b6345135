/*
 * Returns the main page's string resource ids through functions: the section title and header, the
 * empty state, the retry button label, and the updates, account and news cards.
 */
package strings

import eu.kanade.tachiyomi.R

/** The main page's string keys. */
object AppStrings {
    fun sectionTitle() = R.string.main_page_section_title
    fun emptyStateMessage() = R.string.main_page_empty
    /**
     * The button label maps to the retry action string.
     */
    fun textButtonLabel() = R.string.action_retry
    fun accessTimeCardTitle() = R.string.main_page_updates_title
    fun accessTimeCardDescription() = R.string.main_page_updates_description
    fun personCardTitle() = R.string.main_page_account_title
    fun personCardDescription() = R.string.main_page_account_description
    fun campaignCardTitle() = R.string.main_page_news_title
    fun campaignCardDescription() = R.string.main_page_news_description
    fun sectionHeaderLabel() = R.string.main_page_popular
}
