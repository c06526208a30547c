/*
 * Maps each java.util.concurrent.TimeUnit constant to a short lowercase unit label, such as "ms"
 * for milliseconds.
 */
package app.time

import java.util.concurrent.TimeUnit
import kotlin.SinceKotlin
import kotlin.time.ExperimentalTime

@ExperimentalTime
@SinceKotlin("1.3")
fun TimeUnit.shortName(): String {
    // The when covers every enum constant, so it needs no else branch.
    return when (this) {
        TimeUnit.NANOSECONDS -> "ns"
        TimeUnit.MICROSECONDS -> "us"
        TimeUnit.MILLISECONDS -> "ms"
        TimeUnit.SECONDS -> "s"
        TimeUnit.MINUTES -> "m"
        TimeUnit.HOURS -> "h"
        TimeUnit.DAYS -> "d"
    }
}
