package util.sequence;

public interface LimitedSequence<T> extends Sequence<T> {
    /**
     * Returns a sequence that skips a further extraCount elements.
     */
    public Sequence<T> drop(int extraCount);

}
