package app.trace;

import java.util.Map;

/**
 * Stats for a particular span.
 */
public abstract class SpanSummary {

    public abstract Map getNumbersOfLatencySampledSpans();

    public abstract Map getNumbersOfErrorSampledSpans();

    /**
     * Package-private, so only classes in app.trace can extend this type.
     */
    SpanSummary() {
    }
}
