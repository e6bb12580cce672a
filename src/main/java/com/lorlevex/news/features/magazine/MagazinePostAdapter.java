/*
 * Shows magazine editions as a grid or list of cover images with publish dates, fed through
 * ListAdapter's submitList and diffed in the background. Each holder binds a PostAndMagazine,
 * marks editions from the current week as new, loads the cover with the shared Glide manager, and
 * reports a tap through the click listener.
 */
package com.lorlevex.news.features.magazine;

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
import com.lorlevex.news.db.entities.PostAndMagazine;

import java.util.Objects;

public class MagazinePostAdapter extends ListAdapter<PostAndMagazine, MagazinePostAdapter.MagazineViewHolder> {

    private final ClickListener clickListener;
    private final RequestManager glide;

    protected MagazinePostAdapter(ClickListener clickListener, RequestManager glide) {
        super(ITEM_CALLBACK);
        this.clickListener = clickListener;
        this.glide = glide;
    }

    @NonNull
    @Override
    public MagazineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_magazine, parent, false);
        return new MagazineViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull MagazineViewHolder holder, int position) {
        holder.onBind(getItem(position));
    }

    /**
     * Rows are matched by edition id and redrawn only when the publish date or thumbnail changes.
     * A change to any other field of the same edition does not rebind the row.
     */
    private static final DiffUtil.ItemCallback<PostAndMagazine> ITEM_CALLBACK = new DiffUtil.ItemCallback<PostAndMagazine>() {
        @Override
        public boolean areItemsTheSame(@NonNull PostAndMagazine oldMagazine, @NonNull PostAndMagazine newMagazine) {
            return getItemId(oldMagazine) == getItemId(newMagazine);
        }

        long getItemId(PostAndMagazine magazine) {
            return magazine.magazine.editionId;
        }

        @Override
        public boolean areContentsTheSame(@NonNull PostAndMagazine oldItem, @NonNull PostAndMagazine newItem) {
            return oldItem.post.publishDate == newItem.post.publishDate
                    && Objects.equals(oldItem.post.thumbnail, newItem.post.thumbnail);
        }
    };

    class MagazineViewHolder extends RecyclerView.ViewHolder {
        ImageView magazineImage;
        TextView publishDate;
        TextView magazineNew;
        private final ClickListener clickListener;

        MagazineViewHolder(@NonNull View itemView, ClickListener clickListener) {
            super(itemView);
            magazineImage = itemView.findViewById(R.id.magazine_image);
            publishDate = itemView.findViewById(R.id.publish_date);
            magazineNew = itemView.findViewById(R.id.magazine_new);
            this.clickListener = clickListener;
        }

        public void onBind(PostAndMagazine entity) {
            publishDate.setText(Util.getPublishDateDisplay(entity.post.publishDate));
            // The new badge is shown when Util.isDateInCurrentWeek returns true and hidden
            // otherwise, and both branches are needed because recycled views keep the last
            // visibility set.
            if (Util.isDateInCurrentWeek(entity.post.publishDate))
                magazineNew.setVisibility(View.VISIBLE);
            else
                magazineNew.setVisibility(View.GONE);
            glide.load(entity.post.thumbnail).placeholder(R.drawable.eet_logo).into(magazineImage);
            // The lambda captures this bind's entity, so a recycled view reports the item
            // currently shown in it.
            itemView.setOnClickListener(view -> clickListener.onItemClick(entity));
        }
    }

    public interface ClickListener {
        void onItemClick(PostAndMagazine item);
    }
}
