/*
 * Collects a sequence into a list by draining its iterator into an ArrayList.
 */
package util.sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SequencesKt extends SequenceFactory{

    public final static List toList(Sequence sequence) {
        List destination = new ArrayList();
        Iterator iterator = sequence.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            destination.add(element);
        }
        // optimizeReadOnlyList returns an empty list for zero elements, a single-element list for
        // one, and the ArrayList itself otherwise.
        return kotlin.collections.CollectionsKt.optimizeReadOnlyList(destination);
    }
}
