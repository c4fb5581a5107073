/*
 * create() returns a new CollectorProviderImpl, with its own collector, on every call.
 */
package app.trace;

public abstract class CollectorProvider {

    public abstract SpanNameCollector getCollector();

    public static CollectorProvider create() {
        return new CollectorProviderImpl();
    }
}
