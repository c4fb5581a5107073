package app.trace;

import androidx.core.app.y_2;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

final class SpanStatsCollector extends SpanNameCollector {

    @Override
    public final void collect(Collection spanName) {
        // HashSet is not thread-safe, so concurrent collect calls must share this lock.
        synchronized (spanNames) {
            // A name already present is stored only once.
            spanNames.addAll(spanName);
        }
    }

    private static final Map zeroLatencyBuckets = Collections.emptyMap();
    private static final Map zeroErrorBuckets = Collections.emptyMap();
    private static final SpanSummary EMPTY_PER_SPAN_NAME_SUMMARY;
    static {
        y_2.a(zeroLatencyBuckets, "numbersOfLatencySampledSpans");
        // Both sources are empty, so the summary holds two empty maps that reject writes.
        Map latencyCopy = Collections.unmodifiableMap(new HashMap(zeroLatencyBuckets));
        y_2.a(zeroErrorBuckets, "numbersOfErrorSampledSpans");
        Map errorCopy = Collections.unmodifiableMap(new HashMap(zeroErrorBuckets));
        EMPTY_PER_SPAN_NAME_SUMMARY = new PerSpanNameSummary(latencyCopy, errorCopy);
    }
    private final HashSet spanNames = new HashSet();
}
