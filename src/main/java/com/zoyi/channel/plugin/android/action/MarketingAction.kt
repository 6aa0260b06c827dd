/*
 * Posts a campaign click to the chat service on a new thread, so the caller never waits on the
 * network.
 */
package com.zoyi.channel.plugin.android.action

import com.zoyi.channel.plugin.android.model.rest.Marketing
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread

object MarketingAction {
    /** The chat service's API; the system property com.zoyi.channel.API_URL sets it. */
    private val apiUrl get() = System.getProperty("com.zoyi.channel.API_URL", "http://localhost:8781/api")

    /** Tells the chat service, off the main thread, that a campaign's link was opened. */
    @JvmStatic
    fun sendClickEvent(marketing: Marketing?, url: String, chatId: String) {
        // A null campaign sends nothing.
        marketing ?: return
        val endpoint = "$apiUrl/marketing/${marketing.type}/${marketing.id}/click"
        // Both values are URL-encoded as form fields, so a chatId of "a b" is sent as a+b.
        val body = "chatId=" + URLEncoder.encode(chatId, "UTF-8") + "&url=" + URLEncoder.encode(url, "UTF-8")
        thread {
            try {
                val connection = URL(endpoint).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.outputStream.use { it.write(body.toByteArray()) }
                // Reading the response code makes HttpURLConnection send the request and wait for
                // the answer; the code itself is not used.
                connection.responseCode
                connection.disconnect()
            } catch (e: java.io.IOException) {
                android.util.Log.w("MarketingAction", "click not sent: $e")
            }
        }
    }
}
