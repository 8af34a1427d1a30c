/*
 * Shows at most six Entertainment items as popular cards with a name, street plus number, a
 * cuisines line and a Glide-loaded image. It uses the same recycler_view_popular layout and view
 * ids as the other card adapters. onCreateViewHolder inflates the card and caches its views in a
 * ViewHolder, onBindViewHolder fills them, and getItemCount limits how many positions RecyclerView
 * asks for. Tapping an image stores the item's id, image, name, street, number and city in
 * LocalStorage and then starts EntProductActivity.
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

public class EntPopularAdapter extends RecyclerView.Adapter<EntPopularAdapter.ViewHolder> {

    private final Context context;
    /**
     * Kept by reference; only its first six entries can ever be bound because getItemCount caps
     * the count.
     */
    private final List<Entertainment> popularList;
    /**
     * Recreated on each bind; the click lambdas read whichever instance the field holds at tap
     * time.
     */
    private LocalStorage localStorage;

    public EntPopularAdapter(Context context, List<Entertainment> popularList)
    {
        this.context = context;
        this.popularList = popularList;
    }

    @Override
    public EntPopularAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_popular, parent, false);
        return new EntPopularAdapter.ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(EntPopularAdapter.ViewHolder holder, int position)
    {
        // Each bind starts its own spinner so the placeholder animates while Glide fetches the
        // image.
        final CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.start();
        localStorage = new LocalStorage(context);

        holder.name.setText(popularList.get(position).getName());
        // Street and number are joined with a single space, e.g. "Main" and "5" give "Main 5".
        holder.street.setText(popularList.get(position).getStreet() + " " + popularList.get(position).getStreetNumber());
        holder.tags.setText(popularList.get(position).getCuisines());
        Glide.with(context).load(popularList.get(position).getImage()).centerCrop().placeholder(circularProgressDrawable).into(holder.restaurantImage);

        // The position is fixed when the row is bound; the item's fields are copied to
        // LocalStorage before the activity starts.
        holder.restaurantImage.setOnClickListener(view ->
        {
            localStorage.setRestaurantID(popularList.get(position).getId());
            localStorage.setRestaurantImage(popularList.get(position).getImage());
            localStorage.setRestaurantName(popularList.get(position).getName());
            localStorage.setRestaurantStreet(popularList.get(position).getStreet());
            localStorage.setRestaurantNumber(popularList.get(position).getStreetNumber());
            localStorage.setRestaurantCity(popularList.get(position).getCity());

            context.startActivity(new Intent(context, EntProductActivity.class));
        });
    }

    @Override
    public int getItemCount()
    {
        // Caps the rows at six: a list of 10 shows its first 6, a list of 4 shows all 4, and an
        // empty list shows none.
        if(popularList.size()>6)
        {
            return 6;
        }
        else
        {
            return popularList.size();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView restaurantImage;
        TextView name, street, tags;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.resName);
            street = itemView.findViewById(R.id.resStreet);
            tags = itemView.findViewById(R.id.textView113);
            restaurantImage = itemView.findViewById(R.id.imageView44);
        }
    }
}
