/*
 * Runs as a foreground service while the manager monitors in foreground mode, showing the
 * manager's notification under a fixed id.
 */
package jp.valnerio.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import jp.valnerio.manager.BbManager

/**
 * Keeps monitoring alive in the foreground while BbManager.isForeground, showing the manager's
 * foreground notification.
 */
class BbForegroundService : Service() {

    /**
     * startForeground is called on every start command, so each startForegroundService gets its
     * notification. START_NOT_STICKY keeps the system from restarting the service after it is
     * killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(NOTIFICATION_ID, BbManager.getInstance(applicationContext).buildForegroundNotification())
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val NOTIFICATION_ID = 0x7661
    }
}
