/*
 * Shows category menu items as rows in a RecyclerView, highlights the row whose position matches
 * the current page index, and passes each tap to a listener. The caller owns the list and moves
 * the highlight through setCurrentPageIndex, which redraws only the previously selected row and
 * the newly selected one.
 */
package com.lorlevex.news.features.categoryindex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.R;
import com.lorlevex.news.common.SideMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for category index.
 */
public class CategoryIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<SideMenuItem> categories;
    private final CategoryListener categoryListener;

    /**
     * Position of the highlighted row; it starts at 0, so the first row is selected before any
     * page change is reported.
     */
    private int mCurrentPageIndex = 0;

    /**
     * The list reference is stored as given, so later changes by the caller appear only after the
     * adapter is notified.
     */
    public CategoryIndexAdapter(ArrayList<SideMenuItem> categories, CategoryListener listener) {
        this.categories = categories;
        this.categoryListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);

        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        final SideMenuItem item = categories.get(position);
        viewHolder.name.setText(item.getName());
        // Selection is set to true or false on every bind because recycled row views may still
        // carry the state from an earlier position.
        viewHolder.itemView.setSelected(position == mCurrentPageIndex);
        viewHolder.itemView.setOnClickListener(view -> {
            if (categoryListener != null) {
                categoryListener.itemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return categories == null ? 0 : categories.size();
    }

    /**
     * The old row is notified before the index changes, so it rebinds without the highlight, and
     * then the new row rebinds with it. For example, moving from 2 to 5 redraws rows 2 and 5 only,
     * and calling again with 5 does nothing.
     */
    public void setCurrentPageIndex(int pagerIdx) {
        if (mCurrentPageIndex != pagerIdx) {
            notifyItemChanged(mCurrentPageIndex);
            mCurrentPageIndex = pagerIdx;
            notifyItemChanged(pagerIdx);
        }
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        // Category name
        TextView name;

        CategoryViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.category_name);
        }
    }

    public interface CategoryListener {
        void itemClick(final SideMenuItem item);
    }
}
