/*
 * A plain RecyclerView holder around itemView that adds nothing of its own.
 */
package com.zoyi.channel.plugin.android.base.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
