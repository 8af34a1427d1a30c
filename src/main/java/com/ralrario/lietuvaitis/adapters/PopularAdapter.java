/*
 * Shows up to six restaurants from the given list as cards with name, street and number, an image
 * and cuisines. onCreateViewHolder inflates each card and ViewHolder caches its views, then
 * onBindViewHolder fills them for one position. A tap on the image copies that restaurant's
 * identity, address and delivery times and price into LocalStorage, then starts
 * RestaurantProductActivity from the adapter's context.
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

public class PopularAdapter extends RecyclerView.Adapter<PopularAdapter.ViewHolder> {

    private final Context context;
    private final List<Restaurant> popularList;
    /**
     * Created again on each bind with the adapter's context; the click listeners read this field
     * when tapped, not when bound.
     */
    private LocalStorage localStorage;

    public PopularAdapter(Context context, List<Restaurant> popularList) {
        this.context = context;
        this.popularList = popularList;
    }

    @Override
    public PopularAdapter.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_popular, parent, false);
        return new PopularAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PopularAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // A new spinner per bind, started so it animates while Glide loads the image and stands in
        // as the placeholder until then.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.start();

        localStorage = new LocalStorage(context);

        holder.name.setText(popularList.get(position).getName());
        // Street and number are joined with one space, e.g. "Main" and "5" give "Main 5".
        holder.street.setText(popularList.get(position).getStreet() + " " + popularList.get(position).getStreetNumber());

        Glide.with(context).
                load(popularList.get(position).getImage()).
                centerCrop().
                placeholder(circularProgressDrawable).
                into(holder.restaurantImage);

        // Only the exact ", " separator is replaced, so "Italian, Pizza" shows as "Italian /
        // Pizza", while "Italian,Pizza" stays as it is.
        String tags = popularList.get(position).getCuisines().replace(", ", " / ");
        holder.tags.setText(tags);

        // The listener reads the restaurant at the position captured when this row was bound.
        holder.restaurantImage.setOnClickListener(view -> {

                localStorage.setRestaurantID(popularList.get(position).getId());
                localStorage.setRestaurantImage(popularList.get(position).getImage());
                localStorage.setRestaurantName(popularList.get(position).getName());
                localStorage.setRestaurantStreet(popularList.get(position).getStreet());
                localStorage.setRestaurantNumber(popularList.get(position).getStreetNumber());
                localStorage.setRestaurantCity(popularList.get(position).getCity());

                localStorage.setRestaurantDelFirstTime(popularList.get(position).getFirst_time());
                localStorage.setRestaurantDelEndTime(popularList.get(position).getEnd_time());
                localStorage.setRestaurantDelPrice(popularList.get(position).getDeliveryPrice());

                Intent intent = new Intent(context, RestaurantProductActivity.class);
                context.startActivity(intent);
        });

    }

    //Items count in popular list, at most 6
    @Override
    public int getItemCount() {
        // With ten restaurants the list shows the first six; with four it shows all four.
        if (popularList.size() > 6) {
            return 6;
        }
        return popularList.size();
    }

    /**
     * Static holder that looks up the card's views once, so binds only set their content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, street, tags;
        ImageView restaurantImage;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.resName);
            street = itemView.findViewById(R.id.resStreet);
            tags = itemView.findViewById(R.id.textView113);
            restaurantImage = itemView.findViewById(R.id.imageView44);
        }
    }
}
