/*
 * Shows Restaurant items as cards with a name, street and number, cuisines and an image loaded by
 * Glide, using the same recycler_view_popular layout and view ids as the entertainment cards.
 * onCreateViewHolder inflates a card and caches its views; onBindViewHolder fills them and
 * reformats the cuisines text. Tapping a card's image writes the restaurant's id, image, name,
 * street, number, city, delivery start and end times and delivery price to LocalStorage, then
 * starts RestaurantProductActivity. Every item in the list is shown.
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
import com.ralrario.lietuvaitis.activities.RestaurantProductActivity;
import com.ralrario.lietuvaitis.models.Restaurant;
import com.ralrario.lietuvaitis.utils.LocalStorage;
import com.bumptech.glide.Glide;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder>
{
    private final Context context;
    /**
     * Kept by reference; the row count and each bind read it directly.
     */
    private final List<Restaurant> newsList;
    /**
     * Recreated on every bind; click lambdas use whatever instance the field holds when tapped.
     */
    private LocalStorage localStorage;

    public NewsAdapter(Context context, List<Restaurant> newsList)
    {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public NewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_popular, parent, false);
        return new NewsAdapter.ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(NewsAdapter.ViewHolder holder, int position)
    {
        // A started spinner per bind serves as Glide's placeholder while the image loads.
        final CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.start();
        localStorage = new LocalStorage(context);

        holder.name.setText(newsList.get(position).getName());
        // Street and number are joined by one space, e.g. "Main 5".
        holder.street.setText(newsList.get(position).getStreet() + " " + newsList.get(position).getStreetNumber());
        Glide.with(context).load(newsList.get(position).getImage()).centerCrop().placeholder(circularProgressDrawable).into(holder.restaurantImage);
        String subcategories = newsList.get(position).getCuisines();
        // Comma-separated cuisines become slash-separated: "Pizza, Sushi" shows as "Pizza /
        // Sushi"; the cuisines value must be non-null.
        String subcategoriesFinal = subcategories.replace(", ", " / ");
        holder.tags.setText(subcategoriesFinal);

        // The position is captured at bind time and all writes finish before the activity starts.
        holder.restaurantImage.setOnClickListener(view ->
        {
            localStorage.setRestaurantID(newsList.get(position).getId());
            localStorage.setRestaurantImage(newsList.get(position).getImage());
            localStorage.setRestaurantName(newsList.get(position).getName());
            localStorage.setRestaurantStreet(newsList.get(position).getStreet());
            localStorage.setRestaurantNumber(newsList.get(position).getStreetNumber());
            localStorage.setRestaurantCity(newsList.get(position).getCity());
            // The delivery window and price are stored here as well, unlike in the entertainment
            // adapters.
            localStorage.setRestaurantDelFirstTime(newsList.get(position).getFirst_time());
            localStorage.setRestaurantDelEndTime(newsList.get(position).getEnd_time());
            localStorage.setRestaurantDelPrice(newsList.get(position).getDeliveryPrice());

            context.startActivity(new Intent(context, RestaurantProductActivity.class));


        });

    }

    @Override
    public int getItemCount()
    {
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
