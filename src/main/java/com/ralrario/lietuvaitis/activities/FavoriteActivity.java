/*
 * Builds the favorites screen. onCreate wires the back arrow, creates an empty list and queues one
 * POST request. The Volley response handler parses the "favorite" array into Favorite objects and
 * keeps only the rows whose user_id equals the stored current user. It saves the kept list as JSON
 * to LocalStorage and then binds a RecyclerView with FavoriteAdapter. The list must exist before
 * the request is queued, because the handler appends to it.
 */
package com.ralrario.lietuvaitis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.adapters.FavoriteAdapter;
import com.ralrario.lietuvaitis.models.Favorite;
import com.ralrario.lietuvaitis.utils.LocalStorage;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the signed-in user's favorite restaurants. Tapping one opens RestaurantProductActivity with
 * the "Norai" flag, whose back leads here again; the flag is cleared whenever this list is shown or
 * left, so restaurants opened elsewhere go back to RestaurantActivity.
 */
public class FavoriteActivity extends AppCompatActivity {

    /**
     * Filled only by the response handler; the same instance is handed to FavoriteAdapter, so the
     * adapter shows exactly the rows kept there.
     */
    private List<Favorite> favoriteList;
    private final String URL = LocalStorage.SERVER + "server/getFavoriteData.php";
    private LocalStorage localStorage;
    /**
     * Hidden as soon as one matching row is added; if no row matches, it keeps the visibility set
     * in the layout.
     */
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        localStorage = new LocalStorage(FavoriteActivity.this);
        localStorage.setClickedNorai(null);

        ImageView back = findViewById(R.id.imageView47);
        emptyText = findViewById(R.id.textView106);

        back.setOnClickListener(v -> {
            localStorage.setClickedNorai(null);
            finish();
        });

        // Created before the request is queued, because the asynchronous handler adds to this
        // list.
        favoriteList = new ArrayList<>();
        getFavoriteListFromDB();
    }

    /**
     * Fetches the current user's favorites (the user_id is posted) and keeps those of that user,
     * each with its restaurant's like count; the kept list is also stored so
     * the restaurant list shows the same hearts.
     */
    private void getFavoriteListFromDB() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, response -> {
            try {
                JSONObject res = new JSONObject(response);
                // A missing "favorite" key or field throws JSONException. The catch then skips
                // saving to LocalStorage, but the list is still bound with the rows added so far.
                JSONArray jsonArray = res.getJSONArray("favorite");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Favorite favorite = new Favorite();
                    favorite.setId(object.getString("id"));
                    favorite.setUser_id(object.getString("user_id"));
                    favorite.setRestaurant_id(object.getString("restaurant_id"));
                    favorite.setResName(object.getString("resName"));
                    favorite.setResDesc(object.getString("resDesc"));
                    favorite.setCity(object.getString("city"));
                    favorite.setAddress(object.getString("address"));
                    favorite.setPriceLevel(object.getString("priceLevel"));
                    favorite.setResImage(object.getString("resImage"));
                    favorite.setFirst_time(object.getString("first_time"));
                    favorite.setEnd_time(object.getString("end_time"));
                    favorite.setDeliveryPrice(object.getString("delivery_price"));
                    favorite.setLikes(object.getString("likes"));
                    // Objects.equals also covers a missing user. A null current user never equals
                    // the String from getString, so nobody's favorites are kept and the list stays
                    // empty.
                    if (Objects.equals(localStorage.getCurrentUser(), favorite.getUser_id())) {
                        favoriteList.add(favorite);
                        emptyText.setVisibility(View.GONE);
                    }
                }
                // Reached only when every row parsed. With no matches, an empty JSON array is
                // stored, which replaces any earlier favorites.
                localStorage.setFavorites(new Gson().toJson(favoriteList));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs after the try/catch, so the list is shown whether or not parsing failed.
            RecyclerView recyclerView = findViewById(R.id.recViewFavorite);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            FavoriteAdapter favoriteAdapter = new FavoriteAdapter(this, favoriteList);
            recyclerView.setAdapter(favoriteAdapter);

        }, error -> Toast.makeText(FavoriteActivity.this, error.toString().trim(), Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // With no signed-in user, user_id is left out of the POST body entirely.
                if (localStorage.getCurrentUser() != null)
                    params.put("user_id", localStorage.getCurrentUser());
                return params;
            }
        };

        RequestQueue requestQueue = LocalStorage.getRequestQueue(FavoriteActivity.this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        localStorage.setClickedNorai(null);
        super.onBackPressed();
    }
}
