/*
 * A root info subtype that adds an extra string. Equality needs the exact same class and equal
 * root id, home id and extra. The hash extends the base hash with the extra, and both text forms
 * come from the team serializer.
 */
package rootinfo;

import java.util.Arrays;

public final class TeamRootInfo extends RootInfo {
    protected final String extra;
    
    public TeamRootInfo(String rootNamespaceId, String homeNamespaceId, String extra) {
        super(rootNamespaceId, homeNamespaceId);
        this.extra = extra;
    }
    
    @Override
    public final String toPrettyJson() {
        return TeamRootInfoSerializer.INSTANCE.serialize(this, true);
    }
    
    public final boolean equals(Object obj) {
        boolean matches;
        boolean extraMatches = false;
        if (obj == this)
            return true; 
        if (obj == null)
            return false; 
        // Exact class comparison keeps a plain RootInfo with the same ids from counting as equal.
        if (obj.getClass().equals(TeamRootInfo.class)) {
            TeamRootInfo teamRootInfo = (TeamRootInfo)obj;
            String mine = this.rootNamespaceId;
            String theirs = teamRootInfo.rootNamespaceId;
            // The identity check lets two null ids match without calling equals.
            if (mine == theirs || mine.equals(theirs)) {
                matches = true;
            } else {
                matches = false;
            } 
            if (matches) {
                mine = this.homeNamespaceId;
                theirs = teamRootInfo.homeNamespaceId;
                if (mine == theirs || mine.equals(theirs)) {
                    matches = true;
                } else {
                    matches = false;
                } 
                if (matches) {
                    theirs = this.extra;
                    String otherExtra = teamRootInfo.extra;
                    // Starts from false so that a differing extra makes the result false.
                    matches = extraMatches;
                    if (theirs == otherExtra || theirs.equals(otherExtra))
                        matches = true; 
                    return matches;
                } 
            } 
            return false;
        } 
        return false;
    }
    
    public final int hashCode() {
        // For example, a null extra adds Arrays.hashCode of {null}, which is 31, to the base hash
        // times 31.
        return super.hashCode() * 31 + Arrays.hashCode(new Object[] { this.extra });
    }
    
    public final String toString() {
        return TeamRootInfoSerializer.INSTANCE.serialize(this, false);
    }
}
