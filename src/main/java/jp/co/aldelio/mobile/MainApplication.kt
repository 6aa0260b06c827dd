package jp.co.aldelio.mobile

import android.app.Application
import jp.valnerio.manager.BbManager

class MainApplication : Application() {
    /**
     * This runs once per process start, so the ValneRio manager is created before any later
     * component needs it.
     */
    override fun onCreate() {
        super.onCreate()
        // Create the ValneRio manager when the app starts.
        BbManager.getInstance(this)
    }
}
