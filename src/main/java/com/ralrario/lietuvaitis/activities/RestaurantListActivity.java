/*
 * Shows the restaurants of the chosen city and category, with a cart summary bar and a navigation
 * drawer. onCreate reads the chosen city, category, cart and total price from LocalStorage, then
 * queues two POST requests. The first fetches restaurants, filters them on the client and hands
 * them to RestaurantListAdapter; the second fetches favorites and writes the matches back to
 * LocalStorage as JSON. The cart bar's price and visibility are set in onCreate and refreshed
 * later by updateOrderPrice. Drawer items and the two checkout buttons open other activities, most
 * of them only when LocalStorage holds a current user; logout clears the user, cart and favorites.
 */
package com.ralrario.lietuvaitis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrario.lietuvaitis.QRScannerActivity;
import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.adapters.RestaurantListAdapter;
import com.ralrario.lietuvaitis.models.Cart;
import com.ralrario.lietuvaitis.models.Favorite;
import com.ralrario.lietuvaitis.models.Restaurant;
import com.ralrario.lietuvaitis.utils.Callbacks;
import com.ralrario.lietuvaitis.utils.LocalStorage;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Callbacks through updateOrderPrice, which re-reads the stored total and shows or
 * hides the cart bar after onCreate has finished.
 */
public class RestaurantListActivity extends AppCompatActivity implements Callbacks {

    /**
     * Created empty in onCreate before the restaurant request is queued, so the response handler
     * always has a list to append to; only that handler adds entries.
     */
    private List<Restaurant> restaurantList;
    /**
     * Posted with no parameters, so the server returns its whole list and all city and category
     * filtering happens in getRestaurantList.
     */
    private final String restaurantListUrl = LocalStorage.SERVER + "server/getRestaurantList.php";
    /**
     * Kept as a field, not a local, because updateOrderPrice rewrites this text whenever the
     * stored total changes.
     */
    private TextView orderPrice;
    /**
     * The cart bar container; onCreate and updateOrderPrice both toggle it between VISIBLE and
     * GONE.
     */
    private ConstraintLayout constraintLayout;
    private LocalStorage localStorage;
    /**
     * Collects the current user's favorites across one response; each match re-serializes the
     * whole list into LocalStorage.
     */
    private List<Favorite> favoriteList;
    private final String favoriteDataUrl = LocalStorage.SERVER + "server/getFavoriteData.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_list);

        TextView resCategoryName = findViewById(R.id.textView23);
        TextView resChosenCity = findViewById(R.id.textView5);
        TextView resCartSize = findViewById(R.id.textView51);
        ImageView drawerMenuBtn = findViewById(R.id.imageView2);
        ImageView backBtn = findViewById(R.id.imageView23);
        Button drawerCheckoutBtn = findViewById(R.id.button4);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView nvDrawer = findViewById(R.id.navigation);
        localStorage = new LocalStorage(this);
        resChosenCity.setText(localStorage.getChosenCity());
        resCategoryName.setText(localStorage.getCategoryName());

        // Finishes this activity and launches RestaurantActivity explicitly instead of returning
        // through the back stack; finish only marks the activity, so the startActivity after it
        // still runs.
        backBtn.setOnClickListener(view -> {
            finish();
            startActivity(new Intent(this, RestaurantActivity.class));
        });

        restaurantList = new ArrayList<>();
        getRestaurantList();

        // Each opening refreshes the cart count in the drawer and installs a new checkout
        // listener, which replaces the previous one, so the button never holds more than one.
        drawerMenuBtn.setOnClickListener(v -> {
            drawer.openDrawer(Gravity.LEFT);
            resCartSize.setText(localStorage.getCartSize());
            drawerCheckoutBtn.setOnClickListener(v1 -> {
                drawer.close();
                // Checkout needs a logged-in user; without one the drawer is still closed and only
                // a short toast appears.
                if (localStorage.getCurrentUser() != null)
                    startActivity(new Intent(this, CheckoutActivity.class));
                else
                    Toast.makeText(this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            });
        });

        setupDrawerContent(nvDrawer);

        orderPrice = findViewById(R.id.textView73);
        // Locale.US keeps a dot as the decimal separator whatever the device locale, so a stored
        // total of 12.5 shows as 12.50.
        orderPrice.setText(String.format(Locale.US,"%.2f", localStorage.getTotalPrice()));

        List<Cart> cartList = localStorage.getCartList();

        constraintLayout = findViewById(R.id.cart_constraint);
        // The bar is shown only when the stored cart holds at least one entry; GONE removes it
        // from the layout so it takes no space.
        if (cartList.size() > 0) {
            constraintLayout.setVisibility(View.VISIBLE);
        }
        else {
            constraintLayout.setVisibility(View.GONE);
        }

        Button orderButton = findViewById(R.id.button17);
        orderButton.setOnClickListener(v -> {
            if (localStorage.getCurrentUser() != null)
                startActivity(new Intent(this, CheckoutActivity.class));
            else
                Toast.makeText(this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        });

        favoriteList = new ArrayList<>();
        getFavoriteListFromDB();

        // A second check on the stored total: even if the cart still has entries, a total of 0
        // hides the bar again.
        if (localStorage.getTotalPrice() == 0 && localStorage.getTotalPrice() != null) {
            constraintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the current user's favorites (the user_id is posted) and keeps only those whose
     * user_id equals the stored current user. A JSONException ends
     * parsing at the failing entry, and matches stored before it remain stored.
     */
    private void getFavoriteListFromDB() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, favoriteDataUrl, response -> {
            try {
                // The body must be a JSON object with a "favorite" array; a missing key or a body
                // that is not an object throws JSONException before anything is stored.
                JSONObject res = new JSONObject(response);
                JSONArray jsonArray = res.getJSONArray("favorite");
                int count = jsonArray.length();
                for (int i = 0; i < count; i++) {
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
                    // getString never yields null, so when nobody is logged in (getParams then
                    // posts no user_id) the null current user matches no row and nothing is
                    // stored.
                    if (Objects.equals(localStorage.getCurrentUser(), favorite.getUser_id())) {
                        favoriteList.add(favorite);
                        // The list so far is serialized on every match: with three matching rows
                        // storage is written three times, and the last write holds all three.
                        String json = new Gson().toJson(favoriteList);
                        localStorage.setFavorites(json);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }, error -> {
            // A network or server error only shows the Volley error text; favoriteList and the
            // stored favorites are left as they were.
            Toast.makeText(this, error.toString().trim(), Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                // user_id is posted only when someone is logged in; otherwise the request body is
                // empty.
                if (localStorage.getCurrentUser() != null)
                    hashMap.put("user_id", localStorage.getCurrentUser());
                return hashMap;
            }
        };

        RequestQueue requestQueue = LocalStorage.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Loads every restaurant, keeps those in the chosen city whose cuisines fit the chosen
     * category, and binds the result to the RecyclerView once the response arrives.
     */
    private void getRestaurantList() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, restaurantListUrl, response -> {
            try {
                JSONObject res = new JSONObject(response);
                JSONArray jsonArray = res.getJSONArray("restaurant");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Restaurant restaurant = new Restaurant();
                    restaurant.setId(object.getString("id"));
                    restaurant.setName(object.getString("name"));
                    restaurant.setDeliveryPrice(object.getString("delivery_price"));
                    restaurant.setDescription(object.getString("description"));
                    restaurant.setImage(object.getString("image"));
                    restaurant.setStreet(object.getString("street"));
                    restaurant.setStreetNumber(object.getString("street_number"));
                    restaurant.setCity(object.getString("city"));
                    restaurant.setCuisines(object.getString("cuisines"));
                    restaurant.setFirst_time(object.getString("first_time"));
                    restaurant.setLikeCount(object.getString("likes"));
                    restaurant.setEnd_time(object.getString("end_time"));
                    restaurant.setPrice_level(object.getString("price_level"));
                    // Both filters are string checks: the city must equal the stored city exactly,
                    // then the category must appear as a substring of cuisines, so category "A"
                    // keeps cuisines "A, B". A category containing "Visi" admits every restaurant
                    // in the city.
                    if (restaurant.getCity().equals(localStorage.getChosenCity())) {
                        if (restaurant.getCuisines().contains(localStorage.getCategoryName())) {
                            restaurantList.add(restaurant);
                        }
                        else if (localStorage.getCategoryName().contains("Visi")){
                            restaurantList.add(restaurant);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter is attached after the try block, so it is built even when parsing fails
            // part-way and then shows only the restaurants added before the failing entry, or an
            // empty list.
            RecyclerView recyclerView = findViewById(R.id.recViewResList);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            RestaurantListAdapter adapter = new RestaurantListAdapter(this, restaurantList);
            recyclerView.setAdapter(adapter);
        }, error -> {
            // On a request error only a toast is shown and no adapter is attached, so the list
            // stays empty.
            Toast.makeText(this, error.toString().trim(), Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                // No filters are sent; the server is expected to return its full restaurant list.
                return new HashMap<>();
            }
        };

        RequestQueue requestQueue = LocalStorage.getRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    private void setupDrawerContent(NavigationView navigationView) {
        // Returning true makes NavigationView show the tapped item as selected.
        navigationView.setNavigationItemSelectedListener(
                menuItem -> {
                    selectDrawerItem(menuItem);
                    return true;
                });
    }

    /**
     * Each item id is tested independently. Every item except orders and logout requires a current
     * user. For a logged-in user, item_qr opens the QR scanner.
     */
    private void selectDrawerItem(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.item_profile) {
            if (localStorage.getCurrentUser() != null)
                startActivity(new Intent(this, ProfileActivity.class));
            else
                Toast.makeText(this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        }

        if (menuItem.getItemId() == R.id.item_orders) {
            // Orders open without a login check, unlike the neighbouring items.
            startActivity(new Intent(this, OrdersActivity.class));
        }

        if (menuItem.getItemId() == R.id.item_adress) {
            if (localStorage.getCurrentUser() != null) {
                startActivity(new Intent(this, AddressActivity.class));
                // Besides opening AddressActivity, this item records an address operation label in
                // LocalStorage, which no other item does.
                localStorage.setAddressOperation("Pasirinkite adresą");
            }
            else
                Toast.makeText(this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        }

        if (menuItem.getItemId() == R.id.item_payment) {
            if (localStorage.getCurrentUser() != null)
                startActivity(new Intent(this, PaymentMethodActivity.class));
            else
                Toast.makeText(this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        }

        if (menuItem.getItemId() == R.id.item_offers) {
            if (localStorage.getCurrentUser() != null)
                startActivity(new Intent(this, DiscountActivity.class));
            else
                Toast.makeText(this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        }

        if (menuItem.getItemId() == R.id.item_credits) {
            if (localStorage.getCurrentUser() != null)
                startActivity(new Intent(this, CreditsActivity.class));
            else
                Toast.makeText(this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        }

        if (menuItem.getItemId() == R.id.item_likes) {
            if (localStorage.getCurrentUser() != null)
                startActivity(new Intent(this, FavoriteActivity.class));
            else
                Toast.makeText(this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        }

        // The login test is part of the first condition, so a logged-out tap gets the toast and
        // never reaches the scanner branch.
        if (menuItem.getItemId() == R.id.item_qr && localStorage.getCurrentUser() == null) {
            Toast.makeText(this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        } else if (menuItem.getItemId() == R.id.item_qr) {
            startActivity(new Intent(RestaurantListActivity.this, QRScannerActivity.class));
        }

        if (menuItem.getItemId() == R.id.item_logout) {
            // Clears the user, cart and favorites before opening the splash screen; this activity
            // is not finished here.
            localStorage.deleteCurrentUser();
            localStorage.deleteCart();
            localStorage.deleteFavorites();
            startActivity(new Intent(this, SplashScreenActivity.class));
        }
    }

    @Override
    public void updateOrderPrice() {
        // Rewrites the price, shows the bar, then hides it again when the total is 0; removing the
        // last item, for example, leaves 0.00 and the bar disappears. invalidateOptionsMenu asks
        // the framework to rebuild the options menu.
        orderPrice.setText(String.format(Locale.US,"%.2f", localStorage.getTotalPrice()));
        constraintLayout.setVisibility(View.VISIBLE);
        if (localStorage.getTotalPrice() == 0) {
            invalidateOptionsMenu();
            constraintLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; the explicit finish and start then
        // send the user to RestaurantActivity rather than to whatever lies below on the back
        // stack.
        super.onBackPressed();
        finish();
        startActivity(new Intent(this, RestaurantActivity.class));
    }

}
