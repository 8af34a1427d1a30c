/*
 * Shows each restaurant as a row with its image, name, description, euro-sign price level and like
 * count, and lets the user open a restaurant or mark it as a favorite. Tapping the image or the
 * name copies the restaurant's fields into LocalStorage and starts RestaurantProductActivity.
 * Favorites are kept in two places: as a JSON array in LocalStorage, parsed again on every bind,
 * and on the server, where favoriting posts the restaurant and unfavoriting deletes it. Each
 * toggle also moves the shown like count by one and sends the new total to the server through the
 * request queue from LocalStorage.
 */
package com.ralrario.lietuvaitis.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.activities.RestaurantProductActivity;
import com.ralrario.lietuvaitis.models.Favorite;
import com.ralrario.lietuvaitis.models.Restaurant;
import com.ralrario.lietuvaitis.utils.LocalStorage;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RestaurantListAdapter extends RecyclerView.Adapter<RestaurantListAdapter.ViewHolder> {
    private final Context context;
    private final List<Restaurant> restaurants;
    /**
     * Rebuilt from LocalStorage on every bind. The click listeners read this field, not a local
     * copy, so a click works on the list parsed at the most recent bind of any row.
     */
    private List<Favorite> favoriteList;

    /**
     * All four endpoints take POST form parameters and reply with plain text that the handlers
     * compare with "success" and "failure".
     */
    private final String URL = LocalStorage.SERVER + "app-server/likes.php";
    private final String URL2 = LocalStorage.SERVER + "app-server/favorite.php";
    private final String URL3 = LocalStorage.SERVER + "app-server/deleteFavorite.php";
    private final String URL4 = LocalStorage.SERVER + "app-server/getFavoriteData.php";

    /**
     * Replaced on every bind. The click listeners use whichever instance was assigned last.
     */
    private LocalStorage localStorage;

    public RestaurantListAdapter(Context context, List<Restaurant> restaurants){
        this.context = context;
        this.restaurants = restaurants;
    }

    @NonNull
    @Override
    public RestaurantListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_restaurant, parent, false);
        return new RestaurantListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RestaurantListAdapter.ViewHolder holder, final int position) {
        localStorage = new LocalStorage(context);
        // A spinning drawable is shown in the image view until Glide delivers the real image.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.start();

        // Loads the restaurant image via glide
        Glide.with(context)
                .load(restaurants.get(position).getImage()) // IMAGES LOADING
                .centerCrop()
                .placeholder(circularProgressDrawable)
                .into(holder.restaurantImage);

        holder.name.setText(restaurants.get(position).getName());
        holder.description.setText(restaurants.get(position).getDescription());
        // The price level string "1", "2" or "3" becomes that many euro signs. Any other value,
        // such as "0" or "4", shows nothing.
        if(restaurants.get(position).getPrice_level().equals("1")){
            holder.priceLevel.setText("€");
        }else if(restaurants.get(position).getPrice_level().equals("2")){
            holder.priceLevel.setText("€€");
        }else if(restaurants.get(position).getPrice_level().equals("3")){
            holder.priceLevel.setText("€€€");
        }else{
            holder.priceLevel.setText("");
        }

        // Sets like count of the restaurant
        holder.likeCount.setText(restaurants.get(position).getLikeCount());

        // Handles click listeners on the restaurant
        holder.restaurantImage.setOnClickListener(view -> {
            // The intent carries no extras, so the chosen restaurant reaches the next screen only
            // through these LocalStorage fields. They must all be written before startActivity.
            localStorage.setRestaurantID(restaurants.get(position).getId());
            localStorage.setRestaurantImage(restaurants.get(position).getImage());
            localStorage.setRestaurantName(restaurants.get(position).getName());
            localStorage.setRestaurantStreet(restaurants.get(position).getStreet());
            localStorage.setRestaurantNumber(restaurants.get(position).getStreetNumber());
            localStorage.setRestaurantCity(restaurants.get(position).getCity());
            localStorage.setRestaurantDelFirstTime(restaurants.get(position).getFirst_time());
            localStorage.setRestaurantDelEndTime(restaurants.get(position).getEnd_time());
            localStorage.setRestaurantDelPrice(restaurants.get(position).getDeliveryPrice());
            context.startActivity(new Intent(context, RestaurantProductActivity.class));
        });

        // Same as the image listener, so tapping the name also opens the restaurant.
        holder.name.setOnClickListener(view -> {
            localStorage.setRestaurantID(restaurants.get(position).getId());
            localStorage.setRestaurantImage(restaurants.get(position).getImage());
            localStorage.setRestaurantName(restaurants.get(position).getName());
            localStorage.setRestaurantStreet(restaurants.get(position).getStreet());
            localStorage.setRestaurantNumber(restaurants.get(position).getStreetNumber());
            localStorage.setRestaurantCity(restaurants.get(position).getCity());
            localStorage.setRestaurantDelFirstTime(restaurants.get(position).getFirst_time());
            localStorage.setRestaurantDelEndTime(restaurants.get(position).getEnd_time());
            localStorage.setRestaurantDelPrice(restaurants.get(position).getDeliveryPrice());
            context.startActivity(new Intent(context, RestaurantProductActivity.class));
        });

       //Getting list of favorite restaurants
       favoriteList = new ArrayList<>();
       Gson gson = new Gson();
       Type type = new TypeToken<List<Favorite>>() { }.getType();
       if(localStorage.getFavorites() != null){
           favoriteList = gson.fromJson(localStorage.getFavorites(), type);
       }

       // State true means the restaurant is not in the favorites yet
       restaurants.get(position).setState(true);
       holder.likeButtonImage.setImageResource(R.drawable.like_button);
       // Checking if any item of favorite list matches restaurantID
        if(!favoriteList.isEmpty()){
            for (int i = 0; i < favoriteList.size(); i++) {
                if(Objects.equals(favoriteList.get(i).getRestaurant_id(), restaurants.get(position).getId())){
                    holder.likeButtonImage.setImageResource(R.drawable.like_button_red2);
                    restaurants.get(position).setState(false);
                }
            }
        }else{
            System.out.println("Favorites empty");
        }

        // Click method for favorites
       holder.likeButtonImage.setOnClickListener(view -> {
            if(restaurants.get(position).isState())
            {
                System.out.println("YOYOYO");
                holder.likeButtonImage.setImageResource(R.drawable.like_button_red2);
                restaurants.get(position).setState(false);
                // The favorite's own id is set to the restaurant id. The address joins street and
                // number, so street "Gedimino" with number "5" gives "Gedimino, 5".
                Favorite favorite = new Favorite();
                favorite.setId(restaurants.get(position).getId());
                favorite.setUser_id(localStorage.getCurrentUser());
                favorite.setRestaurant_id(restaurants.get(position).getId());
                favorite.setResName(restaurants.get(position).getName());
                favorite.setResDesc(restaurants.get(position).getDescription());
                favorite.setCity(restaurants.get(position).getCity());
                favorite.setAddress(restaurants.get(position).getStreet() + ", " + restaurants.get(position).getStreetNumber());
                favorite.setPriceLevel(restaurants.get(position).getPrice_level());
                favorite.setResImage(restaurants.get(position).getImage());
                favorite.setFirst_time(restaurants.get(position).getFirst_time());
                favorite.setEnd_time(restaurants.get(position).getEnd_time());
                favorite.setDeliveryPrice(restaurants.get(position).getDeliveryPrice());
                // The request is queued and not awaited. The icon, count and local list change at
                // once, whatever the server answers.
                postFavoritesToDb(favorite);
                // The new total comes from the displayed text. For example, "12" becomes 13. That
                // total is shown, saved to LocalStorage and sent to the server as an absolute
                // value. Text that is not an integer throws NumberFormatException.
                int likeCount = Integer.parseInt(holder.likeCount.getText().toString()) + 1;
                holder.likeCount.setText(String.valueOf(likeCount));
                localStorage.setRestaurantLikeCount(String.valueOf(likeCount));
                updateLikesDb(likeCount,restaurants.get(position).getId());
                // The whole updated list is serialized again and replaces the stored JSON.
                favoriteList.add(favorite);
                //Converting list to Json
                localStorage.setFavorites(gson.toJson(favoriteList));
                System.out.println(restaurants.get(position).isState());
            }else{
                System.out.println(restaurants.get(position).isState());
                holder.likeButtonImage.setImageResource(R.drawable.like_button);
                restaurants.get(position).setState(true);
                // The server delete is queued before the local list changes. Both use the
                // restaurant id as the key.
                removeFromDatabase(restaurants.get(position).getId());
                // Entries whose restaurant_id equals this restaurant's id are removed, and the
                // JSON is saved again after each removal.
                for (int j = 0; j < favoriteList.size(); j++) {
                    if(favoriteList.get(j).getRestaurant_id().equals(restaurants.get(position).getId())){
                        favoriteList.remove(j);
                        //Converting list to Json
                        localStorage.setFavorites(gson.toJson(favoriteList));
                        System.out.println("Veikia veikia veikia");
                    }
                }
                // Mirrors the add branch. For example, "13" becomes 12, which is saved, shown and
                // sent to the server.
                int likeCount = Integer.parseInt(holder.likeCount.getText().toString()) - 1;
                localStorage.setRestaurantLikeCount(String.valueOf(likeCount));
                holder.likeCount.setText(String.valueOf(likeCount));
                updateLikesDb(likeCount,restaurants.get(position).getId());
            }
        });
    }

    /**
     * Looks up the row's views once so that binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, description, likeCount, priceLevel;
        ImageView restaurantImage, likeButtonImage, likeSmall;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            restaurantImage = itemView.findViewById(R.id.foodImage);
            likeButtonImage = itemView.findViewById(R.id.likeButtonImage);
            likeSmall = itemView.findViewById(R.id.likeSmall);
            name = itemView.findViewById(R.id.resName);
            description = itemView.findViewById(R.id.resDescription);
            likeCount = itemView.findViewById(R.id.likeCount);
            priceLevel = itemView.findViewById(R.id.resPriceLevel);
        }
    }

    /**
     * Asks the server to drop this user's favorite for the given restaurant. "success" is only
     * logged, "failure" shows a retry toast, any other reply shows "ERROR", and network errors
     * show their message.
     */
    private void removeFromDatabase(String resID) {
        StringRequest request = new StringRequest(Request.Method.POST, URL3, response -> {
            if (response.equals("success")) {
                System.out.println("removeFromDatabase success");
            } else if (response.equals("failure")) {
                Toast.makeText(context, "Įvyko klaida, bandykite dar kartą", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "ERROR", Toast.LENGTH_SHORT).show();
            }
        }, error -> Toast.makeText(context, error.toString().trim(), Toast.LENGTH_SHORT).show()
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("restaurant_id", resID);
                params.put("user_id", localStorage.getCurrentUser());
                return params;
            }
        };

        // Volley request queue is used to add the StringRequest instance created before
        RequestQueue requestQueue = LocalStorage.getRequestQueue(context);
        requestQueue.add(request);
    }

    // Posts the restaurant to the user favorites database
    private void postFavoritesToDb(Favorite favorite){
        // The reply handling matches removeFromDatabase. Only the "success" log message differs.
        StringRequest request = new StringRequest(Request.Method.POST, URL2, response -> {
            if(response.equals("success")){
                System.out.println("postFavirteToDb success");
            }
            else if (response.equals("failure"))
                Toast.makeText(context, "Įvyko klaida, bandykite dar kartą", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, "ERROR", Toast.LENGTH_SHORT).show();
        }, error -> Toast.makeText(context, error.toString().trim(), Toast.LENGTH_SHORT).show()
        ){
            @Override
            protected Map<String, String> getParams(){
                Map<String,String> params = new HashMap<>();
                // The user id is read from LocalStorage again here; the favorite's own user_id
                // field is not used.
                params.put("user_id", localStorage.getCurrentUser());
                params.put("restaurant_id", favorite.getRestaurant_id());
                // String.valueOf turns a null name into the text "null". The other fields are put
                // into the map as they are.
                params.put("resName", String.valueOf(favorite.getResName()));
                params.put("resDesc", favorite.getResDesc());
                params.put("city", favorite.getCity());
                params.put("address", favorite.getAddress());
                params.put("priceLevel", favorite.getPriceLevel());
                params.put("resImage", favorite.getResImage());
                params.put("first_time", favorite.getFirst_time());
                params.put("end_time", favorite.getEnd_time());
                params.put("delivery_price", favorite.getDeliveryPrice());
                return params;
            }
        };

        RequestQueue requestQueue = LocalStorage.getRequestQueue(context);
        requestQueue.add(request);
    }

    /**
     * Sends the full new like total, not a change of one. Only replies other than "success"
     * produce a toast.
     */
    private void updateLikesDb(int likes, String restaurantID){
        StringRequest request = new StringRequest(Request.Method.POST, URL, response -> {
            if(!response.equals("success")){
                if (response.equals("failure"))
                    Toast.makeText(context, "Įvyko klaida, bandykite dar kartą", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(context, "ERROR", Toast.LENGTH_SHORT).show();
            }
        }, error -> Toast.makeText(context, error.toString().trim(), Toast.LENGTH_SHORT).show()
        ){
            @Override
            protected Map<String, String> getParams(){
                Map<String,String> params = new HashMap<>();
                params.put("restaurant_id", restaurantID);
                params.put("likes", String.valueOf(likes));
                return params;
            }
        };

        RequestQueue requestQueue = LocalStorage.getRequestQueue(context);
        requestQueue.add(request);
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly; the constructor does not copy it.
        return restaurants.size();
    }
}
