/*
 * A result tagged with a RootErrorKind. NO_PERMISSION and OTHER are shared static instances, while
 * INVALID_ROOT is built by invalidRoot and carries the offending root info. Equality compares the
 * tags, then the info only for INVALID_ROOT; toString gives the compact serializer form.
 */
package rootinfo;

import java.util.Arrays;

public final class RootResult {
  public static final RootResult noPermission;
  
  public static final RootResult other;
  
  private RootErrorKind _tag;
  
  RootInfo info;
  
  static {
    new RootResult();
    RootResult noPermissionResult = new RootResult();
    noPermissionResult._tag = RootErrorKind.NO_PERMISSION;
    noPermission = noPermissionResult;
    new RootResult();
    RootResult otherResult = new RootResult();
    otherResult._tag = RootErrorKind.OTHER;
    other = otherResult;
  }
  
  public static RootResult invalidRoot(RootInfo rootInfo) {
    // A null root info is rejected with IllegalArgumentException.
    if (rootInfo != null) {
      new RootResult();
      RootResult rootResult = new RootResult();
      rootResult._tag = RootErrorKind.INVALID_ROOT;
      rootResult.info = rootInfo;
      return rootResult;
    } 
    throw new IllegalArgumentException("Value is null");
  }
  
  private RootResult() {}
  
  public final RootErrorKind getKind() {
    return this._tag;
  }
  
  public final boolean equals(Object obj) {
    boolean result = true;
    if (obj == this)
      return true; 
    if (obj == null)
      return false; 
    if (obj instanceof RootResult) {
      RootResult that = (RootResult)obj;
      if (this._tag != that._tag)
        return false; 
      switch (this._tag) {
        case INVALID_ROOT:
          break;
        case NO_PERMISSION:
        case OTHER:
          return true;
        default:
          return false;
      } 
      RootInfo thisInfo = this.info;
      RootInfo thatInfo = that.info;
      // Infos match by identity or by equals; through invalidRoot, this info is never null.
      if (thatInfo != thisInfo && !thisInfo.equals(thatInfo))
        result = false; 
      return result;
    } 
    return false;
  }
  
  public final int hashCode() {
    // The hash combines tag and info; for the two shared kinds the info is null.
    return Arrays.hashCode(new Object[] { this._tag, this.info });
  }
  
  public final String toString() {
    return RootResultSerializer.INSTANCE.serialize(this, false);
  }
}
