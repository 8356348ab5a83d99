/*
 * Builds a sequence from an iterator: a null iterator is rejected by the Kotlin check, and the
 * result is wrapped in OnceOnlySequence.
 */
package util.sequence;

import java.util.Iterator;

public class SequenceFactory {
    public static final Sequence asSequence(Iterator iterator) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(iterator, "<this>");
        Sequence sequence = new IteratorSequence(iterator);
        return !(sequence instanceof OnceOnlySequence) ? new OnceOnlySequence<>(sequence) : sequence;
    }

}
