/*
 * Checks StepAlignment.align(start, end, step) for both step signs. It returns the last value
 * reached by stepping from start without passing end, gives end when the step points away, and
 * rejects a zero step.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class StepAlignmentTest {
    @Test
    public void returnsTheLastValueReachedFromStartTowardEnd() {
        // The steps reach 0, 3, 6 and 9; the next, 12, would pass 10.
        assertEquals(9, StepAlignment.align(0, 10, 3));
        assertEquals(4, StepAlignment.align(-5, 5, 3));
        assertEquals(1, StepAlignment.align(10, 0, -3));
        assertEquals(-4, StepAlignment.align(5, -5, -3));
    }

    @Test
    public void endIsReturnedWhenTheStepPointsAwayOrIsAlreadyPast() {
        assertEquals(2, StepAlignment.align(5, 2, 3));
        assertEquals(7, StepAlignment.align(5, 7, -3));
        assertEquals(6, StepAlignment.align(6, 6, 3));
    }

    @Test
    public void zeroStepIsRejected() {
        assertThrows(IllegalArgumentException.class, () -> StepAlignment.align(0, 10, 0));
    }

}
