/*
 * Shows a confirmation message and reports the user's choice to the hosting activity, which hears
 * it only if it implements BbDialogListener.
 */
package jp.valnerio.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import jp.valnerio.Define
import jp.valnerio.listener.BbDialogListener

/**
 * A message with OK and Cancel, answered through the BbDialogListener that its activity is.
 */
class BbDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Null when the activity does not implement the listener; both buttons then only dismiss
        // the dialog.
        val listener = activity as? BbDialogListener
        return AlertDialog.Builder(requireContext())
            .setMessage(requireArguments().getString(Define.KEY_DIALOG_MESSAGE))
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.onDialogPositiveButtonClicked(this) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> listener?.onDialogNegativeButtonClicked(this) }
            .create()
    }

    companion object {
        /** The bundle holds the message (Define.KEY_DIALOG_MESSAGE) and the DialogStyle (Define.KEY_DIALOG_STYLE). */
        fun newInstance(bundle: Bundle): BbDialog {
            return BbDialog().apply { arguments = bundle }
        }
    }
}
