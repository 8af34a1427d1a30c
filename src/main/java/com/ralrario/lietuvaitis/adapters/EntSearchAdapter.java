/*
 * Lists Entertainment search results with an image, name, description and a euro-sign price level,
 * and narrows them by name. The constructor keeps the caller's list as the shown list and copies
 * it into filterList, which stays the full set to search. getFilter hands out resFilter:
 * performFiltering builds matches from filterList, and publishResults replaces the shown list's
 * contents and refreshes every row. Tapping a result stores its id, image, name, street, number
 * and city in LocalStorage and starts EntProductActivity.
 */
package com.ralrario.lietuvaitis.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.activities.EntProductActivity;
import com.ralrario.lietuvaitis.models.Entertainment;
import com.ralrario.lietuvaitis.utils.LocalStorage;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class EntSearchAdapter extends RecyclerView.Adapter<EntSearchAdapter.ViewHolder> implements Filterable {
    private final Context context;
    /**
     * The caller's own list object; publishResults clears and refills it in place, so the caller
     * sees the filtered contents too.
     */
    private final List<Entertainment> searchList;
    /**
     * Snapshot taken once at construction; later changes to the caller's list are never seen by
     * filtering.
     */
    private final List<Entertainment> filterList;
    private LocalStorage localStorage;

    public EntSearchAdapter(Context context, List<Entertainment> searchList) {
        this.context = context;
        this.searchList = searchList;
        this.filterList = new ArrayList<>(searchList);
    }

    @Override
    public EntSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_search_result, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint({"CheckResult", "SetTextI18n"})
    @Override
    public void onBindViewHolder(EntSearchAdapter.ViewHolder holder, int position) {

        // A new LocalStorage per bind; the click lambda reads this field when tapped.
        localStorage = new LocalStorage(context);
        final CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.start();
        Glide.with(context).load(searchList.get(position).getImage()).centerCrop().placeholder(circularProgressDrawable).into(holder.resImage);

        holder.resTitle.setText(searchList.get(position).getName());
        holder.resDesc.setText(searchList.get(position).getDescription());
        // The price level must be non-null: "1", "2" and "3" become one, two and three euro signs,
        // and any other value clears the text so a recycled row shows no stale level.
        if (searchList.get(position).getPrice_level().equals("1")) {
            holder.resLevel.setText("€");
        } else if (searchList.get(position).getPrice_level().equals("2")) {
            holder.resLevel.setText("€€");
        } else if (searchList.get(position).getPrice_level().equals("3")) {
            holder.resLevel.setText("€€€");
        } else {
            holder.resLevel.setText("");
        }

        // The whole card is the tap target; the position used is the one from bind time.
        holder.resConstraint.setOnClickListener(view ->
        {
            localStorage.setRestaurantID(searchList.get(position).getId());
            localStorage.setRestaurantImage(searchList.get(position).getImage());
            localStorage.setRestaurantName(searchList.get(position).getName());
            localStorage.setRestaurantStreet(searchList.get(position).getStreet());
            localStorage.setRestaurantNumber(searchList.get(position).getStreetNumber());
            localStorage.setRestaurantCity(searchList.get(position).getCity());

            context.startActivity(new Intent(context, EntProductActivity.class));


        });
    }

    @Override
    public int getItemCount() {
        return searchList.size();
    }

    @Override
    public Filter getFilter() {
        return resFilter;
    }

    /**
     * Android runs performFiltering on a worker thread and publishResults on the UI thread, so
     * only publishResults touches the shown list and the adapter.
     */
    private Filter resFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<Entertainment> filteredList = new ArrayList<>();

            // An empty query yields no results
            if (constraint != null && constraint.length() != 0) {
                // The length check comes before trim, so a query of "   " passes it, becomes ""
                // and matches every item, while "PIZ " becomes "piz" and matches any name
                // containing it.
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (Entertainment item : filterList) {
                    // Case-insensitive substring match on the name; each item's name must be
                    // non-null.
                    if (item.getName().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            searchList.clear();
            // Raw cast; values always holds the ArrayList built in performFiltering.
            searchList.addAll((List) results.values);
            // A whole-list refresh, since every position may now hold a different item.
            notifyDataSetChanged();
        }
    };


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView resImage;
        TextView resTitle, resDesc, resLevel;
        ConstraintLayout resConstraint;

        public ViewHolder(View itemView) {
            super(itemView);
            resConstraint = itemView.findViewById(R.id.resConstraint);
            resImage = itemView.findViewById(R.id.foodImage);
            resTitle = itemView.findViewById(R.id.resName);
            resDesc = itemView.findViewById(R.id.resDescription);
            resLevel = itemView.findViewById(R.id.resPriceLevel);


        }
    }

}
