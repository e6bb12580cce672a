/*
 * Shows RawAuthor items as RecyclerView rows, each with an avatar and a name. ListAdapter diffs
 * every submitted list against the current one using DIFF_CALLBACK: rows are matched by id and
 * rebound when the objects differ. Binding loads the avatar through the injected Glide
 * RequestManager, falling back to a default drawable on error. It upper-cases names on tablets and
 * passes row clicks, as the author id, to the optional listener.
 */
package com.lorlevex.news.features.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.lorlevex.R
import com.lorlevex.news.common.AuthorClickListener
import com.lorlevex.news.server.json.RawAuthor
import java.util.Locale

class SearchAuthorAdapter(
    private val context: Context,
    private val authorClickListener: AuthorClickListener?,
    private val glide: RequestManager
) : ListAdapter<RawAuthor, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Read once when the adapter is built; a later configuration change does not update it.
     */
    private val isTablet: Boolean = context.resources.getBoolean(R.bool.isTablet)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_search_author, parent, false)
        return AuthorViewHolder(view)
    }

    /**
     * onCreateViewHolder only ever creates AuthorViewHolder, so this cast holds for every
     * position.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (viewHolder as AuthorViewHolder).bind(item)
    }

    companion object {

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<RawAuthor>() {

            override fun areItemsTheSame(oldItem: RawAuthor, newItem: RawAuthor): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: RawAuthor, newItem: RawAuthor): Boolean {
                // Equality of RawAuthor decides whether a row that keeps its id is rebound.
                return oldItem == newItem
            }
        }
    }


    inner class AuthorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val authorAvatar: ImageView = itemView.findViewById(R.id.author_avatar)
        private val authorName: TextView = itemView.findViewById(R.id.author_name)

        fun bind(rawAuthor: RawAuthor) {
            glide.load(rawAuthor.avatarUrl)
                .error(R.drawable.ic_avatar_user_default)
                .into(authorAvatar)

            // Upper-casing uses the device's default locale, so the result can differ by language,
            // as with the Turkish dotted i.
            authorName.text = if (isTablet) rawAuthor.name.uppercase(Locale.getDefault()) else rawAuthor.name

            // The click handler is set again on every bind, so a recycled row reports its current
            // author's id. With a null listener a click does nothing.
            itemView.setOnClickListener {
                authorClickListener?.onAuthorNameClick(rawAuthor.id)
            }

        }


    }

}
