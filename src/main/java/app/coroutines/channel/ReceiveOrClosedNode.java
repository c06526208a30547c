/*
 * Base for linked-list nodes waiting to receive from a channel: an offer to one always reports
 * success, and each subclass supplies its own reaction to closing.
 */
package app.coroutines.channel;

import kotlinx.coroutines.channels.AbstractChannelKt;
import kotlinx.coroutines.channels.Closed;
import kotlinx.coroutines.channels.ReceiveOrClosed;
import kotlinx.coroutines.internal.LockFreeLinkedListNode;

import org.jetbrains.annotations.NotNull;

public abstract class ReceiveOrClosedNode<E> extends LockFreeLinkedListNode implements ReceiveOrClosed<E> {
    @NotNull
    @Override
    public Object getOfferResult() {
        return AbstractChannelKt.OFFER_SUCCESS;
    }

    /**
     * Called with the closed token when the channel closes.
     */
    public abstract void onClosed(@NotNull Closed<?> closed);
}
