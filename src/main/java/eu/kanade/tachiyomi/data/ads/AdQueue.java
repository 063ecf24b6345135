/*
 * Bounded FIFO of at most capacity items, plus a separate count of reserved slots. reserve grants
 * free room that is not already reserved, release returns one reservation, and drain empties both
 * items and reservations and returns the removed items in order. enqueue checks only the item
 * count, not reservations.
 */
package eu.kanade.tachiyomi.data.ads;

import java.util.List;

import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

public final class AdQueue<T> {
    private final int capacity;
    private final ArrayDeque<T> items = new ArrayDeque<>();
    private int reserved;

    public AdQueue(int capacity) {
        this.capacity = capacity;
    }

    public final List<T> drain() {
        // Copies the items before clearing, so the returned list keeps them after the clear.
        List<T> list = CollectionsKt.toList(this.items);
        this.items.clear();
        this.reserved = 0;
        return list;
    }

    public final boolean enqueue(T item) {
        if (this.items.size() >= this.capacity) {
            return false;
        }
        this.items.addLast(item);
        return true;
    }

    public final T dequeue() {
        // Returns null instead of throwing when the queue is empty.
        return this.items.removeFirstOrNull();
    }

    /**
     * The success argument does not change the outcome: one reservation is returned either way,
     * and the count never drops below zero.
     */
    public final void release(boolean success) {
        int current = this.reserved;
        if (current > 0) {
            this.reserved = current - 1;
        }
    }

    // Reserves the slots still free after queued and already reserved items.
    public final int reserve(int requested) {
        // Example: capacity 5, two items queued, one reserved. reserve(10) clamps to 5, minus 2
        // items is 3, minus 1 reserved grants 2, and reserved becomes 3; a repeat call then grants
        // 0. Negative requests clamp to 0, and a negative capacity makes coerceIn throw.
        int coerceIn = RangesKt.coerceIn(requested, 0, this.capacity) - this.items.size();
        int current = this.reserved;
        int granted = coerceIn - current;
        if (granted <= 0) {
            return 0;
        }
        this.reserved = current + granted;
        return granted;
    }
}
