package app.dto

/** The start-up content's announcement is the app's announcement model. */
typealias Announcement = app.model.Announcement
