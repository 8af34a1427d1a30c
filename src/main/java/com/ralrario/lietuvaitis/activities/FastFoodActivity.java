/*
 * Shows the fast-food landing screen for the city stored in LocalStorage, with a categories row,
 * news and popular rows, a search box and a cart bar. onCreate wires the views and prepares
 * popularList, newsList and searchList, then starts getFastFoodList. Its Volley response fills the
 * three lists and only then creates the search, news and popular adapters. The search listener
 * filters searchAdapter once it exists and hides the browsing rows while text is present.
 * localStorage is shared by every handler for the chosen city, cart and user, and the drawer
 * routes through setupDrawerContent to selectDrawerItem.
 */
package com.ralrario.lietuvaitis.activities;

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

public class FastFoodActivity extends AppCompatActivity {
    /**
     * Endpoint for the list request, built once per instance from the shared server base.
     */
    private final String URL = LocalStorage.SERVER + "server/getFastFoodList.php";
    /**
     * Filled only by the response callback; both lists are created empty in onCreate before the
     * request starts.
     */
    private List<Restaurant> popularList,newsList;
    private List<Restaurant> searchList;
    /**
     * Null until the response callback runs, and it stays null after a network error, which is why
     * the search listener checks it.
     */
    private SearchAdapter searchAdapter;
    private LocalStorage localStorage;
    /**
     * Cart total text and its bar are fields because updateOrderPrice changes them after onCreate.
     */
    private TextView suma;
    private ConstraintLayout constraintLayout;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_food);

        TextView miestas = findViewById(R.id.textView5);
        TextView cartSize = findViewById(R.id.textView51);

        ImageView menuIcon = findViewById(R.id.imageView2);
        ImageView restoranai = findViewById(R.id.imageView18);

        TextView fastFoodText = findViewById(R.id.textView20);


        Button checkoutMenu = findViewById(R.id.button4);

        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);

        NavigationView navigationView = findViewById(R.id.navigation);

        // Must exist before the city, cart and user reads below.
        localStorage = new LocalStorage(FastFoodActivity.this);

        miestas.setText(localStorage.getChosenCity());

        // Finishes this screen and then opens FoodActivity, so the two screens replace each other
        // rather than stacking; finish does not stop the rest of this handler.
        restoranai.setOnClickListener(v -> {
            finish();
            Intent intent = new Intent(FastFoodActivity.this, FoodActivity.class);
            startActivity(intent);

        });

        fastFoodText.setOnClickListener(v -> {

        });


        List<Category> categoriesList = new ArrayList<>();

        // Both lists are built empty here, so the pairing loop below runs zero times and the
        // categories row receives an empty list.
        List<String> categoryTitles = new ArrayList<>();



        List<Integer> imageList = new ArrayList<>();



        // Titles and images are paired by index. imageList must be at least as long as
        // categoryTitles, or get(i) throws IndexOutOfBoundsException.
        for(int i = 0;i<categoryTitles.size();i++){
            Category category = new Category();
            category.setName(categoryTitles.get(i));
            category.setImage(imageList.get(i));
            categoriesList.add(category);
        }

        // Each tap opens the drawer, refreshes the cart count and reattaches the checkout handler,
        // so the drawer's checkout button has a listener only after this icon was tapped once.
        menuIcon.setOnClickListener(v -> {
            mDrawerLayout.openDrawer(Gravity.LEFT);
            cartSize.setText(localStorage.getCartSize());
            checkoutMenu.setOnClickListener(view -> {
                mDrawerLayout.close();
                // Checkout from the drawer needs a stored user; without one the drawer still
                // closes and a sign-in prompt appears.
                if(localStorage.getCurrentUser() != null) {
                    Intent intent = new Intent(FastFoodActivity.this, CheckoutActivity.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(FastFoodActivity.this,"Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
                }
            });
        });


        setupDrawerContent(navigationView);



        RecyclerView recyclerView = findViewById(R.id.recViewCategories);
        // Horizontal row. This recyclerView is captured by the search listener below and is a
        // different view from the local of the same name in getFastFoodList.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        CategoriesAdapter adapter = new CategoriesAdapter(this, categoriesList);
        recyclerView.setAdapter(adapter);
        // Created before getFastFoodList so its callback has lists to append to.
        popularList = new ArrayList<>();



        newsList = new ArrayList<>();



        SearchView searchView = findViewById(R.id.searchView);

        // Removes focus so the search field does not start focused.
        searchView.clearFocus();


        // constraintLayoutContent holds the browsing rows; tapping it takes focus from the search
        // field.
        ConstraintLayout constraintLayoutContent = findViewById(R.id.constraintContent);
        ConstraintLayout constraintLayoutSearch = findViewById(R.id.constraintSearch);

        constraintLayoutContent.setOnClickListener(v -> {
            searchView.clearFocus();
        });


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView, since filtering runs on
                // each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Non-empty text hides the content area and the categories row and shows results.
                // Empty text restores them but leaves the adapter filtered by the last text until
                // new text refilters it.
                if (!newText.isEmpty()) {
                    constraintLayoutSearch.setVisibility(View.VISIBLE);
                    constraintLayoutContent.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    // the adapter only exists once the list has been loaded
                    if (searchAdapter != null) {
                        searchAdapter.getFilter().filter(newText);
                    }
                }
                else {
                    constraintLayoutSearch.setVisibility(View.GONE);
                    constraintLayoutContent.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // True marks the text change as handled here.
                return true;
            }
        });


        searchList = new ArrayList<>();
        getFastFoodList();


        suma = findViewById(R.id.textView73);

        Button cartCheckout = findViewById(R.id.button17);
        constraintLayout =findViewById(R.id.cart_constraint);

        localStorage.getCartList();

        // Locale.US fixes the decimal point and two places: a total of 0 is shown as 0.00.
        suma.setText(String.format(Locale.US,"%.2f", localStorage.getTotalPrice()));

        // This bar's checkout button opens checkout without the stored-user check used in the
        // drawer.
        cartCheckout.setOnClickListener(v -> {
            Intent intent = new Intent(FastFoodActivity.this, CheckoutActivity.class);
            startActivity(intent);
        });


        // With an empty cart the total is 0 and the bar is hidden; any other total leaves it as
        // the layout shows it.
        if(localStorage.getTotalPrice() == 0 && localStorage.getTotalPrice() != null){
            constraintLayout.setVisibility(View.GONE);
        }


    }


    /**
     * Fetches all restaurants and keeps those whose city exactly matches the chosen city. Each
     * match goes to both the search and popular lists, and to news only when flagged.
     */
    private void getFastFoodList(){

        // The request queue comes from LocalStorage and is given the application context; errors
        // show their text in a toast and leave all three adapters uncreated.
        RequestQueue queue = LocalStorage.getRequestQueue(getApplicationContext());

        // POST whose response must be a JSON object holding a restaurant array.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, response -> {
            try {
                JSONObject reader = new JSONObject(response);
                JSONArray restaurantArray = reader.getJSONArray("restaurant");
                for (int i = 0; i < restaurantArray.length(); i++) {

                    JSONObject restaurantObject = restaurantArray.getJSONObject(i);
                    Restaurant restaurant = new Restaurant();


                    // getString throws JSONException when a key is missing, which ends the loop;
                    // restaurants already added stay in the lists.
                    restaurant.setId(restaurantObject.getString("id"));
                    restaurant.setName(restaurantObject.getString("name"));
                    restaurant.setDescription(restaurantObject.getString("description"));
                    restaurant.setImage(restaurantObject.getString("image"));
                    restaurant.setStreet(restaurantObject.getString("street"));
                    restaurant.setStreetNumber(restaurantObject.getString("street_number"));
                    restaurant.setCity(restaurantObject.getString("city"));
                    restaurant.setCuisines(restaurantObject.getString("cuisines"));
                    restaurant.setLikeCount(restaurantObject.getString("likes"));
                    restaurant.setPrice_level(restaurantObject.getString("price_level"));
                    // naujiena is kept as a string and compared to "1" below; any other value,
                    // such as "0" or "true", keeps the restaurant out of the news row.
                    restaurant.setNaujiena(restaurantObject.getString("naujiena"));





                    // String equals is case-sensitive, so a city differing by letter case or
                    // spacing drops the restaurant from all three rows.
                    if(restaurant.getCity().equals(localStorage.getChosenCity())) {
                        searchList.add(restaurant);
                        popularList.add(restaurant);
                        if(restaurant.getNaujiena().equals("1")) newsList.add(restaurant);

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after the try block, so all three rows show whatever was collected even if
            // parsing stopped early; this recyclerView is the results list, not the categories
            // row.
            RecyclerView recyclerView = findViewById(R.id.recViewSearch);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            searchAdapter = new SearchAdapter(this, searchList);
            recyclerView.setAdapter(searchAdapter);


            RecyclerView newsView = findViewById(R.id.recViewNews);
            // News row scrolls horizontally and shows only restaurants flagged "1".
            newsView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            NewsAdapter newsAdapter = new NewsAdapter(this, newsList);
            newsView.setAdapter(newsAdapter);


            // Popular holds every city match in server order; no sorting or ranking by likes
            // happens here.
            RecyclerView popularView = findViewById(R.id.recViewPopuliaru);
            popularView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            PopularAdapter popularAdapter = new PopularAdapter(this, popularList);
            popularView.setAdapter(popularAdapter);





        }, error -> Toast.makeText(FastFoodActivity.this,error.toString().trim(),Toast.LENGTH_SHORT).show()){
            @Override
            protected Map<String, String> getParams() {

                // No form fields are sent with the POST.
                return new HashMap<>();
            }
        };

        queue.add(stringRequest);
    }


    private void setupDrawerContent(NavigationView navigationView) {
        // Returning true marks the chosen item as selected in the drawer.
        navigationView.setNavigationItemSelectedListener(
                menuItem -> {
                    selectDrawerItem(menuItem);
                    return true;
                });

    }



    /**
     * Handles the tapped item through separate id checks. Most items need a stored user and
     * otherwise show the sign-in toast; the orders item opens without that check.
     */
    private void selectDrawerItem(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.item_profile) {
            if(localStorage.getCurrentUser() != null) {
                Intent intent = new Intent(FastFoodActivity.this, ProfileActivity.class);
                startActivity(intent);
            }else{
                Toast.makeText(FastFoodActivity.this,"Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }
        if (menuItem.getItemId() == R.id.item_orders) {
            Intent intent = new Intent(FastFoodActivity.this, OrdersActivity.class);
            startActivity(intent);
        }
        if (menuItem.getItemId() == R.id.item_adress) {

            if(localStorage.getCurrentUser() != null) {
                Intent intent = new Intent(FastFoodActivity.this, AddressActivity.class);
                startActivity(intent);
                // startActivity only queues the launch, so this value is stored before
                // AddressActivity is created.
                localStorage.setAddressOperation("Pasirinkite adresą");
            }else{
                Toast.makeText(FastFoodActivity.this,"Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }
        if (menuItem.getItemId() == R.id.item_payment) {
            if(localStorage.getCurrentUser() != null) {
                Intent intent = new Intent(FastFoodActivity.this, PaymentMethodActivity.class);
                startActivity(intent);
            }else{
                Toast.makeText(FastFoodActivity.this,"Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }
        if (menuItem.getItemId() == R.id.item_offers) {
            if(localStorage.getCurrentUser() != null) {
                Intent intent = new Intent(FastFoodActivity.this, DiscountActivity.class);
                startActivity(intent);
            }else{
                Toast.makeText(FastFoodActivity.this,"Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }
        if (menuItem.getItemId() == R.id.item_credits) {
            if(localStorage.getCurrentUser() != null) {
                Intent intent = new Intent(FastFoodActivity.this, CreditsActivity.class);
                startActivity(intent);
            }else{
                Toast.makeText(FastFoodActivity.this,"Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }
        if (menuItem.getItemId() == R.id.item_likes) {
            if(localStorage.getCurrentUser() != null) {
                Intent intent = new Intent(FastFoodActivity.this, FavoriteActivity.class);
                startActivity(intent);
            }else{
                Toast.makeText(FastFoodActivity.this,"Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }
        if (menuItem.getItemId() == R.id.item_qr) {
            if(localStorage.getCurrentUser() != null) {
                startActivity(new Intent(FastFoodActivity.this, QRScannerActivity.class));
            }else{
                Toast.makeText(FastFoodActivity.this,"Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }
        // Logout clears the stored user, cart and favourites, then opens the splash screen; this
        // activity is not finished here.
        if (menuItem.getItemId() == R.id.item_logout) {
            localStorage.deleteCurrentUser();
            localStorage.deleteCart();
            localStorage.deleteFavorites();
            Intent intent = new Intent(FastFoodActivity.this, SplashScreenActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Refreshes the total and shows the bar, then hides it again and refreshes the options menu
     * when the total is 0. For example, 7.005 is formatted with two places and the bar stays
     * visible.
     */
    public void updateOrderPrice(){
        suma.setText(String.format(Locale.US,"%.2f", localStorage.getTotalPrice()));
        constraintLayout.setVisibility(View.VISIBLE);
        if(localStorage.getTotalPrice() == 0){
            invalidateOptionsMenu();
            constraintLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calling finish after the default back handling ends this screen explicitly.
        finish();
    }
}
