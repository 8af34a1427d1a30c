/*
 * RecyclerView adapter over the Category list passed in by the caller. onCreateViewHolder inflates
 * recycler_view_category. onBindViewHolder fills the name and image and sets a click listener for
 * the row's position. The LocalStorage field is created again on every bind and used later by the
 * click listener.
 */
package com.ralrario.lietuvaitis.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.activities.RestaurantListActivity;
import com.ralrario.lietuvaitis.models.Category;
import com.ralrario.lietuvaitis.utils.LocalStorage;

import java.util.List;

/**
 * Shows the category strip. Tapping a category saves its name to LocalStorage and opens
 * RestaurantListActivity, which lists the restaurants of that category.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {

    private final Context context;
    /**
     * Holds the caller's list itself, so changes to it appear only after the adapter is notified.
     */
    private final List<Category> categories;
    private LocalStorage localStorage;

    public CategoriesAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public CategoriesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_category, parent, false);
        return new CategoriesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoriesAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Recreated on every bind; the click listener reads this field when the tap happens.
        localStorage = new LocalStorage(context);

        holder.categoryName.setText(categories.get(position).getName());
        // getImage supplies a drawable resource id, which setImageResource loads directly.
        holder.categoryImage.setImageResource(categories.get(position).getImage());

        // Uses the position captured at bind time, so it points at the right category only while
        // the list is unchanged since that bind.
        holder.itemView.setOnClickListener(view -> {
            // The intent carries no extras: RestaurantListActivity reads the category name back
            // from LocalStorage.
            localStorage.setCategoryName(categories.get(position).getName());
            context.startActivity(new Intent(context, RestaurantListActivity.class));
        });
    }

    @Override
    public int getItemCount() {
        // One row per category; an empty list shows no rows.
        return categories.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView categoryName;
        ImageView categoryImage;

        public ViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.textView30);
            categoryImage = itemView.findViewById(R.id.imageView27);
        }
    }
}
