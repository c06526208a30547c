/*
 * Adds a conditional take to the kotlinx lock-free multi-consumer task queue: the head task is
 * removed only when its mode equals the requested one, otherwise null comes back and nothing
 * changes. It walks the chain of cores through _cur, decodes each core's packed state word and
 * claims the head slot with a compare-and-set.
 */
package kotlinx.coroutines.scheduling

import kotlinx.atomicfu.loop
import kotlinx.coroutines.internal.LockFreeTaskQueue
import kotlinx.coroutines.internal.LockFreeTaskQueueCore

/**
 * [LockFreeTaskQueue] of tasks whose first task can also be removed only when it
 * has a requested mode (see [removeFirstWithModeOrNull]).
 */
internal open class GlobalQueue : LockFreeTaskQueue<Task>(singleConsumer = false) {


        fun removeFirstWithModeOrNull(mode: TaskMode): Task? {
            _cur.loop { cur ->
                while (true) {
                    val state = cur._state.value
                    // frozen core: move on to the next one
                    if (state and 0x1000000000000000L != 0L) break
                    // The low 30 bits hold index and the next 30 hold fence; equal positions under
                    // mask mean the core is empty.
                    val index = (state and 0x3fffffffL).toInt()
                    val fence = ((state and 0xfffffffc0000000L) shr 30).toInt()
                    if (cur.mask and fence == cur.mask and index) return null
                    // A null slot means a producer has reserved it but not written yet; with
                    // several consumers the state is re-read.
                    val value = cur.array[cur.mask and index] ?: if (cur.singleConsumer) return null else continue
                    if (value is LockFreeTaskQueueCore.Placeholder) return null
                    // Only the head is checked: a mode mismatch returns null without looking
                    // further.
                    if ((value as Task).mode != mode) return null
                    val newHead = (index + 1) and 0x3fffffff
                    if (!cur._state.compareAndSet(state, LockFreeTaskQueueCore.updateHead(state, newHead))) {
                        if (!cur.singleConsumer) continue
                        var core: LockFreeTaskQueueCore<Task>? = cur
                        do {
                            core = core!!.removeSlowPath(index, newHead)
                        } while (core != null)
                    } else {
                        cur.array[cur.mask and index] = null
                    }
                    @Suppress("UNCHECKED_CAST")
                    return value as Task
                }
                // Reached after a frozen state: advance _cur to the next core and retry there.
                _cur.compareAndSet(cur, cur.next())
            }
        }

}
