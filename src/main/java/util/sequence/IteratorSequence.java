/*
 * A sequence over one iterator; iterator() returns that same object every time, so the elements
 * can be walked only once.
 */
package util.sequence;

import java.util.Iterator;

public final class IteratorSequence implements Sequence<Object> {
    public final Iterator iterator;

    public IteratorSequence(Iterator iterator) {
        this.iterator = iterator;
    }


    @Override
    public Iterator<Object> iterator() {
        return this.iterator;
    }
}
