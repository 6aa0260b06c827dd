/*
 * Holds the stored number for each contents-log category; OPENED is the sole one.
 */
package jp.valnerio.enumurate

/** The category of a ContentsLog row (log_category). */
enum class ContentLogCategory(val category: Int) {
    OPENED(1)
}
