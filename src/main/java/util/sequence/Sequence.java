/*
 * A minimal lazy sequence: anything that can hand out an iterator.
 */
package util.sequence;

import java.util.Iterator;

public interface Sequence<T> {
    public Iterator<T> iterator();
}
