/*
 * Shows reading history as HistoryTuple rows, where each row's type selects either a section title
 * or a post entry with thumbnail, time, authors and title. ListAdapter diffs each submitted list
 * with ITEM_CALLBACK, matching rows by postId and rebinding them when the tuples are not equal.
 * Taps on a post, and swipe deletions through ISwipeToDelete, are both forwarded to the
 * ClickListener with the tuple at that position.
 */
package com.lorlevex.news.features.history;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.lorlevex.R;
import com.lorlevex.news.common.ISwipeToDelete;
import com.lorlevex.news.common.PostModel;
import com.lorlevex.news.db.HistoryTuple;
import com.lorlevex.news.db.entities.PostAuthorJoin;
import com.lorlevex.news.utils.image.Util;

import java.util.Objects;

import java.util.List;

public class HistoryAdapter extends ListAdapter<HistoryTuple, RecyclerView.ViewHolder> implements ISwipeToDelete{

    private final ClickListener mClickListener;
    private final RequestManager mGlide;
    private final Context mContext;

    /**
     * Identity is postId alone, so two rows with the same postId count as the same item. Contents
     * are compared with HistoryTuple.equals through Objects.equals, which also tolerates nulls.
     */
    private static final DiffUtil.ItemCallback<HistoryTuple> ITEM_CALLBACK = new DiffUtil.ItemCallback<HistoryTuple>() {
        @Override
        public boolean areItemsTheSame(@NonNull HistoryTuple oldItem, @NonNull HistoryTuple newItem) {
            return oldItem.postId == newItem.postId;
        }

        @Override
        public boolean areContentsTheSame(@NonNull HistoryTuple oldItem, @NonNull HistoryTuple newItem) {
            return Objects.equals(oldItem, newItem);
        }
    };

    public HistoryAdapter(Context context, ClickListener clickListener, RequestManager glide) {
        super(ITEM_CALLBACK);

        this.mContext = context;
        this.mClickListener = clickListener;
        this.mGlide = glide;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // view type 1 is the section title
        if (viewType != PostModel.HISTORY_TITLE) {
            final View view = inflater.inflate(R.layout.item_history, parent, false);
            return new HistoryViewHolder(view);
        } else {
            final View view = inflater.inflate(R.layout.item_history_title, parent, false);
            return new TitleViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // getItemViewType returns this item's type, so the holder created for this position
        // matches the cast chosen below.
        final HistoryTuple item = getItem(position);

        if (item.type != PostModel.HISTORY_TITLE) {
            final HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
            // Glide's into replaces any earlier request on this recycled ImageView, so an old
            // thumbnail load cannot land on the new row.
            mGlide.load(item.thumbnail).into(historyViewHolder.thumbnail);

            historyViewHolder.newsTime.setText(Util.getPostTime(mContext, item.publishDate));
            historyViewHolder.newsAuthor.setText(getAuthor(item.authors));
            // Html.fromHtml renders markup in titles. Empty titles show no text.
            historyViewHolder.newsTitle.setText(TextUtils.isEmpty(item.title) ? "" : Html.fromHtml(item.title));

            // The lambda captures the item from this bind, so a tap reports the tuple the row was
            // last bound to.
            historyViewHolder.rootView.setOnClickListener(v -> {
                if (mClickListener != null) {
                    mClickListener.onItemClick(item);
                }
            });

        } else {
            final TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.title.setText(item.title);
        }
    }

    /**
     * Joins display names with " and ", upper-cases the result and prefixes a space, the separator
     * string and another space. For example, names x and y give " <separator> X AND Y", while a
     * null or empty list gives the separator followed by N/A.
     */
    public String getAuthor(List<PostAuthorJoin> list){
        if (list == null || list.isEmpty())
            return " " + mContext.getResources().getString(R.string.author_separator) + " " + "N/A";

        StringBuilder authors = new StringBuilder();
        int index = 0;
        for (PostAuthorJoin postAuthorJoin : list) {
            // The first name gets no connector, and each later name is prefixed with " and ",
            // which also becomes upper case.
            if (index == 0) {
                authors.append(postAuthorJoin.getDisplayName());
            } else {
                authors.append(" and ").append(postAuthorJoin.getDisplayName());
            }
            index++;
        }

        return " " + mContext.getResources().getString(R.string.author_separator) + " " +
                authors.toString().toUpperCase();
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.history_title);
        }
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView newsTitle;
        TextView newsTime;
        TextView newsAuthor;
        ImageView thumbnail;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.root_view);
            newsTitle = itemView.findViewById(R.id.news_title);
            newsTime = itemView.findViewById(R.id.news_time);
            newsAuthor = itemView.findViewById(R.id.news_author);
            thumbnail = itemView.findViewById(R.id.thumbnail);
        }
    }

    @Override
    public void deleteItem(int position) {
        // The swipe is only reported to the listener, and the adapter removes nothing itself, so
        // the row goes away only when a new list is submitted. Without a listener, the swipe has
        // no effect here.
        if (mClickListener != null) {
            mClickListener.onItemRemoveClick(getItem(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The tuple's type is used directly as the view type, so HISTORY_TITLE selects the title
        // layout.
        return getItem(position).type;
    }

    public interface ClickListener {
        void onItemClick(HistoryTuple item);

        void onItemRemoveClick(HistoryTuple item);
    }
}
