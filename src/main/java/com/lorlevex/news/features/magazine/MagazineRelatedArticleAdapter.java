/*
 * Lists related articles from an edition response with title, author line and small image. setData
 * keeps the caller's list and chooses between a full redraw and an insertion of appended rows. A
 * tap reports the article stored as the row's view tag.
 */
package com.lorlevex.news.features.magazine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.lorlevex.R;
import com.lorlevex.news.server.json.RawAuthor;
import com.lorlevex.news.server.json.RawEditionPostsResponse.RawArticle;

import java.util.List;

import org.jsoup.Jsoup;

public class MagazineRelatedArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ClickListener {
        void onItemClick(RawArticle item);
    }

    private List<RawArticle> items;

    private final ClickListener clicklistener;
    private final RequestManager glide;

    public MagazineRelatedArticleAdapter(RequestManager glide, ClickListener clickListener) {
        this.glide = glide;
        this.clicklistener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout resource id returned by getItemViewType, so it can be inflated
        // directly.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        return new RelatedArticleViewHolder(view);
    }

    /**
     * Returns the article id. It throws if items is null, because getItemCount reports 0 then.
     */
    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    public RawArticle getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RelatedArticleViewHolder) holder).bindData(items.get(position));
        itemClick(position, holder);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_magazine_related_article;
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : items.size();
    }

    public class RelatedArticleViewHolder extends RecyclerView.ViewHolder {

        TextView articleTitle;
        TextView articleAuthor;
        ImageView articleImage;

        public RelatedArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            articleTitle = itemView.findViewById(R.id.article_title);
            articleAuthor = itemView.findViewById(R.id.article_author);
            articleImage = itemView.findViewById(R.id.article_image);
        }

        public void bindData(RawArticle item) {
            // Jsoup parsing removes HTML tags and decodes entities, so <b>Hi</b> &amp; more shows
            // as Hi & more.
            articleTitle.setText(Jsoup.parse(item.title).text());
            StringBuilder builder = new StringBuilder();
            // Null authors are skipped and the names are joined with a comma and space. The regex
            // then removes the trailing separator, so authors A, null, B give A, B, and a null
            // list gives empty text.
            if (item.authorList != null) {
                for (RawAuthor a : item.authorList) {
                    if (a != null) {
                        builder.append(a.name + ", ");
                    }
                }
            }
            articleAuthor.setText(builder.toString().replaceAll(", $", ""));
            glide.load(item.thumbnailSmall).into(articleImage);
        }
    }

    /**
     * The list is kept by reference. An empty or null current list, or a new list of equal or
     * smaller size, redraws everything. Otherwise the rows past the old size are reported as
     * inserted, so growing from 10 to 15 inserts 5 rows from position 10.
     */
    public void setData(List<RawArticle> items) {
        if (this.items == null || this.items.size() == 0 || this.items.size() == items.size()
                || this.items.size() > items.size()) {
            this.items = items;
            notifyDataSetChanged();
        } else {
            int position = this.items.size();
            this.items = items;
            notifyItemRangeInserted(position, items.size() - position);
        }
    }

    /**
     * The tag is updated on every bind and read at click time, so the listener gets the article
     * now shown in the row, not the one from when the listener was first set.
     */
    private void itemClick(int pos, RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setTag(items.get(pos));
        viewHolder.itemView.setOnClickListener(v -> {
            if (clicklistener != null) {
                clicklistener.onItemClick((RawArticle) v.getTag());
            }
        });
    }
}
