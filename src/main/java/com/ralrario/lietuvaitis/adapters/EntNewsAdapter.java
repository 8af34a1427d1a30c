/*
 * Shows a list of Entertainment items as cards, each with a name, street plus number, a cuisines
 * line and an image loaded by Glide. RecyclerView calls onCreateViewHolder to inflate
 * recycler_view_popular and build a ViewHolder that caches the card's views, then calls
 * onBindViewHolder to fill them for one position. Tapping a card's image writes that item's id,
 * image, name, street, street number and city into LocalStorage and only then starts
 * EntProductActivity.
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
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.activities.EntProductActivity;
import com.ralrario.lietuvaitis.models.Entertainment;
import com.ralrario.lietuvaitis.utils.LocalStorage;
import com.bumptech.glide.Glide;

import java.util.List;

public class EntNewsAdapter extends RecyclerView.Adapter<EntNewsAdapter.ViewHolder>
{
    private final Context context;
    /**
     * Kept by reference, not copied; every row count and bind reads straight from this list.
     */
    private final List<Entertainment> newsList;
    /**
     * Replaced by a new LocalStorage on every bind; click handlers read this field when tapped, so
     * they use the most recently created instance.
     */
    private LocalStorage localStorage;

    public EntNewsAdapter(Context context, List<Entertainment> newsList)
    {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public EntNewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_popular, parent, false);
        return new EntNewsAdapter.ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(EntNewsAdapter.ViewHolder holder, int position)
    {
        // A fresh spinner per bind is started so it animates as Glide's placeholder until the
        // image has loaded.
        final CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.start();
        localStorage = new LocalStorage(context);

        holder.name.setText(newsList.get(position).getName());
        // Street and number are joined by one space, so "Main" and "5" show as "Main 5".
        holder.street.setText(newsList.get(position).getStreet() + " " + newsList.get(position).getStreetNumber());
        holder.tags.setText(newsList.get(position).getCuisines());
        Glide.with(context).load(newsList.get(position).getImage()).centerCrop().placeholder(circularProgressDrawable).into(holder.restaurantImage);

        // The lambda captures the position from bind time; all six LocalStorage writes finish
        // before the activity is started.
        holder.restaurantImage.setOnClickListener(view ->
        {
            localStorage.setRestaurantID(newsList.get(position).getId());
            localStorage.setRestaurantImage(newsList.get(position).getImage());
            localStorage.setRestaurantName(newsList.get(position).getName());
            localStorage.setRestaurantStreet(newsList.get(position).getStreet());
            localStorage.setRestaurantNumber(newsList.get(position).getStreetNumber());
            localStorage.setRestaurantCity(newsList.get(position).getCity());

            context.startActivity(new Intent(context, EntProductActivity.class));


        });

    }

    @Override
    public int getItemCount()
    {
        // Every item in the list is shown, with no cap.
        return newsList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView restaurantImage;
        TextView name, street, tags;

        public ViewHolder(View itemView)
        {
            super(itemView);
            name = itemView.findViewById(R.id.resName);
            street = itemView.findViewById(R.id.resStreet);
            tags = itemView.findViewById(R.id.textView113);
            restaurantImage = itemView.findViewById(R.id.imageView44);
        }
    }
}
