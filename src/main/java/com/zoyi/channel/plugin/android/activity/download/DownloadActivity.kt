/*
 * Queues one download with the system download manager and finishes inside onCreate, so the screen
 * never shows any content.
 */
package com.zoyi.channel.plugin.android.activity.download

import android.app.Activity
import android.app.DownloadManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment

/** Hands the file (extras url, filename, EXTRA_TYPE) to the download manager and closes. */
class DownloadActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url")
        // When the url extra is missing nothing is queued, but the activity still finishes.
        if (url != null) {
            // Without a filename extra the URL's last path segment names the file, so a path
            // ending in /docs/report.pdf saves as report.pdf.
            val filename = intent.getStringExtra("filename") ?: Uri.parse(url).lastPathSegment
            val request = DownloadManager.Request(Uri.parse(url))
                .setTitle(filename)
                .setDescription(intent.getStringExtra("EXTRA_TYPE"))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
            getSystemService(DownloadManager::class.java).enqueue(request)
        }
        finish()
    }
}
