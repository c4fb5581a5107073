/*
 * Base type for collectors that receive span names; collect is deprecated.
 */
package app.trace;

import java.util.Collection;

public abstract class SpanNameCollector {

    @Deprecated
    public abstract void collect(Collection spanNames);

    protected SpanNameCollector() {
    }
}
