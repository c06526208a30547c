/*
 * Lazy value with double-checked locking: reads see the volatile cached slot without locking, and
 * only while it still holds UNINITIALIZED_VALUE does a reader lock, run initializer once, store
 * the result and drop the initializer. Serializing forces the value and writes an
 * already-initialized lazy instead.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package delegates

import java.io.Serializable

import kotlin.InitializedLazyImpl
import kotlin.Lazy
import kotlin.UNINITIALIZED_VALUE

class SynchronizedLazy2<T>(initializer: () -> T, lock: Any?) :
    Lazy<T>,
    Serializable {
    var initializer: (() -> T)? = initializer

    @Volatile var cached: Any? = UNINITIALIZED_VALUE
    /**
     * With a null lock the instance itself is the monitor.
     */
    val lock = lock ?: this

    private fun writeReplace(): Any = InitializedLazyImpl(value)

    public override fun isInitialized(): Boolean = cached !== UNINITIALIZED_VALUE

    override fun toString(): String =
        if (isInitialized()) value.toString() else "Lazy value not initialized yet."
    override val value: T
        get() {
            val _v1 = cached
            if (_v1 !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            return synchronized(lock) {
                // Re-read under the lock because another thread may have stored the value after
                // the first check. If initializer throws, cached keeps the marker and the next
                // read retries.
                val _v2 = cached
                if (_v2 !== UNINITIALIZED_VALUE) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    val typedValue = initializer!!()
                    cached = typedValue
                    initializer = null
                    typedValue
                }
            }
        }
}
