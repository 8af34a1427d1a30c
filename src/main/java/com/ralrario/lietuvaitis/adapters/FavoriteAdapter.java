/*
 * Shows the user's favorite restaurants and lets each be removed or opened. Each bound row shows
 * an image, name, description and price level; its delete icon sends a lowered like count to the
 * server, asks the server to delete the favorite for the current user, drops the row locally and
 * saves the remaining list as JSON through LocalStorage.setFavorites. Tapping the row stores the
 * restaurant's details, delivery window and price in LocalStorage, sets the "Norai" marker and
 * opens RestaurantProductActivity. Both server calls are Volley POSTs on the queue from
 * LocalStorage.getRequestQueue and report problems only by toast.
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
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.activities.RestaurantProductActivity;
import com.ralrario.lietuvaitis.models.Favorite;
import com.ralrario.lietuvaitis.utils.LocalStorage;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {

    private final Context context;
    private final List<Favorite> favoriteList;
    /**
     * Endpoint that receives the new like count for one restaurant.
     */
    private final String URL = LocalStorage.SERVER + "server/likes.php";
    /**
     * Shared by all rows and overwritten on each delete; the value actually sent is the copy
     * passed into updateLikesDb.
     */
    private int like;
    /**
     * Recreated on every bind; click handlers and getParams in removeFromDatabase read whichever
     * instance it holds at that moment.
     */
    private LocalStorage localStorage;
    /**
     * Endpoint that deletes one favorite for one user.
     */
    private final String URL3 = LocalStorage.SERVER + "server/deleteFavorite.php";

    public FavoriteAdapter(Context context, List<Favorite> favoriteList) {
        this.context = context;
        this.favoriteList = favoriteList;
    }

    @Override
    public FavoriteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_favorite, parent, false);
        return new FavoriteAdapter.ViewHolder(view);
    }

    @SuppressLint({"CheckResult", "SetTextI18n"})
    @Override
    public void onBindViewHolder(FavoriteAdapter.ViewHolder holder, int position) {

        localStorage = new LocalStorage(context);
        final CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.start();
        Glide.with(context).load(favoriteList.get(position).getResImage()).centerCrop().placeholder(circularProgressDrawable).into(holder.resImage);

        holder.resTitle.setText(favoriteList.get(position).getResName());
        holder.resDesc.setText(favoriteList.get(position).getResDesc());
        // The price level must be non-null: "1" to "3" give that many euro signs, anything else
        // blanks the field so recycled rows show no stale level.
        if (favoriteList.get(position).getPriceLevel().equals("1")) {
            holder.resLevel.setText("€");
        } else if (favoriteList.get(position).getPriceLevel().equals("2")) {
            holder.resLevel.setText("€€");
        } else if (favoriteList.get(position).getPriceLevel().equals("3")) {
            holder.resLevel.setText("€€€");
        } else {
            holder.resLevel.setText("");
        }

        holder.resDelete.setOnClickListener(view ->
        {
            // A favorite with no like count cannot be removed; the tap then does nothing.
            if (favoriteList.get(position).getLikes() != null) {
                // Likes arrive as text, so "5" becomes 4; text that is not a whole number would
                // throw NumberFormatException.
                like = Integer.parseInt(favoriteList.get(position).getLikes()) - 1;

                // Both requests are only queued here; the row is removed at once without waiting
                // for either response.
                updateLikesDb(like, favoriteList.get(position).getRestaurant_id());

                removeFromDatabase(favoriteList.get(position).getRestaurant_id());

                // restaurant_id must be read, as above, before the entry at this index is removed.
                favoriteList.remove(position);
                notifyItemRemoved(position);
                // Rebinding the following rows gives their click listeners their new positions, so
                // a later tap acts on the favorite now shown there.
                notifyItemRangeChanged(position, favoriteList.size());

                // Saves what remains, so the stored favorites match the on-screen list even if a
                // server call fails.
                Gson gson = new Gson();
                String jsonText = gson.toJson(favoriteList);
                localStorage.setFavorites(jsonText);

            }

        });

        holder.constraintLayout.setOnClickListener(view ->
        {


            localStorage.setRestaurantID(favoriteList.get(position).getRestaurant_id());
            localStorage.setRestaurantImage(favoriteList.get(position).getResImage());
            localStorage.setRestaurantName(favoriteList.get(position).getResName());
            String address = favoriteList.get(position).getAddress();
            // The address must contain ", " at least once: "Main, 5" yields street "Main" and
            // number "5"; with no separator, index 1 throws ArrayIndexOutOfBoundsException.
            String[] addressSplit = address.split(", ");
            localStorage.setRestaurantStreet(addressSplit[0]);
            localStorage.setRestaurantNumber(addressSplit[1]);
            localStorage.setRestaurantCity(favoriteList.get(position).getCity());
            localStorage.setRestaurantDelFirstTime(favoriteList.get(position).getFirst_time());
            localStorage.setRestaurantDelEndTime(favoriteList.get(position).getEnd_time());
            localStorage.setRestaurantDelPrice(favoriteList.get(position).getDeliveryPrice());
            localStorage.setClickedNorai("Norai");

            // Every restaurant field and the marker are written before the activity starts.
            context.startActivity(new Intent(context, RestaurantProductActivity.class));


        });
    }

    @Override
    public int getItemCount() {
        return favoriteList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView resImage, resDelete;
        TextView resTitle, resDesc, resLevel;
        ConstraintLayout constraintLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            resImage = itemView.findViewById(R.id.foodImage);
            resDelete = itemView.findViewById(R.id.imageView12);
            resTitle = itemView.findViewById(R.id.resName);
            resDesc = itemView.findViewById(R.id.resDescription);
            resLevel = itemView.findViewById(R.id.resPriceLevel);
            constraintLayout = itemView.findViewById(R.id.constraintRes);
        }
    }

    /**
     * Posts restaurant_id and the new likes value as form fields; "success" is silent, "failure"
     * shows a retry message, any other body shows "ERROR", and a network error shows its own text.
     */
    private void updateLikesDb(final int like, final String restaurant_id) {
        StringRequest request = new StringRequest(Request.Method.POST, URL, response -> {
            if (response.equals("success")) {

            } else if (response.equals("failure")) {
                Toast.makeText(context, "Įvyko klaida, bandykite dar kartą", Toast.LENGTH_SHORT).show();


            } else {
                Toast.makeText(context, "ERROR", Toast.LENGTH_SHORT).show();
            }
        }, error -> Toast.makeText(context, error.toString().trim(), Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("restaurant_id", restaurant_id);
                params.put("likes", String.valueOf(like));
                return params;
            }
        };

        RequestQueue requestQueue = LocalStorage.getRequestQueue(context);
        requestQueue.add(request);
    }

    /**
     * Posts restaurant_id and the current user's id with the same response handling as
     * updateLikesDb, except that success is printed to standard output.
     */
    private void removeFromDatabase(final String id) {
        StringRequest request = new StringRequest(Request.Method.POST, URL3, response -> {
            if (response.equals("success")) {
                System.out.println("removeFromDatabase success");

            } else if (response.equals("failure")) {
                Toast.makeText(context, "Įvyko klaida, bandykite dar kartą", Toast.LENGTH_SHORT).show();


            } else {
                Toast.makeText(context, "ERROR", Toast.LENGTH_SHORT).show();
            }
        }, error -> Toast.makeText(context, error.toString().trim(), Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("restaurant_id", id);
                // getParams runs when Volley sends the request, so the user id is read at send
                // time through the latest localStorage.
                params.put("user_id", localStorage.getCurrentUser());
                return params;
            }
        };

        RequestQueue requestQueue = LocalStorage.getRequestQueue(context);
        requestQueue.add(request);
    }

}
