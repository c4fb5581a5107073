/*
 * Finds the last value of the sequence start, start+step, … that does not pass end, using
 * remainders normalized to the range 0 to |step|-1.
 */
package util;

public final class StepAlignment {
    // Returns the last value reached when stepping from start toward end by step
    public static final int align(int start, int end, int step) {
        if (step > 0) {
            if (start < end) {
                // Java's % keeps the dividend's sign, so negative remainders are shifted up by
                // step. Example: start 0, end 10, step 3 gives 1-0=1, so 9 is returned.
                int endRemainder = end % step;
                if (endRemainder < 0)
                    endRemainder += step; 
                int startRemainder = start % step;
                if (startRemainder < 0)
                    startRemainder += step; 
                int difference = (endRemainder - startRemainder) % step;
                if (difference < 0)
                    difference += step; 
                return end - difference;
            } 
        } else {
            if (step == 0)
                throw new IllegalArgumentException("Step is zero."); 
            if (start > end) {
                // Example: start 10, end 1, step -3 gives remainders 1 and 1, difference 0, so 1
                // is returned (10, 7, 4, 1).
                int positiveStep = -step;
                int startRemainder = start % positiveStep;
                if (startRemainder < 0)
                    startRemainder += positiveStep; 
                int endRemainder = end % positiveStep;
                if (endRemainder < 0)
                    endRemainder += positiveStep; 
                int difference = (startRemainder - endRemainder) % positiveStep;
                if (difference < 0)
                    difference += positiveStep; 
                return end + difference;
            } 
        } 
        // An empty range, with start at or past end in the step's direction, returns end
        // unchanged.
        return end;
    }
}
