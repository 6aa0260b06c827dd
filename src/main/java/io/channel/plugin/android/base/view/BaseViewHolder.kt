/*
 * Ties a list row to its binding and context; onRecycled is an empty hook for subclasses.
 */
package io.channel.plugin.android.base.view

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A holder over a binding; onRecycled runs when its adapter recycles it. */
abstract class BaseViewHolder<B : ViewBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root) {
    val context: Context get() = itemView.context

    open fun onRecycled() {
    }
}
