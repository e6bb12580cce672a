/*
 * Shows the onboarding list, which mixes section title rows and notification term rows. Each
 * ViewItem's viewType is a layout resource id and picks both the layout and the holder. Term rows
 * keep their switch state in muteStatusHashMap under the term id, in the same way as the
 * notification settings adapter.
 */
package com.lorlevex.news.features.onboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.lorlevex.R
import com.lorlevex.news.features.onboard.OnboardNotificationSettingFragment.ViewItem
import com.lorlevex.news.server.json.NotificationTerm

class OnboardNotificationSettingAdapter : ListAdapter<ViewItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    /**
     * Term id to switch state, where true means unmuted. A term's first bind seeds its entry from
     * isUnMute, and later binds keep the user's toggle. Title rows never touch it.
     */
    val muteStatusHashMap = mutableMapOf<Long, Boolean>()

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ViewItem>() {
            // && binds tighter than ||, so this checks two separate cases: two titles with equal
            // sectionTitle, or two term rows with equal term id. A title and a term row never
            // match, even with matching text.
            override fun areItemsTheSame(oldItem: ViewItem, newItem: ViewItem) =
                    oldItem.viewType == R.layout.notification_section_title &&
                            newItem.viewType == R.layout.notification_section_title &&
                            oldItem.sectionTitle == newItem.sectionTitle ||
                    oldItem.viewType == R.layout.onboard_notification_term && newItem.viewType == R.layout.onboard_notification_term && oldItem.notificationTerm?.id == newItem.notificationTerm?.id
            override fun areContentsTheSame(oldTerm: ViewItem, newTerm: ViewItem) = oldTerm == newTerm
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            // Any other viewType is inflated as a layout directly and given a
            // SectionTitleViewHolder, so that layout must contain R.id.title.
            R.layout.onboard_notification_term -> NotificationTermViewHolder(layoutInflater.inflate(R.layout.onboard_notification_term, parent, false))
            else -> SectionTitleViewHolder(layoutInflater.inflate(viewType, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewItem = getItem(position)
        when (getItemViewType(position)) {
            // A term-type item with a null notificationTerm is skipped, so the holder keeps
            // whatever it showed before.
            R.layout.onboard_notification_term -> viewItem.notificationTerm?.let { (holder as NotificationTermViewHolder).onBind(it) }
            // View types other than these two get no bind step.
            R.layout.notification_section_title -> (holder as SectionTitleViewHolder).onBind(viewItem)
        }
    }

    /**
     * The layout id doubles as the view type, so onCreateViewHolder can inflate it without a
     * lookup table.
     */
    override fun getItemViewType(position: Int) = getItem(position).viewType

    inner class NotificationTermViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleTextView: TextView = itemView.findViewById(R.id.title)
        private val descriptionTextView: TextView = itemView.findViewById(R.id.description)
        private val switchButton: SwitchMaterial = itemView.findViewById(R.id.switchButton)

        fun onBind(item: NotificationTerm) {
            titleTextView.text = item.name
            descriptionTextView.text = item.description

            // Note: Not responsible for muting or unmuting.
            val isUnMute = muteStatusHashMap.getOrPut(item.id) { item.isUnMute }
            // Clears the recycled holder's previous listener, so setting isChecked does not write
            // into another term's entry.
            switchButton.setOnCheckedChangeListener(null)
            if (switchButton.isChecked != isUnMute) {
                switchButton.isChecked = isUnMute
            }

            // Captures this item's id, so toggles update the current term only.
            switchButton.setOnCheckedChangeListener { _, isChecked ->
                muteStatusHashMap[item.id] = isChecked
            }
        }
    }

    inner class SectionTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleTextView: TextView = itemView.findViewById(R.id.title)

        /**
         * Shows only the section title. The item's term, if any, is ignored.
         */
        fun onBind(item: ViewItem) {
            titleTextView.text = item.sectionTitle
        }
    }
}
