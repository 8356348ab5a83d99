/*
 * A growable circular array that only ever appends; the masked increment wraps tail back to 0
 * after the last slot.
 */
package app.tasks;

/**
 * Ring-buffer queue of TaskDispatcher: elements holds the slots (a power-of-two length), head is
 * the index of the oldest element and tail the next free slot; head == tail means empty.
 */
public class ArrayQueue<T> {
    public Object[] elements = new Object[16];
    public int head;
    public int tail;

    public final void addLast(T element) {
        elements[tail] = element;
        // The mask works only because the length is a power of two: with 16 slots, tail 15 becomes
        // 16 & 15 = 0.
        tail = (tail + 1) & (elements.length - 1);
        // Growth happens right after the write that fills the last free slot, so head == tail is
        // never left standing for a full array.
        if (tail == head) {
            // Full: double the slots, oldest element first.
            Object[] grown = new Object[elements.length << 1];
            // For example, with 16 slots and head 5, slots 5 to 15 (11 elements) move to 0 to 10,
            // slots 0 to 4 move to 11 to 15, and tail becomes 16.
            System.arraycopy(elements, head, grown, 0, elements.length - head);
            System.arraycopy(elements, 0, grown, elements.length - head, head);
            tail = elements.length;
            head = 0;
            elements = grown;
        }
    }
}
