/*
 * Selects which buttons a dialog shows; NORMAL is the sole style.
 */
package jp.valnerio.enumurate

/** The buttons a BbDialog shows: NORMAL has a positive and a negative one. */
enum class DialogStyle {
    NORMAL
}
