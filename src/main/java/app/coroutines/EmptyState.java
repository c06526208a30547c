/*
 * Represents an incomplete coroutine state that has no handler list and is either active or new,
 * depending on the flag it was built with.
 */
package app.coroutines;

import kotlinx.coroutines.Incomplete;
import kotlinx.coroutines.NodeList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.common.util.helpers.AppUtils;

public final class EmptyState implements Incomplete {
    public final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @NotNull
    @Override
    public String toString() {
        // Renders as Empty{Active} or Empty{New}.
        return AppUtils.newBuilderWith("Empty{").append(active ? "Active" : "New").append('}').toString();
    }

    @Nullable
    @Override
    public NodeList getList() {
        // This state never holds a node list.
        return null;
    }
}
