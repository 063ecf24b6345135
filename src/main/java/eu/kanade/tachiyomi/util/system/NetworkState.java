/*
 * Immutable snapshot of connectivity flags. isUsable is computed once in the constructor from
 * isConnected and isValidated. equals, hashCode and toString cover only the three constructor
 * arguments, which stays consistent because isUsable is derived from them.
 */
package eu.kanade.tachiyomi.util.system;

public final class NetworkState {
   private final boolean isConnected;
   private final boolean isValidated;
   private final boolean isWifi;
   private final boolean isUsable;

   public NetworkState(boolean isConnected, boolean isValidated, boolean isWifi) {
      this.isConnected = isConnected;
      this.isValidated = isValidated;
      this.isWifi = isWifi;
      // Both must hold: connected but not validated gives false.
      this.isUsable = this.isConnected && this.isValidated;
   }

   public final boolean isUsable() {
      return this.isUsable;
   }

   public final boolean isWifiConnected() {
      return this.isWifi;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof NetworkState)) {
         return false;
      } else {
         NetworkState state = (NetworkState)other;
         if (this.isConnected != state.isConnected) {
            return false;
         } else if (this.isValidated != state.isValidated) {
            return false;
         } else {
            return this.isWifi == state.isWifi;
         }
      }
   }

   @Override
   public int hashCode() {
      // Combines the same three fields equals compares with multiplier 31, so equal states hash
      // equally.
      int result = Boolean.hashCode(this.isConnected);
      result = result * 31 + Boolean.hashCode(this.isValidated);
      return result * 31 + Boolean.hashCode(this.isWifi);
   }

   @Override
   public String toString() {
      return "NetworkState(isConnected=" + this.isConnected + ", isValidated=" + this.isValidated + ", isWifi=" + this.isWifi + ")";
   }
}
