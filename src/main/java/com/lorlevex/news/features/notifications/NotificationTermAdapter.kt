/*
 * Shows notification terms as rows with a title, a description and a switch, and keeps each
 * switch's state in muteStatusHashMap under the term's id. Each bind reads the map, detaches the
 * old checked listener, syncs the switch, then attaches a listener that writes later toggles back
 * to the map. Switch clicks are also passed to the optional ClickListener.
 */
package com.lorlevex.news.features.notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.lorlevex.R
import com.lorlevex.news.server.json.NotificationTerm

class NotificationTermAdapter(private val clickListener: ClickListener?) : ListAdapter<NotificationTerm, NotificationTermAdapter.NotificationTermViewHolder>(DIFF_CALLBACK) {
    /**
     * Term id to switch state, where true means unmuted; a term's first bind seeds its entry from
     * its isUnMute, and later binds keep the user's toggle.
     */
    val muteStatusHashMap = mutableMapOf<Long, Boolean>()

    /**
     * Has a default empty body, so implementers need not override it. It gets no term or state,
     * only the fact that a click happened.
     */
    interface ClickListener {
        fun onSwitchClick() {}
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<NotificationTerm>() {
            // Rows are the same item when their term ids match, even if name or description
            // changed.
            override fun areItemsTheSame(oldTerm: NotificationTerm, newTerm: NotificationTerm) = oldTerm.id == newTerm.id
            // Uses NotificationTerm's equals to decide whether a matched row must be rebound.
            override fun areContentsTheSame(oldTerm: NotificationTerm, newTerm: NotificationTerm) = oldTerm == newTerm
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationTermViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return NotificationTermViewHolder(layoutInflater.inflate(R.layout.notification_setting_term, parent, false))
    }

    override fun onBindViewHolder(holder: NotificationTermViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }

    inner class NotificationTermViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val descriptionTextView: TextView = itemView.findViewById(R.id.description)
        private val switchButton: SwitchMaterial = itemView.findViewById(R.id.switchButton)

        init {
            // Set once per holder because it does not depend on the bound item. It fires on user
            // clicks, not when onBind sets isChecked.
            switchButton.setOnClickListener {
                clickListener?.onSwitchClick()
            }
        }

        fun onBind(item: NotificationTerm) {
            titleTextView.text = item.name
            descriptionTextView.text = item.description

            // Note: Not responsible for muting or unmuting.
            val isUnMute = muteStatusHashMap.getOrPut(item.id) { item.isUnMute }
            // A recycled holder still has the previous item's listener. Without clearing it,
            // setting isChecked would write this term's state into the old term's map entry.
            switchButton.setOnCheckedChangeListener(null)
            if (switchButton.isChecked != isUnMute) {
                switchButton.isChecked = isUnMute
            }

            // Captures this bind's item.id, so toggles land on the term now shown.
            switchButton.setOnCheckedChangeListener { _, isChecked ->
                muteStatusHashMap[item.id] = isChecked
            }
        }
    }
}
