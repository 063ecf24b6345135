package reading

/** The reading service that the settings page is handed; its members come with the reader. */
class ReadingService
