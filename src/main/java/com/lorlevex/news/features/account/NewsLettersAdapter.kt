/*
 * Shows newsletter items in a RecyclerView with one switch per item, and passes switch taps to an
 * ActionClickListener as subscribe or unsubscribe requests. DiffUtil matches rows by list id and
 * compares whole items to detect content changes. One flag, set through setEmailVerified, decides
 * at bind time whether switches are enabled; the setter requests no rebind, so it only affects
 * rows bound after the call. When a request reports an error, the switch is set back to the status
 * held by the bound item.
 */
package com.lorlevex.news.features.account

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.lorlevex.R
import com.lorlevex.news.server.Result
import com.lorlevex.news.server.ResultCallback

class NewsLettersAdapter(
    private val actionClickListener: ActionClickListener
) : ListAdapter<NewsLettersViewModel.NewsletterItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Defaults to true, so switches stay enabled until setEmailVerified(false) is called.
     */
    private var isEmailVerified = true

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<NewsLettersViewModel.NewsletterItem>() {
            override fun areItemsTheSame(
                oldItem: NewsLettersViewModel.NewsletterItem,
                newItem: NewsLettersViewModel.NewsletterItem
            ): Boolean {
                return oldItem.item.listId == newItem.item.listId
            }

            override fun areContentsTheSame(
                oldItem: NewsLettersViewModel.NewsletterItem,
                newItem: NewsLettersViewModel.NewsletterItem
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NewsletterViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_newsletters, parent, false)
        )
    }

    /**
     * The cast holds because onCreateViewHolder only creates NewsletterViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as NewsletterViewHolder).bind(getItem(position))
    }

    fun setEmailVerified(verify: Boolean) {
        isEmailVerified = verify
    }

    inner class NewsletterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.newsletters_title)
        internal val newsletterSwitch: SwitchMaterial = itemView.findViewById(R.id.newsletters_switch)
        fun bind(item: NewsLettersViewModel.NewsletterItem) {
            title.text = item.item.name
            if (isEmailVerified) {
                newsletterSwitch.isEnabled = true
                // A status of 1 counts as subscribed; any other value shows the switch off.
                newsletterSwitch.isChecked = (item.status == 1)
                newsletterSwitch.setOnClickListener {
                    // The click has already toggled the switch when this runs, so true means the
                    // user just turned it on.
                    val currentChecked = newsletterSwitch.isChecked
                    if (currentChecked) {
                        actionClickListener.subscribeNewsletter(item.item.listId, object : ResultCallback<String>{
                            override fun onResult(result: Result<String>) {
                                if (result is Result.Error) {
                                    // Rolls back to the bound item's status, not to the state
                                    // before the tap; on success the switch keeps the user's
                                    // choice until a new item is bound.
                                    newsletterSwitch.isChecked = item.status == 1
                                }
                            }
                        })
                    } else {
                        actionClickListener.unsubscribeNewsletter(item.item.listId, object : ResultCallback<String>{
                            override fun onResult(result: Result<String>) {
                                if (result is Result.Error) {
                                    newsletterSwitch.isChecked = item.status == 1
                                }
                            }
                        })
                    }
                }
            } else {
                // With an unverified email the switch is disabled and shown off whatever the
                // status, and this branch sets no click listener.
                newsletterSwitch.isEnabled = false
                newsletterSwitch.isChecked = false
            }
        }
    }

    interface ActionClickListener {
        fun subscribeNewsletter(id: String, callback: ResultCallback<String>)
        fun unsubscribeNewsletter(id: String, callback: ResultCallback<String>)
    }
}
