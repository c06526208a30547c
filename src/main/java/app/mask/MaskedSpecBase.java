/*
 * Declares no members, so it adds nothing beyond what Object provides.
 */
package app.mask;

public class MaskedSpecBase {
}
