/*
 * Checks the lazy mapping and dropping of util.sequence over a source that can be walked only
 * once.
 */
package util.sequence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import org.junit.Test;

/** util.sequence: asSequence (once only), map, drop, toList. */
public class SequenceHelpersTest {

    @Test
    public void mapsLazilyDropsAndIsWalkedOnce() {
        int[] calls = {0};
        // Built on an iterator, so this sequence can be walked only one time.
        Sequence<Object> source = SequenceFactory.asSequence(Arrays.asList(1, 2, 3, 4, 5).iterator());
        Sequence<Object> mapped = new MappingSequence<Object, Object>(source, x -> {
            calls[0]++;
            return (Integer) x * 10;
        });
        // Drops 1 and then 2 more, 3 in all, from 10..50; nothing has been mapped yet.
        Sequence<Object> dropped = new TakeSequence<>(mapped, 1).drop(2);
        assertEquals(0, calls[0]);
        assertEquals(Arrays.asList(40, 50), SequencesKt.toList(dropped));
        // The second walk reaches the exhausted source and throws.
        assertThrows(IllegalStateException.class, () -> SequencesKt.toList(dropped));
    }

    @Test
    public void dropCountsAddAndNegativeIsRefused() {
        Sequence<Object> source = SequenceFactory.asSequence(Arrays.asList(1, 2, 3).iterator());
        // Dropping from a TakeSequence adds the counts, 2 + 3 = 5, and keeps the original source
        // instead of nesting.
        TakeSequence<Object> twice = (TakeSequence<Object>) new TakeSequence<>(source, 2).drop(3);
        assertEquals(5, twice.count);
        assertEquals(source, twice.source);
        // A sum past Integer.MAX_VALUE wraps the sequence instead of adding.
        TakeSequence<Object> wrapped = (TakeSequence<Object>) new TakeSequence<>(source, Integer.MAX_VALUE).drop(1);
        // MAX_VALUE + 1 would overflow, so the result wraps the first sequence with a count of
        // just 1.
        assertEquals(1, wrapped.count);
        assertThrows(IllegalArgumentException.class, () -> new TakeSequence<>(source, -1));
        assertThrows(IllegalArgumentException.class, () -> new TakeSequence<>(source, 0).drop(-1));
    }
}
