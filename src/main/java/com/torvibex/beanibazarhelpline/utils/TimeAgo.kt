/*
 * Picks the label by comparing the elapsed milliseconds with constant minute, hour and day bounds.
 */
package com.torvibex.beanibazarhelpline.utils

/**
 * Turns a past moment (epoch milliseconds) into a short relative label such as "5 minutes ago".
 */
object TimeAgo {
    private const val MINUTE = 60 * 1000L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR

    @JvmStatic
    fun getTimeAgo(time: Long): String {
        // A time in the future gives a negative diff and "just now". A diff of 150,000 ms passes 2
        // * MINUTE and gives "2 minutes ago".
        val diff = System.currentTimeMillis() - time
        return when {
            diff < MINUTE -> "just now"
            diff < 2 * MINUTE -> "a minute ago"
            diff < HOUR -> "${diff / MINUTE} minutes ago"
            diff < 2 * HOUR -> "an hour ago"
            diff < DAY -> "${diff / HOUR} hours ago"
            diff < 2 * DAY -> "yesterday"
            else -> "${diff / DAY} days ago"
        }
    }
}
