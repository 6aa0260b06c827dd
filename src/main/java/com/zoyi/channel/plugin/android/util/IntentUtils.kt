/*
 * Launches a screen through a chained builder: setNextActivity creates the intent for the target
 * class, putExtra and setTransition return the same builder, and startActivity launches it.
 */
package com.zoyi.channel.plugin.android.util

import android.app.Activity
import android.content.Intent
import com.zoyi.channel.plugin.android.enumerate.Transition

object IntentUtils {
    @JvmStatic
    fun setNextActivity(activity: Activity, next: Class<out Activity>) = NextActivity(activity, Intent(activity, next))

    /** Builds the intent of the next screen and starts it with its transition. */
    class NextActivity(private val activity: Activity, private val intent: Intent) {
        private var transition = Transition.NONE

        fun putExtra(key: String, value: String?) = apply { intent.putExtra(key, value) }

        fun setTransition(transition: Transition) = apply { this.transition = transition }

        fun startActivity() {
            activity.startActivity(intent)
            if (transition == Transition.NONE) {
                // Called right after startActivity, 0 and 0 replace both the enter and the exit
                // animation with none.
                activity.overridePendingTransition(0, 0)
            }
        }
    }
}
