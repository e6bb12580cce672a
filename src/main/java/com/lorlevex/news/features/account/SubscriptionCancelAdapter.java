/*
 * Renders every screen of the subscription-cancel flow from one list of SubscriptionCancelItem
 * rows, choosing a layout and a holder by each item's type number. getItemViewType returns the
 * item's type, so onCreateViewHolder and onBindViewHolder switch on the same values and each cast
 * matches the holder that was created. Reason rows report checkbox changes, and the free-access
 * card reports button clicks, back through CancelListener. The shared RequestManager loads the
 * images of missing-content rows, and list updates go through ListAdapter, with DIFF_CALLBACK
 * deciding which rows changed.
 */
package com.lorlevex.news.features.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.button.MaterialButton;
import com.lorlevex.R;

public class SubscriptionCancelAdapter extends ListAdapter<SubscriptionCancelItem, RecyclerView.ViewHolder> {
    RequestManager glide;
    CancelListener cancelListener;
   /**
    * Implemented by the hosting screen; onCheck receives the row's adapter position, which indexes
    * the submitted list including any title row.
    */
   public interface CancelListener {
        void onCheck(int position, boolean isChecked);
        void claimFreeAccess();
    }

    public SubscriptionCancelAdapter(RequestManager glide, CancelListener cancelListener) {
        super(DIFF_CALLBACK);
        this.glide = glide;
        this.cancelListener = cancelListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types map to layouts: 1 title, 3 missing content, 5 free access, 6 to 8 subtitle rows,
        // and every other value, such as 2, a reason row with a checkbox.
        switch (viewType) {
            case 1: {
                View view = inflater.inflate(R.layout.item_subs_cancel_title, parent, false);
                return new TitleViewHolder(view);
            }
            case 3: {
                View view = inflater.inflate(R.layout.item_subs_cancel_missing, parent, false);
                return new MissingContentViewHolder(view);
            }
            case 5: {
                View view = inflater.inflate(R.layout.item_subs_cancel_free, parent, false);
                return new ClaimFreeAccessViewHolder(view);
            }
            case 6:
            case 7:
            case 8: {
                // Type 6 keeps the header layout while 7 and 8 swap in the two content layouts;
                // one holder binds all three because each shows only a title.
                int layout =  R.layout.item_subs_cancel_header;
                if(viewType == 7){
                    layout = R.layout.item_subs_cancel_content1;
                }else if(viewType == 8){
                    layout = R.layout.item_subs_cancel_content2;
                }

                View view = inflater.inflate(layout, parent, false);
                return new SubTitleViewHolder(view);
            }
            default: {
                View view = inflater.inflate(R.layout.item_subs_cancel_reason, parent, false);
                return new ReasonViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SubscriptionCancelItem data = getItem(position);
        switch (data.type) {
            case 1: {
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.bind(data);
                break;
            }
            case 3: {
                MissingContentViewHolder missingViewHolder = (MissingContentViewHolder) holder;
                missingViewHolder.bind(data);
                break;
            }
            case 5: {
                ClaimFreeAccessViewHolder freeAccessViewHolder = (ClaimFreeAccessViewHolder) holder;
                freeAccessViewHolder.bind(data);
                break;
            }
            case 6:
            case 7:
            case 8: {
                SubTitleViewHolder orderViewHolder = (SubTitleViewHolder) holder;
                orderViewHolder.bind(data);
                break;
            }

            // Must match the default branch of onCreateViewHolder, or this cast fails.
            default: {
                ReasonViewHolder reasonViewHolder = (ReasonViewHolder) holder;
                // The holder reports its current adapter position through onCheck.
                reasonViewHolder.bind(data, position);
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        SubscriptionCancelItem data = getItem(position);
        return data.type;
    }

    /**
     * Inner rather than static so the change handler can reach the adapter's cancelListener.
     */
    public class ReasonViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView reasonContent;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check);
            reasonContent = itemView.findViewById(R.id.reason_content);
        }

        public void bind(SubscriptionCancelItem data, int position) {
            reasonContent.setText(data.title);
            // The listener is removed before the stored state is restored; otherwise setChecked on
            // a recycled view would fire the previous row's listener and report a change the user
            // never made.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(data.checked);
            checkBox.setOnCheckedChangeListener((view, checked) -> {
                // Read when the box changes rather than taken from bind, because a bound position
                // can be stale after the list shifts; NO_POSITION, while the holder is being
                // removed or laid out, skips the callback.
                int current = getAdapterPosition();
                if (cancelListener != null && current != RecyclerView.NO_POSITION) {
                   cancelListener.onCheck(current, checked);
                }
            });
        }

    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title, content;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
        }

        public void bind(SubscriptionCancelItem data) {
            title.setText(data.title);
            content.setText(data.content);
        }

    }

    public static class SubTitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public SubTitleViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }

        public void bind(SubscriptionCancelItem data) {
            title.setText(data.title);
        }
    }

    /**
     * Inner so bind can use the adapter's RequestManager.
     */
    public class MissingContentViewHolder extends RecyclerView.ViewHolder {
        TextView title, content;
        ImageView image;

        public MissingContentViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.content_title);
            content = itemView.findViewById(R.id.content);
        }

        public void bind(SubscriptionCancelItem data) {
            // data.image holds a drawable resource id; boxing it to Integer selects Glide's
            // resource-id load.
            glide.load(Integer.valueOf(data.image)).into(image);
            title.setText(data.title);
            content.setText(data.content);
        }

    }

    public class ClaimFreeAccessViewHolder extends RecyclerView.ViewHolder {
        TextView title, content;
        MaterialButton claimFreeButton;

        public ClaimFreeAccessViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            claimFreeButton = itemView.findViewById(R.id.claim_free_access_button);
        }

        public void bind(SubscriptionCancelItem data) {
            title.setText(data.title);
            content.setText(data.content);
            claimFreeButton.setOnClickListener(v -> {
                if(cancelListener != null){
                    cancelListener.claimFreeAccess();
                }
            });
        }

    }

    /**
     * Both checks compare with equals, so a row whose fields differ counts as a different item,
     * and DiffUtil removes and inserts it instead of rebinding it in place.
     */
    public static final DiffUtil.ItemCallback<SubscriptionCancelItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<SubscriptionCancelItem>() {

        @Override
        public boolean areItemsTheSame(@NonNull SubscriptionCancelItem oldItem, @NonNull SubscriptionCancelItem newItem) {
            return areContentsTheSame(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull SubscriptionCancelItem oldItem, @NonNull SubscriptionCancelItem newItem) {
            return oldItem.equals(newItem);
        }
    };
}
