/*
 * Pairs two maps of sampled-span counts, one for latency and one for errors. The constructor
 * refuses null for either map. equals, hashCode and toString are built from those two maps alone.
 */
package app.trace;

import java.util.Map;

final class PerSpanNameSummary extends SpanSummary {

    PerSpanNameSummary(
            Map numbersOfLatencySampledSpans,
            Map numbersOfErrorSampledSpans) {
        // The maps are checked in order, so a null latency map throws before the error map is
        // examined.
        if (numbersOfLatencySampledSpans == null) {
            throw new NullPointerException("Null numbersOfLatencySampledSpans");
        }
        this.numbersOfLatencySampledSpans = numbersOfLatencySampledSpans;
        if (numbersOfErrorSampledSpans == null) {
            throw new NullPointerException("Null numbersOfErrorSampledSpans");
        }
        this.numbersOfErrorSampledSpans = numbersOfErrorSampledSpans;
    }

    @Override
    public final Map getNumbersOfErrorSampledSpans() {
        return numbersOfErrorSampledSpans;
    }

    @Override
    public final Map getNumbersOfLatencySampledSpans() {
        return numbersOfLatencySampledSpans;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any SpanSummary can be equal to this one, whatever its class; its maps are read through
        // its getters.
        if (obj instanceof SpanSummary) {
            SpanSummary that = (SpanSummary) obj;
            return (this.numbersOfLatencySampledSpans.equals(
                    that.getNumbersOfLatencySampledSpans()))
                    && (this.numbersOfErrorSampledSpans.equals(
                            that.getNumbersOfErrorSampledSpans()));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts at 1, multiplies by 1000003, XORs the latency map's hash, multiplies again, then
        // XORs the error map's hash. With two empty maps (hash 0), 1000003 * 1000003 wraps in int
        // arithmetic to -721379959.
        int h = 1;
        h *= 1000003;
        h ^= this.numbersOfLatencySampledSpans.hashCode();
        h *= 1000003;
        h ^= this.numbersOfErrorSampledSpans.hashCode();
        return h;
    }

    @Override
    public final String toString() {
        return "PerSpanNameSummary{"
                + "numbersOfLatencySampledSpans="
                + numbersOfLatencySampledSpans + ", "
                + "numbersOfErrorSampledSpans="
                + numbersOfErrorSampledSpans
                + "}";
    }

    private final Map numbersOfLatencySampledSpans;
    private final Map numbersOfErrorSampledSpans;
}
