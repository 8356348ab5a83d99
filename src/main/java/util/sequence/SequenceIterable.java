/*
 * Adapts a Sequence to Iterable so it works in for-each loops; each iterator() call is passed to
 * the sequence unchanged.
 */
package util.sequence;

import java.util.Iterator;

public final class SequenceIterable implements Iterable<Object>, kotlin.jvm.internal.markers.KMappedMarker {
    public final Sequence sequence;

    public SequenceIterable(Sequence sequence) {
        this.sequence = sequence;
    }


    @Override
    public Iterator<Object> iterator() {
        return sequence.iterator();
    }
}
