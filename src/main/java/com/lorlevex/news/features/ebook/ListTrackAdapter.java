/*
 * Lists a book's audio chapters from a map keyed by row position, showing each row's number,
 * title, a playing indicator and one of three download icons. Outside code drives the display
 * through public fields: selectedPosition and isPlaying choose which row shows the equalizer, and
 * isPendingDownload and downloadedPosition mark download progress. A tap on a row's download
 * button switches that row to a loading icon, records the row and forwards its position to the
 * listener. A tap on a row forwards its position and then redraws every row.
 */
package com.lorlevex.news.features.ebook;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorlevex.R;
import com.lorlevex.news.db.entities.MetBookChapterEntity;
import com.lorlevex.news.utils.Utils;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.Map;

public class ListTrackAdapter extends RecyclerView.Adapter<ListTrackAdapter.MyViewHolder> {

    /**
     * Rows look entries up by an Integer key equal to their position, so the keys must run from 0
     * to size minus 1 for every row to find its chapter.
     */
    private Map<Integer, MetBookChapterEntity> listAudioTrack;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    /**
     * Row that shows the equalizer and grey background. The value 0 highlights the first row until
     * the caller changes it.
     */
    public int selectedPosition = 0;

    /**
     * Row to show as downloaded once no download is pending; -1 means no row.
     */
    public int downloadedPosition = -1;
    public boolean isPendingDownload = false;
    /**
     * Set only by the download button. Together with isPendingDownload it picks the row that shows
     * the loading icon on rebind.
     */
    private int downloadingPosition = -1;
    public boolean isPlaying = false;

    // data is passed into the constructor
    ListTrackAdapter(Context context, Map<Integer, MetBookChapterEntity> listAudioTrackData) {
        this.mInflater = LayoutInflater.from(context);
        this.listAudioTrack = listAudioTrackData;
    }


    // inflates the row layout from xml when needed
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_ebook_list, parent, false);
        return new MyViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The displayed number is chapterId plus one, padded to two digits, so chapterId 4 shows
        // "05".
        holder.tvTrackNumberic.setText(String.format("%02d",listAudioTrack.get(position).chapterId+1));
        holder.tvTrackTitle.setText(listAudioTrack.get(position).chapterName);



        // Both branches set every visibility and the background because recycled rows may still
        // show another position's state.
        if (selectedPosition == position){
            holder.equalizer.setVisibility(View.VISIBLE);
            holder.tvTrackNumberic.setVisibility(View.GONE);
            holder.itemView.setBackgroundColor(Color.LTGRAY);
            // Bars animate only while isPlaying is true, so the caller changes isPlaying and
            // rebinds to start or stop them.
            if (isPlaying) holder.equalizer.animateBars();
            else holder.equalizer.stopBars();
        }else{
            holder.tvTrackNumberic.setVisibility(View.VISIBLE);
            holder.equalizer.setVisibility(View.GONE);
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        // đã tải rồi
        if(!Utils.isNullOrEmpty(listAudioTrack.get(position).downloadUrl)){
            markCompletedDownloadIcon(holder);
        } else if (isPendingDownload && downloadingPosition == position) {
            holder.myDownloadButton.setVisibility(View.GONE);
            holder.downloadDoneButton.setVisibility(View.GONE);
            holder.processingDownloadButton.setVisibility(View.VISIBLE);
            Glide.with(holder.itemView).load(R.drawable.ic_downloading).into(holder.processingDownloadButton);
        } else {
            holder.myDownloadButton.setVisibility(View.VISIBLE);
            holder.processingDownloadButton.setVisibility(View.GONE);
            holder.downloadDoneButton.setVisibility(View.GONE);
        }

        // trường hợp không phải chờ download, download bằng viewholder thì chuyển cái processing đi
        if (!isPendingDownload && downloadedPosition>-1 && (downloadedPosition == position)){
            markCompletedDownloadIcon(holder);
        }
    }

    /**
     * Leaves the done icon as the only visible download icon on the row.
     */
    private void markCompletedDownloadIcon(MyViewHolder holder){
        holder.myDownloadButton.setVisibility(View.GONE);
        holder.processingDownloadButton.setVisibility(View.GONE);
        holder.downloadDoneButton.setVisibility(View.VISIBLE);
    }


    // total number of rows
    @Override
    public int getItemCount() {
        // A null map gives zero rows.
        return listAudioTrack == null ? 0 : listAudioTrack.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class MyViewHolder extends RecyclerView.ViewHolder  {
        final TextView tvTrackTitle;
        final ImageButton myDownloadButton;
        final ImageView processingDownloadButton;
        final ImageView downloadDoneButton;
        final EqualizerView equalizer;
        final TextView tvTrackNumberic;

        MyViewHolder(View itemView) {
            super(itemView);
            tvTrackTitle = itemView.findViewById(R.id.tvTrackTitle);
            myDownloadButton = itemView.findViewById(R.id.btnDownloadTrack);
            processingDownloadButton = itemView.findViewById(R.id.imageDownloadProcessing);
            downloadDoneButton = itemView.findViewById(R.id.imageDownloadDone);
            equalizer = itemView.findViewById(R.id.equalizer_view);
            tvTrackNumberic = itemView.findViewById(R.id.tvTrackNumberic);
            myDownloadButton.setVisibility(View.VISIBLE);
            //Initially processing Download button and Download done buttons are hidden.
            processingDownloadButton.setVisibility(View.GONE);
            downloadDoneButton.setVisibility(View.GONE);

            // The listener runs before notifyDataSetChanged, so any selectedPosition or isPlaying
            // change it makes shows in the redraw. Without a listener, nothing redraws.
            itemView.setOnClickListener(view -> {
                if (mClickListener != null) {
                    mClickListener.onItemClick(view, getBindingAdapterPosition());
                    notifyDataSetChanged();
                }
            });
            //Handle myDownloadButton
            myDownloadButton.setOnClickListener(view -> {
                // Taps are ignored while a download is pending or when the chapter already has a
                // downloadUrl.
                if (!isPendingDownload && Utils.isNullOrEmpty(listAudioTrack.get(getBindingAdapterPosition()).downloadUrl)) {
                    //Handling UI to show the download process.
                    myDownloadButton.setVisibility(View.GONE);
                    downloadDoneButton.setVisibility(View.GONE);
                    processingDownloadButton.setVisibility(View.VISIBLE);
                    Glide.with(view).load(R.drawable.ic_downloading).into(processingDownloadButton);
                    // Rebinds show the loading icon for this row only while isPendingDownload is
                    // true, and callers set that through the public field.
                    downloadingPosition = getBindingAdapterPosition();
                    //To implement actual download.
                    if (mClickListener != null) {
                        mClickListener.onDownloadClick(view, getBindingAdapterPosition());
                    }

                }
            });
        }

    }

    // convenience method for getting data at click position
    public MetBookChapterEntity getItem(int id) {
        // Uses the same key lookup as binding, so id is a map key matching a row position.
        return listAudioTrack.get(id);
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
        void onDownloadClick(View view, int position);
    }
}
