package promotion

import app.dto.AnnouncementPublicDto

/** A promotion is the backend's pop-up announcement. */
typealias Promotion = AnnouncementPublicDto
