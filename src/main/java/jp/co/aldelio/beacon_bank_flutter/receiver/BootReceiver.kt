/*
 * Listens for broadcasts and matches only the boot-completed action; a null intent or any other
 * action passes through with no effect.
 */
package jp.co.aldelio.beacon_bank_flutter.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action == Intent.ACTION_BOOT_COMPLETED) {
            // Nothing is started on boot.
        }
    }
}
