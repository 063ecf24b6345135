/*
 * Lets code in `dto` use `app.model.Announcement` under this package.
 */
package dto

typealias Announcement = app.model.Announcement
