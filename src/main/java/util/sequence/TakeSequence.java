/*
 * A sequence that yields its source without the first count elements. Each iterator skips them
 * lazily on its first hasNext or next call. drop stacks further skips by building a new sequence
 * with a larger count over the same source. Example: count 2 over a, b, c, d yields c and d, and
 * drop(1) gives count 3, which yields only d.
 */
package util.sequence;

import java.util.Iterator;

public final class TakeSequence<T> implements Sequence<T>,LimitedSequence<T> {

    public final Sequence<T> source;
    public final int count;

    public TakeSequence(Sequence<? extends T> sequence, int count) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sequence, "sequence");
        this.source = (Sequence<T>) sequence;
        this.count = count;
        if (!(count >= 0)) {
            throw new IllegalArgumentException("count must be non-negative, but was " + count + ".");
        }
    }

    @Override
    public Iterator<T> iterator() {
        return new TakeIterator<>(this);
    }

    @Override
    public Sequence<T> drop(int extraCount) {
        // With count Integer.MAX_VALUE and extraCount 1, the sum wraps to Integer.MIN_VALUE and
        // takes the nesting path.
        int total = this.count + extraCount;
        // On int overflow, wrap this sequence instead of combining the counts
        return total < 0 ? new TakeSequence<>(this, extraCount) : new TakeSequence<>(source, total);
    }


    private final static class TakeIterator<T> implements Iterator<T>, kotlin.jvm.internal.markers.KMappedMarker {
        public final Iterator<T> iterator;
        public int remaining;

        public TakeIterator(TakeSequence<T> take) {
            this.iterator = take.source.iterator();
            this.remaining = take.count;
        }

        /**
         * Consumes up to remaining elements. Once remaining reaches 0 or the source runs out,
         * later calls do nothing, so the skip happens only once per iterator.
         */
        public final void drop() {
            while (remaining > 0 && iterator.hasNext()) {
                iterator.next();
                remaining--;
            }
        }

        @Override
        public boolean hasNext() {
            drop();
            return iterator.hasNext();
        }

        @Override
        public T next() {
            drop();
            return iterator.next();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
