package eu.kanade.tachiyomi.ui.reader.setting

/** The reader's settings that the settings page is handed; its members come with the reader. */
class ReaderPreferences
