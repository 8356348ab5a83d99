/*
 * Lazily applies a transformer to each element of another sequence. Every iterator() call creates
 * a new MappingIterator, which pulls a fresh iterator from the source. The transformer runs only
 * when next() is called, so nothing is computed up front and a single-use source stays single-use.
 */
package util.sequence;

import java.util.Iterator;

public final class MappingSequence<T, R> implements Sequence<R> {
    public final Sequence<T> sequence;
    public final kotlin.jvm.functions.Function1<T, R> transformer;

    public MappingSequence(Sequence<? extends T> sequence, kotlin.jvm.functions.Function1<? super T, ? extends R> transformer) {
        this.sequence = (Sequence<T>) sequence;
        this.transformer = (kotlin.jvm.functions.Function1<T, R>) transformer;
    }

    @Override
    public Iterator<R> iterator() {
        return new MappingIterator();
    }

    private final class MappingIterator implements Iterator<R>, kotlin.jvm.internal.markers.KMappedMarker {
        public final Iterator<T> iterator;

        {
            this.iterator = sequence.iterator();
        }

        @Override
        public R next() {
            return transformer.invoke(iterator.next());
        }

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public void remove() {
            // Removal is rejected because the mapped view is read-only.
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
