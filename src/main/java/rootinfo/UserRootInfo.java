/*
 * A root info subtype with no extra fields. Equality needs the exact same class and equal root and
 * home ids, and both text forms come from the user serializer.
 */
package rootinfo;

public final class UserRootInfo extends RootInfo {
    public UserRootInfo(String rootNamespaceId, String homeNamespaceId) {
        super(rootNamespaceId, homeNamespaceId);
    }
    
    @Override
    public final String toPrettyJson() {
        return UserRootInfoSerializer.INSTANCE.serialize(this, true);
    }
    
    public final boolean equals(Object obj) {
        boolean matches;
        if (obj == this)
            return true; 
        if (obj == null)
            return false; 
        // Exact class comparison keeps a plain RootInfo or team info with the same ids from
        // counting as equal.
        if (obj.getClass().equals(UserRootInfo.class)) {
            UserRootInfo userRootInfo = (UserRootInfo)obj;
            String mine = this.rootNamespaceId;
            String theirs = userRootInfo.rootNamespaceId;
            if (mine == theirs || mine.equals(theirs)) {
                matches = true;
            } else {
                matches = false;
            } 
            if (matches) {
                mine = this.homeNamespaceId;
                theirs = userRootInfo.homeNamespaceId;
                if (mine == theirs || mine.equals(theirs)) {
                    matches = true;
                } else {
                    matches = false;
                } 
            } 
            return matches;
        } 
        return false;
    }
    
    public final int hashCode() {
        // Every instance shares one constant hash from the class name; this stays consistent with
        // equals but puts all instances in one bucket.
        return UserRootInfo.class.toString().hashCode();
    }
    
    public final String toString() {
        return UserRootInfoSerializer.INSTANCE.serialize(this, false);
    }
}
