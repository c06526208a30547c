/*
 * Extends MaskedSpecBase without adding or overriding any member.
 */
package app.mask;

public class MaskedSpec extends MaskedSpecBase {
}
