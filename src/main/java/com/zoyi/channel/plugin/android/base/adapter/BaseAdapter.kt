/*
 * Forwards RecyclerView's recycle callback to holders of the imported BaseViewHolder type; any
 * other holder is recycled without being told.
 */
package com.zoyi.channel.plugin.android.base.adapter

import androidx.recyclerview.widget.RecyclerView
import io.channel.plugin.android.base.view.BaseViewHolder

/** Tells its holders when they are recycled. */
abstract class BaseAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    override fun onViewRecycled(holder: VH) {
        super.onViewRecycled(holder)
        (holder as? BaseViewHolder<*>)?.onRecycled()
    }
}
