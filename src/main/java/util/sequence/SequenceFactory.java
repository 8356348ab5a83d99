package util.sequence;

import java.util.Iterator;

public class SequenceFactory extends v.d{
    /**
     * The iterator is kept as given, so the sequence shares its position.
     */
    public static final Sequence asSequence(Iterator iterator) {
        v.d.s(iterator, "<this>");
        Sequence sequence = new IteratorSequence(iterator);
        return !(sequence instanceof l5.a_2) ? new l5.a_2<>(sequence) : sequence;
    }

}
