/*
 * Lists the restaurants whose names contain the typed text, and opens a tapped one the same way as
 * the restaurant list: it stores the restaurant's fields in LocalStorage and starts
 * RestaurantProductActivity. The rows come from searchList, which is the caller's own list; the
 * filter clears and refills it. filterList is a copy taken at construction and is the pool that
 * every query searches. Android's Filter runs performFiltering off the main thread to collect the
 * matches, then publishResults swaps them into searchList and redraws the rows.
 */
package com.ralrario.lietuvaitis.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.activities.RestaurantProductActivity;
import com.ralrario.lietuvaitis.models.Restaurant;
import com.ralrario.lietuvaitis.utils.LocalStorage;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> implements Filterable {
    private LocalStorage localStorage;
    private Filter resFilter;
    private final Context context;
    private final List<Restaurant> searchList;
    /**
     * A snapshot of all restaurants at construction. It never changes, so emptying searchList
     * never loses candidates.
     */
    private final List<Restaurant> filterList;

    public SearchAdapter(Context context, List<Restaurant> searchList){
        this.context = context;
        this.searchList = searchList;
        this.resFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Restaurant> filteredList = new ArrayList<>();
                // An empty query yields no results
                if(constraint != null && constraint.length() != 0){
                    // The check is case-insensitive, trims the query and matches substrings. For
                    // example, "  Pica" becomes "pica" and matches "Picerija". A query of only
                    // spaces passes the length check but trims to "", which every name contains,
                    // so all restaurants match.
                    String filterPattern = constraint.toString().toLowerCase().trim();
                    for (Restaurant restaurant : filterList){
                        if(restaurant.getName().toLowerCase().contains(filterPattern)){
                            filteredList.add(restaurant);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filteredList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The caller's list is changed in place, so the caller sees the filtered contents
                // too.
                searchList.clear();
                // The raw cast holds because values is always the ArrayList built in
                // performFiltering.
                searchList.addAll((List)results.values);
                notifyDataSetChanged();
            }
        };

        // The filter reads this field only when it runs. Creating the filter before the copy is
        // therefore fine, because the constructor finishes first.
        this.filterList = new ArrayList<>(searchList);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.recycler_view_search_result, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        localStorage = new LocalStorage(context);

        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.start();

        // Loads the restaurant image via glide
        Glide.with(context)
                .load(searchList.get(position).getImage())
                .centerCrop()
                .placeholder(circularProgressDrawable)
                .into(holder.resImage);

        holder.resTitle.setText(searchList.get(position).getName());
        holder.resDesc.setText(searchList.get(position).getDescription());
        // Same mapping as the restaurant list: "1" to "3" become euro signs, and anything else
        // becomes empty.
        if(searchList.get(position).getPrice_level().equals("1")){
            holder.resLevel.setText("€");
        }else if(searchList.get(position).getPrice_level().equals("2")){
            holder.resLevel.setText("€€");
        }else if(searchList.get(position).getPrice_level().equals("3")){
            holder.resLevel.setText("€€€");
        }else{
            holder.resLevel.setText("");
        }

        // Handles click listeners on the restaurant
        holder.resConstraint.setOnClickListener(view -> {
            localStorage.setRestaurantID(searchList.get(position).getId());
            localStorage.setRestaurantImage(searchList.get(position).getImage());
            localStorage.setRestaurantName(searchList.get(position).getName());
            localStorage.setRestaurantStreet(searchList.get(position).getStreet());
            localStorage.setRestaurantNumber(searchList.get(position).getStreetNumber());
            localStorage.setRestaurantCity(searchList.get(position).getCity());
            localStorage.setRestaurantDelFirstTime(searchList.get(position).getFirst_time());
            localStorage.setRestaurantDelEndTime(searchList.get(position).getEnd_time());
            localStorage.setRestaurantDelPrice(searchList.get(position).getDeliveryPrice());
            context.startActivity(new Intent(context, RestaurantProductActivity.class));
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

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView resTitle, resDesc, resLevel;
        ConstraintLayout resConstraint;
        ImageView resImage;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            resImage = itemView.findViewById(R.id.foodImage);
            resTitle = itemView.findViewById(R.id.resName);
            resDesc = itemView.findViewById(R.id.resDescription);
            resLevel = itemView.findViewById(R.id.resPriceLevel);
            resConstraint = itemView.findViewById(R.id.resConstraint);
        }
    }
}
