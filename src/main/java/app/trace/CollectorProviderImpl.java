/*
 * Holds one SpanStatsCollector, made with the instance and returned on every getCollector call.
 */
package app.trace;

final class CollectorProviderImpl extends CollectorProvider {

    @Override
    public final SpanNameCollector getCollector() {
        return collector;
    }

    private final SpanNameCollector collector = new SpanStatsCollector();
}
