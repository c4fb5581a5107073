/*
 * Adds the span names passed to collect into one shared set, guarded by that set's lock. A summary
 * with empty maps is built once, when the class loads.
 */
package app.trace;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

final class SpanStatsCollector extends SpanNameCollector {

    @Override
    public final void collect(Collection spanName) {
        // The lock stops concurrent addAll calls from corrupting the HashSet; a name already
        // present stays there once.
        synchronized (spanNames) {
            spanNames.addAll(spanName);
        }
    }

    private static final Map zeroLatencyBuckets = Collections.emptyMap();
    private static final Map zeroErrorBuckets = Collections.emptyMap();
    private static final SpanSummary EMPTY_PER_SPAN_NAME_SUMMARY;
    static {
        Objects.requireNonNull(zeroLatencyBuckets, "numbersOfLatencySampledSpans");
        // Wraps a copy of the empty map as unmodifiable, so the summary's maps cannot be changed
        // through its getters.
        Map latencyCopy = Collections.unmodifiableMap(new HashMap(zeroLatencyBuckets));
        Objects.requireNonNull(zeroErrorBuckets, "numbersOfErrorSampledSpans");
        Map errorCopy = Collections.unmodifiableMap(new HashMap(zeroErrorBuckets));
        EMPTY_PER_SPAN_NAME_SUMMARY = new PerSpanNameSummary(latencyCopy, errorCopy);
    }
    private final HashSet spanNames = new HashSet();
}
