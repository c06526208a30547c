/*
 * Subclasses the Kotlin sequence-builder helpers and adds no members.
 */
package app.sequence;

import kotlin.sequences.SequencesKt__SequenceBuilderKt;

public class SequenceBuilder extends SequencesKt__SequenceBuilderKt {
}
