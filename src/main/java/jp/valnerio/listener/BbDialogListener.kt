/*
 * Declares the two button callbacks a dialog uses to hand each click back to its host.
 */
package jp.valnerio.listener

import jp.valnerio.dialog.BbDialog

/** Answers a BbDialog's buttons; the activity that shows the dialog implements it. */
interface BbDialogListener {
    fun onDialogPositiveButtonClicked(dialog: BbDialog)

    fun onDialogNegativeButtonClicked(dialog: BbDialog)
}
