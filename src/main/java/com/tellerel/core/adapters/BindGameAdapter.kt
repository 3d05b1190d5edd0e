/*
 * Binds each BindGameBean to an item_bind_game row, showing its name and loading its icon with
 * Glide.
 */
package com.tellerel.core.adapters

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.beans.BindGameBean
import com.tellerel.core.R

/**
 * The bound games, each with its delete and back-end buttons.
 */
class BindGameAdapter : BaseQuickAdapter<BindGameBean, BaseViewHolder>(R.layout.item_bind_game) {
    override fun convert(holder: BaseViewHolder, item: BindGameBean) {
        holder.setText(R.id.tvName, item.name)
        // Glide's load is tied to the item view; the logo drawable shows until the icon has
        // loaded.
        Glide.with(holder.itemView).load(item.icon).placeholder(R.drawable.logo_new)
            .into(holder.getView<ImageView>(R.id.ivIcon))
    }
}
