/*
 * Storage-permission outcomes: access is granted, or which permission request is still needed.
 */
package app.storage.permission;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AllFilesAccessState {
   Granted,
   RequestLegacyPermission,
   RequestAllFilesAccess;

   private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
