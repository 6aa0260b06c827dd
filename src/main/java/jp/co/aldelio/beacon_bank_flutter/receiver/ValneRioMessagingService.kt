package jp.co.aldelio.beacon_bank_flutter.receiver

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import jp.valnerio.manager.BbManager

class ValneRioMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        val valneRioManager = BbManager.getInstance(applicationContext)
        // Only payloads the ValneRio manager recognises are handed to it; any other FCM message
        // is ignored here.
        if (valneRioManager.isBBRemoteMessageData(message.data)) {
            valneRioManager.onReceiveRemoteMessageData(message.data)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Every refreshed FCM token is passed on to the ValneRio manager.
        BbManager.getInstance(applicationContext).registerFcmToken(token)
    }
}
