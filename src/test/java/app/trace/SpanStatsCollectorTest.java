/*
 * Tests for the span-name collector and for per-span-name summaries. They check that a provider
 * hands out one collector that stores each name once, and that a summary rejects null maps and
 * compares by the contents of its maps.
 */
package app.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import org.junit.Test;

public class SpanStatsCollectorTest {
    @Test
    public void collectorKeepsEachSpanNameOncePerProvider() throws Exception {
        CollectorProvider provider = CollectorProvider.create();
        SpanNameCollector collector = provider.getCollector();
        // Repeated calls on one provider give the same collector; a second provider gets its own.
        assertSame(collector, provider.getCollector());
        assertNotSame(collector, CollectorProvider.create().getCollector());
        collector.collect(Arrays.asList("db", "http"));
        collector.collect(Collections.singleton("db"));
        // The names are read by reflection from the private field declared on SpanStatsCollector,
        // so the collector must be that class.
        Field names = SpanStatsCollector.class.getDeclaredField("spanNames");
        names.setAccessible(true);
        // "db" was collected twice but is stored once.
        assertEquals(new HashSet<>(Arrays.asList("db", "http")), names.get(collector));
    }

    @Test
    public void summariesNeedBothMapsAndCompareByThem() {
        Map<String, Integer> latency = Collections.singletonMap("a", 1);
        assertThrows(NullPointerException.class, () -> new PerSpanNameSummary(null, latency));
        assertThrows(NullPointerException.class, () -> new PerSpanNameSummary(latency, null));
        SpanSummary one = new PerSpanNameSummary(latency, Collections.emptyMap());
        // A separately built map with the same entry gives an equal summary with the same hash
        // code, so equality depends on map contents, not identity.
        SpanSummary two = new PerSpanNameSummary(Collections.singletonMap("a", 1), Collections.emptyMap());
        assertEquals(one, two);
        assertEquals(one.hashCode(), two.hashCode());
    }
}
