/*
 * Extends MaskedSpec without adding or overriding any member.
 */
package app.mask;

public class MaskedSpecImpl extends MaskedSpec {
}
