/*
 * Holds a pair of namespace ids and gives them value semantics: equality and hash code are
 * computed from both ids. Both text forms come from RootInfoSerializer, which gets true from
 * toPrettyJson and false from toString.
 */
package rootinfo;

import java.util.Arrays;

/**
 * A user's root and home namespace ids; TeamRootInfo and UserRootInfo are its tagged subtypes.
 */
public class RootInfo {
  protected final String rootNamespaceId;
  
  protected final String homeNamespaceId;
  
  public RootInfo(String rootNamespaceId, String homeNamespaceId) {
    this.rootNamespaceId = rootNamespaceId;
    this.homeNamespaceId = homeNamespaceId;
  }
  
  public String toPrettyJson() {
    return RootInfoSerializer.INSTANCE.serialize(this, true);
  }
  
  public int hashCode() {
    return Arrays.hashCode(new Object[] { this.rootNamespaceId, this.homeNamespaceId });
  }
  
  public boolean equals(Object obj) {
    if (obj == this)
      return true; 
    // Comparing exact classes means a subtype instance never equals a plain RootInfo with the same
    // ids, which keeps equals symmetric across the subtypes.
    if (obj == null || !obj.getClass().equals(getClass()))
      return false; 
    RootInfo that = (RootInfo)obj;
    // The reference check lets identical strings match before equals is called.
    return (this.rootNamespaceId == that.rootNamespaceId || this.rootNamespaceId.equals(that.rootNamespaceId))
        && (this.homeNamespaceId == that.homeNamespaceId || this.homeNamespaceId.equals(that.homeNamespaceId));
  }
  
  public String toString() {
    return RootInfoSerializer.INSTANCE.serialize(this, false);
  }
}
