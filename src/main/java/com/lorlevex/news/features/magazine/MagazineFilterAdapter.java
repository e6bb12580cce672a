/*
 * Shows a single header row with a logo and two spinners, one for categories and one for months.
 * The owner fills listCategory and filterInfo before binding. Each bind builds both spinner
 * adapters again and restores the saved positions. A selection is passed to the listener with the
 * item's id or key and its position. The period list is built on each bind, going back one month
 * at a time from now to a fixed start.
 */
package com.lorlevex.news.features.magazine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MagazineFilterAdapter extends RecyclerView.Adapter<MagazineFilterAdapter.FilterViewHolder> {
    /**
     * Read on every bind, so the owner must notify the adapter after changing it to refresh the
     * spinner.
     */
    public List<MagazineCategory> listCategory = new ArrayList<>();
    /**
     * Saved spinner positions, restored on bind. It may be null, which leaves both spinners at
     * their first entry.
     */
    public FilterInfo filterInfo;

    private final Context context;
    private final FilterItemSelectedListener filterListener;

    public MagazineFilterAdapter(@NonNull Context context, FilterItemSelectedListener filterListener) {
        this.context = context;
        this.filterListener = filterListener;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_magazine_logo, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        holder.onBind();
    }

    /**
     * The adapter always has exactly one row, the filter header.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView logoImage;
        TextView filterLabel;
        Spinner categoryFilter;
        Spinner periodFilter;

        FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.top_banner);
            filterLabel = itemView.findViewById(R.id.filter_label);
            categoryFilter = itemView.findViewById(R.id.select_category);
            // A Spinner may also report a selection when its adapter is set or when setSelection
            // runs, so the listener must accept repeats of the current choice.
            categoryFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    MagazineCategory item = (MagazineCategory) parent.getItemAtPosition(position);
                    if (item != null) {
                        filterListener.onCategorySelected(item.id, position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            periodFilter = itemView.findViewById(R.id.select_order);
            periodFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    MagazinePeriod item = (MagazinePeriod) parent.getItemAtPosition(position);
                    if (item != null) {
                        filterListener.onPeriodSelected(item.key, position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }

        /**
         * Position 0 is already selected after setAdapter, so only positions above 0 need
         * setSelection.
         */
        public void onBind() {

            ArrayAdapter<MagazineCategory> categoryAdapter = new ArrayAdapter<MagazineCategory>(context, android.R.layout.simple_spinner_item,
                    listCategory);
            categoryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            categoryFilter.setAdapter(categoryAdapter);
            if (filterInfo != null && filterInfo.selectedCategoryPosition > 0)
                categoryFilter.setSelection(filterInfo.selectedCategoryPosition);

            ArrayAdapter<MagazinePeriod> periodAdapter = new ArrayAdapter<MagazinePeriod>(context, android.R.layout.simple_spinner_item,
                    getPeriodList());
            periodAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            periodFilter.setAdapter(periodAdapter);
            if (filterInfo != null && filterInfo.selectedPeriodPosition > 0)
                periodFilter.setSelection(filterInfo.selectedPeriodPosition);
        }

        @NonNull
        private List<MagazinePeriod> getPeriodList() {
            Calendar startDate = Calendar.getInstance();
            startDate.set(2019, 1, 1, 0, 0);

            Calendar calendar = Calendar.getInstance();
            List<MagazinePeriod> periodList = new ArrayList<>();
            periodList.add(new MagazinePeriod("", itemView.getContext().getString(R.string.all_editions)));

            while (calendar.getTime().after(startDate.getTime())) {
                periodList.add(new MagazinePeriod(DATE_FORMAT_KEY.format(calendar.getTime()), DATE_FORMAT.format(calendar.getTime())));
                calendar.add(Calendar.MONTH, -1);
            }
            return periodList;
        }

    }

    /**
     * The key form gives four-digit year then two-digit month, which is passed to
     * onPeriodSelected. The other format gives the label shown in the spinner.
     */
    protected static final SimpleDateFormat DATE_FORMAT_KEY = new SimpleDateFormat("yyyyMM");
    protected static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMM yyyy");

    /**
     * Both methods have empty defaults, so a listener may implement only one.
     */
    public interface FilterItemSelectedListener {
        default void onCategorySelected(int id, int position) {
        }

        default void onPeriodSelected(String key, int position) {
        }
    }
}
