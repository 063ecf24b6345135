package app.storage.permission;

public final class PermissionStateResolver {
   // From API 30 on, storage access needs the all-files permission; older versions use the legacy permission.
   public final AllFilesAccessState resolveState(int sdkInt, boolean hasLegacyPermission, boolean hasAllFilesAccess) {
      AllFilesAccessState state;
      // Only one flag counts per branch: sdkInt 29 with hasAllFilesAccess true and no legacy
      // permission still yields RequestLegacyPermission.
      if (sdkInt >= 30) {
         if (hasAllFilesAccess) {
            state = AllFilesAccessState.Granted;
            return state;
         }

         state = AllFilesAccessState.RequestAllFilesAccess;
      } else {
         if (hasLegacyPermission) {
            state = AllFilesAccessState.Granted;
            return state;
         }

         state = AllFilesAccessState.RequestLegacyPermission;
      }

      return state;
   }
}
