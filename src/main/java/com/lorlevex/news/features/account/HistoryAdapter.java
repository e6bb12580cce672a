/*
 * Lists subscription payment history in a RecyclerView, one row per History entry showing its
 * formatted date and amount. setData replaces the whole list and redraws every row. Each row
 * converts an API timestamp to a long date and an amount in hundredths to a dollar string.
 */
package com.lorlevex.news.features.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.R;
import com.lorlevex.news.server.json.subs.WebSubscriptionHistoryResponse;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    private final Context context;
    private List<WebSubscriptionHistoryResponse.History> histories = new ArrayList<>();


    HistoryAdapter(Context context) {
        this.context = context;

    }

    private static String getSubscriptionFormattedDate(String dateFromAPI) {
        // The 'Z' is a quoted literal, not a zone pattern, so the time is read in the device's
        // default time zone. Both formats use the default locale, so month names follow the device
        // language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        SimpleDateFormat formatTo = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault());
        try {
            Date date = simpleDateFormat.parse(dateFromAPI);
            return formatTo.format(date);
        } catch (ParseException parseException) {
            parseException.printStackTrace();
            // A string that doesn't match the pattern yields an empty date label instead of an
            // exception.
            return "";
        }
    }

    public void setData(List<WebSubscriptionHistoryResponse.History> newHistories) {
        // A null argument leaves an empty list. A non-null list is stored by reference, not
        // copied, so later changes to it by the caller show up here.
        histories = new ArrayList<>();

        if (newHistories != null) {
            histories = newHistories;
        }
        // Redraws every row because no per-item changes are worked out.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_payment_history, parent, false);
        return new HistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        holder.bind(histories.get(position));
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    public WebSubscriptionHistoryResponse.History getItem(int pos) {
        // No bounds check, so an out-of-range position throws IndexOutOfBoundsException from the
        // list.
        return histories.get(pos);
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView paymentHistoryTime;
        TextView paymentHistoryDes;

        HistoryViewHolder(View itemView) {
            super(itemView);
            paymentHistoryTime = itemView.findViewById(R.id.payment_history_time);
            paymentHistoryDes = itemView.findViewById(R.id.payment_history_description);
        }

        public void bind(WebSubscriptionHistoryResponse.History history) {
            paymentHistoryTime.setText(getSubscriptionFormattedDate(history.date));
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // The amount string is read as hundredths of a dollar, so "1999" becomes 19.99 and
            // shows as "$19.99". A non-numeric string throws NumberFormatException. The decimal
            // separator follows the default locale.
            paymentHistoryDes.setText(String.format("$%s", decimalFormat.format(Float.parseFloat(history.amount) / 100)));
        }

    }


}
