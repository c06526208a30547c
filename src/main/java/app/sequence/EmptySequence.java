/*
 * A sequence with no elements, shared through the one EMPTY instance: iterating yields nothing,
 * and drop or take with any count returns EMPTY again, because an empty sequence stays empty.
 */
package app.sequence;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;
import kotlin.sequences.DropTakeSequence;
import kotlin.sequences.Sequence;

import org.jetbrains.annotations.NotNull;

public final class EmptySequence implements Sequence, DropTakeSequence {
    public static final EmptySequence EMPTY = new EmptySequence();

    @Override
    public Sequence drop(int i) {
        return EMPTY;
    }

    @NotNull
    @Override
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }

    @Override
    public Sequence take(int i) {
        return EMPTY;
    }
}
