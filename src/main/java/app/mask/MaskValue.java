/*
 * Pairs a bit mask with a value, read through two getters.
 */
package app.mask;

public interface MaskValue {
    int getMask();

    int getValue();
}
