/*
 * Checks that Preconditions.checkNotNull accepts 1 but throws NullPointerException with the given
 * message for 0.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class PreconditionsTest {
    @Test
    public void checkNotNullThrowsOnlyForZero() {
        Preconditions.checkNotNull(1, "unused");
        assertEquals("flag", assertThrows(NullPointerException.class, () -> Preconditions.checkNotNull(0, "flag")).getMessage());
    }
}
