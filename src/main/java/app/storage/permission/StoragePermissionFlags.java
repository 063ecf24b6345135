/*
 * Holds four mutable boolean flags about storage permission, each read and written through its own
 * getter and setter. All four start false because the no-argument constructor sets none of them.
 */
package app.storage.permission;

public final class StoragePermissionFlags {
   /**
    * Nothing here derives this flag from the other three; each setter changes only its own field.
    */
   private boolean granted;
   private boolean allFilesAccess;
   private boolean legacyAccess;
   private boolean mediaAccess;

   public StoragePermissionFlags() {
   }

   public final boolean getGranted() {
      return this.granted;
   }

   public final void setGranted(boolean granted) {
      this.granted = granted;
   }

   public final boolean getAllFilesAccess() {
      return this.allFilesAccess;
   }

   public final void setAllFilesAccess(boolean allFilesAccess) {
      this.allFilesAccess = allFilesAccess;
   }

   public final boolean getLegacyAccess() {
      return this.legacyAccess;
   }

   public final void setLegacyAccess(boolean legacyAccess) {
      this.legacyAccess = legacyAccess;
   }

   public final boolean getMediaAccess() {
      return this.mediaAccess;
   }

   public final void setMediaAccess(boolean mediaAccess) {
      this.mediaAccess = mediaAccess;
   }
}
