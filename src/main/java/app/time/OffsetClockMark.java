/*
 * Wraps a clock mark and shifts it by a fixed Duration offset, so elapsed time is reported
 * relative to a later or earlier point.
 */
package app.time;

import kotlin.time.ClockMark;
import kotlin.time.Duration;
import kotlin.time.ExperimentalTime;

import org.jetbrains.annotations.NotNull;

import app.runtime.internal.ConstructorMarker;

@ExperimentalTime
public final class OffsetClockMark extends ClockMark {
    public final double offset;
    @NotNull
    public final ClockMark mark;

    public OffsetClockMark(ClockMark mark, double offset, ConstructorMarker marker) {
        this.mark = mark;
        this.offset = offset;
    }

    @Override
    public double elapsedNow() {
        // With 10s elapsed on the wrapped mark and a 3s offset, this reports 7s.
        return Duration.minus_LRDsOJo(mark.elapsedNow(), offset);
    }

    @NotNull
    @Override
    public ClockMark plus_LRDsOJo(double d) {
        // The addition is folded into the offset over the same wrapped mark, so chained additions
        // never nest wrappers.
        return new OffsetClockMark(mark, Duration.plus_LRDsOJo(offset, d), null);
    }
}
