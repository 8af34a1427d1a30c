/*
 * Builds the offers screen for the city held in LocalStorage: a fixed row of four categories, a
 * side drawer, a search panel, and two horizontal lists of restaurants fetched from the server.
 * onCreate wires the views and starts getOffersList. Its asynchronous response fills searchList,
 * popularList and newsList and only then attaches the adapters, so the lists stay empty and search
 * filters nothing until the reply arrives. The drawer routes through selectDrawerItem, where most
 * entries require a signed-in user. A cart bar shows the stored total, and updateOrderPrice
 * refreshes it and hides the bar at a zero total.
 */
package com.ralrario.lietuvaitis.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrario.lietuvaitis.QRScannerActivity;
import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.adapters.CategoriesAdapter;
import com.ralrario.lietuvaitis.adapters.NewsAdapter;
import com.ralrario.lietuvaitis.adapters.PopularAdapter;
import com.ralrario.lietuvaitis.adapters.SearchAdapter;
import com.ralrario.lietuvaitis.models.Category;
import com.ralrario.lietuvaitis.models.Restaurant;
import com.ralrario.lietuvaitis.utils.LocalStorage;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

    /*
     * Shows restaurant offers in the chosen city.
     */

public class OffersActivity extends AppCompatActivity {

    // URL of the web server to retrieve restaurant list.
    private final String URL = LocalStorage.SERVER + "app-server/getRestaurantList.php";
    // List of restaurants to display.
    private List<Restaurant> popularList, newsList, searchList;
    // Handles searching.
    private SearchAdapter searchAdapter;
    // Stores data locally.
    private LocalStorage localStorage;
    // Cart price count.
    private TextView suma;
    // Layout with cart details.
    private ConstraintLayout constraintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_offers);

        // --- Toolbar components ---
        TextView text = findViewById(R.id.textView5);
        ImageView img_back = findViewById(R.id.imageView18);
        TextView title = findViewById(R.id.textView20);
        // --- NavBar components ---
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation);
        ImageView img_menu = findViewById(R.id.imageView2);
        // cartSize and menuOrderButton sit inside the drawer and are filled in only when the
        // drawer is opened from img_menu.
        TextView cartSize = findViewById(R.id.textView51);
        Button menuOrderButton = findViewById(R.id.button4);

        // Initializes local storage.
        localStorage = new LocalStorage(OffersActivity.this);
        // Sets toolbar title.
        text.setText(localStorage.getChosenCity());

        // Backwards button pressed.
        img_back.setOnClickListener(view -> {
            // Finishes activity, so the user doesn't return to it after clicking back.
            finish();
            // Returns to the 'FoodActivity'.
            startActivity(new Intent(OffersActivity.this, FoodActivity.class));
        });

        title.setOnClickListener(view -> {

        });

        // Creates category names.
        String[] categories = new String[]{
                "Parduotuvės",
                "Pramogos",
                "Maistas",
                "Paslaugos"
        };

        // Sets category images.
        Integer[] category_images = {
                R.drawable.main_parduotuves,
                R.drawable.main_pramogos,
                R.drawable.main_maistas,
                R.drawable.main_paslaugos
        };
        // Initializes a list to display category names and images.
        List<Category> categoryList = new ArrayList<>();

        // Populates the categoryList with category names and images.
        for (int i = 0; i < categories.length; i++) {
            // Names and images are paired by index, so both arrays must keep the same order. The
            // loop runs over categories.length, so a shorter image array would throw
            // ArrayIndexOutOfBoundsException.
            Category category = new Category();
            category.setName(categories[i]);
            category.setImage(category_images[i]);
            categoryList.add(category);
        }

        // If the 'img_menu' is clicked.
        img_menu.setOnClickListener(view -> {
            drawer.openDrawer(Gravity.LEFT);
            // The cart count is reread on every opening, so it reflects items added since
            // onCreate.
            cartSize.setText(localStorage.getCartSize());
            // The order button gets its listener only after the drawer has been opened through
            // img_menu, and each opening replaces the previous listener. Checkout needs a
            // signed-in user; otherwise a toast asks the user to log in.
            menuOrderButton.setOnClickListener(v -> {
                drawer.close();
                if (localStorage.getCurrentUser() != null) {
                    startActivity(new Intent(OffersActivity.this, CheckoutActivity.class));
                } else
                    Toast.makeText(OffersActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            });
        });

        // Sets up the navigation view.
        setupDrawerContent(navigationView);

        // Initializes a categories RecyclerView.
        RecyclerView recView_Cat = findViewById(R.id.recViewCategories);
        // Horizontal scroll for the category row.
        recView_Cat.setLayoutManager(new LinearLayoutManager(OffersActivity.this, RecyclerView.HORIZONTAL, false));
        // Sets the CategoriesAdapter to display it as a RecyclerView.
        recView_Cat.setAdapter(new CategoriesAdapter(OffersActivity.this, categoryList));

        // Initializes the lists that display restaurants.
        popularList = new ArrayList<>();
        // These lists are created before getOffersList runs because its response appends to them.
        newsList = new ArrayList<>();

        SearchView searchView = findViewById(R.id.searchView);
        // The search field starts unfocused.
        searchView.clearFocus();

        ConstraintLayout constraintContent = findViewById(R.id.constraintContent);
        ConstraintLayout constraintSearch = findViewById(R.id.constraintSearch);

        // Tapping the content area drops focus from the search field.
        constraintContent.setOnClickListener(v -> searchView.clearFocus());

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling, since filtering
                // already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Any non-empty text, even one character, swaps the content and category row for
                // the search panel. Clearing the text swaps them back.
                if (!newText.isEmpty()) {
                    // Shows the search results and hides the other content
                    constraintSearch.setVisibility(View.VISIBLE);
                    constraintContent.setVisibility(View.GONE);
                    recView_Cat.setVisibility(View.GONE);
                    // Perform search and display restaurants
                    if (searchAdapter != null) {
                        // searchAdapter stays null until the server reply arrives, so typing
                        // earlier only changes visibility. The filter runs on the adapter built
                        // over searchList.
                        searchAdapter.getFilter().filter(newText);
                    }
                } else {
                    // Restore the original state when the text is empty
                    constraintSearch.setVisibility(View.GONE);
                    constraintContent.setVisibility(View.VISIBLE);
                    recView_Cat.setVisibility(View.VISIBLE);
                }
                // Returning true marks the change as handled.
                return true;
            }
        });

        // This list must exist before the request is sent, since the response adds the matching
        // restaurants to it.
        searchList = new ArrayList<>();

        // This call only queues the request, so onCreate continues before any restaurant data is
        // back.
        getOffersList();

        // --- Order layout components ---

        suma = findViewById(R.id.textView73);
        Button orderButton = findViewById(R.id.button17);
        constraintLayout = findViewById(R.id.cart_constraint);

        localStorage.getCartList();

        // Sets the formatted cart price in 'suma'.
        suma.setText(String.format(Locale.US, "%.2f", localStorage.getTotalPrice()));

        // If the orderButton is clicked.
        orderButton.setOnClickListener(view -> startActivity(new Intent(OffersActivity.this, CheckoutActivity.class)));

        // Hides the cart layout when the cart price is zero.
        if (localStorage.getTotalPrice() == 0 && localStorage.getTotalPrice() != null) {
            // The bar stays hidden while the total is zero. updateOrderPrice makes it visible
            // again once the total changes.
            constraintLayout.setVisibility(View.GONE);
        }
    }

    // Fetches list of restaurants.
    private void getOffersList() {

        // Sends a POST with no parameters and handles the reply in the listener. Each restaurant
        // in the "offers" array is kept only if its city equals the chosen city exactly.
        @SuppressLint("NotifyDataSetChanged") StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, response -> {
            try {
                JSONObject obj = new JSONObject(response);
                // The reply must be a JSON object holding an "offers" array. Otherwise
                // JSONException jumps to the catch and no restaurants are added.
                JSONArray getArray = obj.getJSONArray("offers");
                for (int i = 0; i < getArray.length(); i++) {
                    JSONObject offers = getArray.getJSONObject(i);
                    Restaurant restaurant = new Restaurant();
                    // getString throws when any of these keys is missing, which ends the loop.
                    // Restaurants added before that entry stay in the lists.
                    restaurant.setId(offers.getString("id"));
                    restaurant.setName(offers.getString("name"));
                    restaurant.setDescription(offers.getString("description"));
                    restaurant.setImage(offers.getString("image"));
                    restaurant.setStreet(offers.getString("street"));
                    restaurant.setStreetNumber(offers.getString("street_number"));
                    restaurant.setCity(offers.getString("city"));
                    restaurant.setCuisines(offers.getString("cuisines"));
                    restaurant.setLikeCount(offers.getString("likes"));
                    restaurant.setPrice_level(offers.getString("price_level"));
                    restaurant.setNaujiena(offers.getString("naujiena"));

                    // Check if the city of the current restaurant is equal to the chosen city
                    if (restaurant.getCity().equals(localStorage.getChosenCity())) {
                        // Add the restaurant to the searchList only if the cities match
                        searchList.add(restaurant);
                        // searchList and popularList receive the same restaurants in server order.
                        popularList.add(restaurant);
                        // Only the exact string "1" marks a new restaurant. Example: with three
                        // offers, two in the chosen city and one of those with naujiena "1",
                        // searchList and popularList hold two and newsList holds one.
                        if (restaurant.getNaujiena().equals("1")) {
                            newsList.add(restaurant);
                        }
                    }
                }
            } catch (JSONException e) {
                // After a parse failure, the adapters below are still built over whatever was
                // collected.
                e.printStackTrace();
            }

            // Initializes a RecyclerView to display the search results.
            RecyclerView recView_Search = findViewById(R.id.recViewSearch);
            // Search results scroll vertically, unlike the news and popular rows.
            recView_Search.setLayoutManager(new LinearLayoutManager(OffersActivity.this));
            // Assigning the field here is what lets onQueryTextChange start filtering.
            searchAdapter = new SearchAdapter(OffersActivity.this, searchList);
            recView_Search.setAdapter(searchAdapter);

            RecyclerView newsView = findViewById(R.id.recViewNews);
            newsView.setLayoutManager(new LinearLayoutManager(OffersActivity.this, RecyclerView.HORIZONTAL, false));
            newsView.setAdapter(new NewsAdapter(OffersActivity.this, newsList));
            RecyclerView popularView = findViewById(R.id.recViewPopuliaru);
            popularView.setLayoutManager(new LinearLayoutManager(OffersActivity.this, RecyclerView.HORIZONTAL, false));
            popularView.setAdapter(new PopularAdapter(OffersActivity.this, popularList));

        }, error -> Toast.makeText(OffersActivity.this, error.toString().trim(), Toast.LENGTH_SHORT).show()) {
            // No parameters are sent, so choosing the city is done on the device in the response
            // handler.
            @Override
            protected Map<String, String> getParams() {

                // Map to store the data to be sent to the server.
                return new HashMap<>();
            }

        };

        // The app's request queue.
        RequestQueue requestQueue = LocalStorage.getRequestQueue(getApplicationContext());
        // Adds the 'stringRequest' to the request queue.
        requestQueue.add(stringRequest);
    }

    // Sets up the navigation view.
    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                menuItem -> {
                    selectDrawerItem(menuItem);
                    // Returning true shows the item as selected.
                    return true;
                });
    }

    // Navigates to the corresponding destination when each item is clicked.
    @SuppressLint("NonConstantResourceId")
    private void selectDrawerItem(MenuItem menuItem) {
        // Each item id is checked in its own if, so only the branch matching the tapped item acts.
        // Every entry except orders and logout needs a signed-in user; otherwise a toast asks the
        // user to log in.
        if (menuItem.getItemId() == R.id.item_profile) {
            if(localStorage.getCurrentUser() != null) {
                startActivity(new Intent(OffersActivity.this, ProfileActivity.class));
            } else {
                Toast.makeText(OffersActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }

        if (menuItem.getItemId() == R.id.item_orders) {
            // Orders open without a login check.
            startActivity(new Intent(OffersActivity.this, OrdersActivity.class));
        }

        if (menuItem.getItemId() == R.id.item_adress) {
            if(localStorage.getCurrentUser() != null) {
                startActivity(new Intent(OffersActivity.this, AddressActivity.class));
                // startActivity only queues the launch, so this value is stored before
                // AddressActivity's onCreate runs on the same main thread.
                localStorage.setAddressOperation("Pasirinkite adresą");
            } else {
                Toast.makeText(OffersActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }

        if (menuItem.getItemId() == R.id.item_payment) {
            if(localStorage.getCurrentUser() != null) {
                startActivity(new Intent(OffersActivity.this, PaymentMethodActivity.class));
            } else {
                Toast.makeText(OffersActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }

        if (menuItem.getItemId() == R.id.item_offers) {
            if(localStorage.getCurrentUser() != null) {
                startActivity(new Intent(OffersActivity.this, DiscountActivity.class));
            } else {
                Toast.makeText(OffersActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }

        if (menuItem.getItemId() == R.id.item_credits) {
            if(localStorage.getCurrentUser() != null) {
                startActivity(new Intent(OffersActivity.this, CreditsActivity.class));
            } else {
                Toast.makeText(OffersActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }

        if (menuItem.getItemId() == R.id.item_likes) {
            if(localStorage.getCurrentUser() != null) {
                startActivity(new Intent(OffersActivity.this, FavoriteActivity.class));
            } else {
                Toast.makeText(OffersActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }

        // The QR entry tests for a missing user in the first condition and opens the scanner in
        // the else-if.
        if (menuItem.getItemId() == R.id.item_qr && localStorage.getCurrentUser() == null) {
            Toast.makeText(OffersActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        } else if (menuItem.getItemId() == R.id.item_qr) {
            startActivity(new Intent(OffersActivity.this, QRScannerActivity.class));
        }

        if (menuItem.getItemId() == R.id.item_logout) {
            // Clears the user, cart and favorites, then opens SplashScreenActivity without
            // finishing this activity.
            localStorage.deleteCurrentUser();
            localStorage.deleteCart();
            localStorage.deleteFavorites();
            startActivity(new Intent(OffersActivity.this, SplashScreenActivity.class));
        }
    }

    // Updates the displayed cart price.
    public void updateOrderPrice() {
        // Locale.US keeps a dot as the decimal separator, so 12.5 becomes "12.50".
        String price = String.format(Locale.US, "%.2f", localStorage.getTotalPrice());
        suma.setText(price);
        // The bar is shown first so that a hidden bar reappears once the cart has items. The zero
        // check below hides it again.
        constraintLayout.setVisibility(View.VISIBLE);

        if (localStorage.getTotalPrice() == 0) {
            // At a zero total, invalidateOptionsMenu asks for the options menu to be rebuilt.
            invalidateOptionsMenu();
            constraintLayout.setVisibility(View.GONE);
        }
    }

    // Closes the activity when going back.
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
