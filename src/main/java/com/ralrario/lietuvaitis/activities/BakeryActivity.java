/*
 * Home screen for bakeries in the city chosen in LocalStorage. onCreate builds a one-item "Visi"
 * category strip and wires the search field, the side drawer with the cart and navigation menu,
 * and the bottom cart bar. getBakeryList then fetches every bakery from the server. Its response
 * handler puts those whose city equals the chosen city into both the search and popular lists and
 * adds those flagged naujiena "1" to the news list. Only then does it create the SearchAdapter
 * that the search listener filters. The cart bar shows the stored total, is hidden while that
 * total is zero, and updateOrderPrice refreshes it.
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

public class BakeryActivity extends AppCompatActivity {

    private final String URL = LocalStorage.SERVER + "server/getBakeryList.php";
    private LocalStorage localStorage;
    /**
     * searchList and popularList receive the same restaurants; newsList holds a subset of them.
     */
    private List<Restaurant> searchList, popularList, newsList;
    /**
     * Null until the server reply arrives; the search listener checks for this before it filters.
     */
    private SearchAdapter searchAdapter;
    private TextView suma;
    /**
     * Bottom cart bar, shown only while the stored total is not zero.
     */
    private ConstraintLayout constraintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bakery);

        TextView district = findViewById(R.id.textView5);

        TextView cartNumber = findViewById(R.id.textView51);
        TextView title = findViewById(R.id.textView20);
        ImageView returnButton = findViewById(R.id.imageView18);
        ImageView openCart_icon = findViewById(R.id.imageView2);

        Button checkoutCart = findViewById(R.id.button4);

        DrawerLayout mDrawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation);

        localStorage = new LocalStorage(BakeryActivity.this);
        district.setText(localStorage.getChosenCity());

        // Finishes and starts FoodActivity fresh instead of going back through the back stack.
        returnButton.setOnClickListener(v -> {
            finish();
            startActivity(new Intent(BakeryActivity.this, FoodActivity.class));
        });

        title.setOnClickListener(v -> {
        });

        // Names and images are parallel lists read with the same index, so they must stay the same
        // length; each holds one entry here.
        List<Category> categoryList = new ArrayList<>();

        List<String> categoryName = new ArrayList<>();
        categoryName.add("Visi");

        List<Integer> categoryImage = new ArrayList<>();
        categoryImage.add(R.drawable.category_visi);

        for(int i=0; i<categoryName.size(); i++){
            Category category = new Category();
            category.setName(categoryName.get(i));
            category.setImage(categoryImage.get(i));

            categoryList.add(category);
        }

        openCart_icon.setOnClickListener(v -> {

            mDrawer.openDrawer(Gravity.LEFT);
            // The count is refreshed each time the drawer is opened, not while it stays open.
            cartNumber.setText(localStorage.getCartSize());

            // Registered again on every drawer opening; setOnClickListener replaces the earlier
            // listener, so only one is active at a time.
            checkoutCart.setOnClickListener(v1 -> {

                mDrawer.close();

                // Checkout from the drawer requires a signed-in user; the bottom order button
                // makes no such check.
                if(localStorage.getCurrentUser() != null) {
                    Intent intent = new Intent(BakeryActivity.this, CheckoutActivity.class);
                    startActivity(intent);
                }else
                    Toast.makeText(BakeryActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            });

        });

        setupDrawerContent(navigationView);

        RecyclerView recyclerView = findViewById(R.id.recViewCategories);
        recyclerView.setLayoutManager(new LinearLayoutManager(BakeryActivity.this, RecyclerView.HORIZONTAL, false));

        CategoriesAdapter categoriesAdapter = new CategoriesAdapter(BakeryActivity.this, categoryList);
        recyclerView.setAdapter(categoriesAdapter);

        popularList = new ArrayList<>();
        newsList = new ArrayList<>();

        SearchView searchView = findViewById(R.id.searchView);
        // The search field starts without focus.
        searchView.clearFocus();

        ConstraintLayout constraintContent = findViewById(R.id.constraintContent);
        ConstraintLayout constraintSearch = findViewById(R.id.constraintSearch);

        // Tapping the content area takes focus away from the search field.
        constraintContent.setOnClickListener(v -> searchView.clearFocus());

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView, since results already
                // follow each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Any non-empty text swaps the content panel and the category strip for the search
                // panel; clearing the text swaps them back.
                if(!newText.isEmpty()) {
                    constraintSearch.setVisibility(View.VISIBLE);
                    constraintContent.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    // Typing before the reply arrives only switches panels; no filtering runs
                    // until searchAdapter exists.
                    if (searchAdapter != null)
                        searchAdapter.getFilter().filter(newText);
                }else{
                    constraintSearch.setVisibility(View.GONE);
                    constraintContent.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

                // Returning true marks the change as handled.
                return true;
            }
        });

        searchList = new ArrayList<>();

        getBakeryList();

        suma = findViewById(R.id.textView73);

        Button orderButton = findViewById(R.id.button17);

        constraintLayout = findViewById(R.id.cart_constraint);

        localStorage.getCartList();

        // Locale.US formats with a dot, for example 12.5 shows as "12.50".
        suma.setText(String.format(Locale.US, "%.2f", localStorage.getTotalPrice()));

        orderButton.setOnClickListener(v -> {
                Intent intent = new Intent(BakeryActivity.this, CheckoutActivity.class);
                startActivity(intent);
        });

        // At startup the bar is hidden when the stored total is exactly zero, the same rule
        // updateOrderPrice applies later.
        if(localStorage.getTotalPrice() == 0.0 && localStorage.getTotalPrice() != null)
            constraintLayout.setVisibility(View.GONE);
    }

    private void getBakeryList(){

        // Posted with an empty parameter map, so the full list comes back and filtering by city
        // happens in this handler.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, response -> {

            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("restaurant");
                for (int i=0; i<jsonArray.length(); i++){
                    JSONObject object = jsonArray.getJSONObject(i);
                    Restaurant restaurant = new Restaurant();

                    restaurant.setId(object.getString("id"));
                    restaurant.setName(object.getString("name"));
                    restaurant.setDescription(object.getString("description"));
                    restaurant.setImage(object.getString("image"));
                    restaurant.setStreet(object.getString("street"));
                    restaurant.setStreetNumber(object.getString("street_number"));
                    restaurant.setCity(object.getString("city"));
                    restaurant.setCuisines(object.getString("cuisines"));
                    restaurant.setLikeCount(object.getString("likes"));
                    restaurant.setPrice_level(object.getString("price_level"));
                    restaurant.setNaujiena(object.getString("naujiena"));

                    // The city must match exactly, case included, since String.equals compares it
                    // with the chosen city.
                    if(restaurant.getCity().equals(localStorage.getChosenCity())) {
                        searchList.add(restaurant);
                        popularList.add(restaurant);

                        // Only the exact string "1" marks a bakery as new.
                        if(restaurant.getNaujiena().equals("1"))
                            newsList.add(restaurant);
                    }


                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(BakeryActivity.this, "Įvyko klaida, bandykite dar kartą", Toast.LENGTH_SHORT).show();
            }

                // The adapters are created after the try block, so after a parse error the lists
                // still show the entries read before it.
                RecyclerView recyclerView = findViewById(R.id.recViewSearch);
                recyclerView.setLayoutManager(new LinearLayoutManager(BakeryActivity.this));
                searchAdapter = new SearchAdapter(BakeryActivity.this, searchList);
                recyclerView.setAdapter(searchAdapter);

                RecyclerView newsView = findViewById(R.id.recViewNews);
                newsView.setLayoutManager(new LinearLayoutManager(BakeryActivity.this, RecyclerView.HORIZONTAL, false));
                newsView.setAdapter(new NewsAdapter(BakeryActivity.this, newsList));
                RecyclerView popularView = findViewById(R.id.recViewPopuliaru);
                popularView.setLayoutManager(new LinearLayoutManager(BakeryActivity.this, RecyclerView.HORIZONTAL, false));
                popularView.setAdapter(new PopularAdapter(BakeryActivity.this, popularList));
        }, error -> Toast.makeText(BakeryActivity.this, error.toString().trim(), Toast.LENGTH_SHORT).show()) {

                @Override
                protected Map<String, String> getParams(){

                    return new HashMap<>();
                }
            };

            RequestQueue requestQueue = LocalStorage.getRequestQueue(getApplicationContext());
            requestQueue.add(stringRequest);
    }

    private void setupDrawerContent(NavigationView navigationView) {
        // Returning true makes the NavigationView show the tapped item as selected.
        navigationView.setNavigationItemSelectedListener(
                menuItem -> {
                    selectDrawerItem(menuItem);
                    return true;
                });
    }

    /**
     * Each item is matched with a separate if rather than else-if. Profile, addresses, payment,
     * offers, credits, favorites and QR need a signed-in user and show a sign-in prompt otherwise;
     * orders and logout open without that check.
     */
    private void selectDrawerItem(MenuItem menuItem) {

        if(menuItem.getItemId() == R.id.item_profile){
            if(localStorage.getCurrentUser() != null)
            startActivity(new Intent(BakeryActivity.this, ProfileActivity.class));
            else
                Toast.makeText(BakeryActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        }

        if(menuItem.getItemId() == R.id.item_orders){
            startActivity(new Intent(BakeryActivity.this, OrdersActivity.class));
        }

        if(menuItem.getItemId() == R.id.item_adress){
            if(localStorage.getCurrentUser() != null){
                startActivity(new Intent(BakeryActivity.this, AddressActivity.class));
                // Marks the address screen as opened for choosing an address, which makes its back
                // navigation return to the main menu.
                localStorage.setAddressOperation("Pasirinkite adresą");
            }
            else
                Toast.makeText(BakeryActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        }

        if(menuItem.getItemId() == R.id.item_payment){
            if(localStorage.getCurrentUser() != null)
            startActivity(new Intent(BakeryActivity.this, PaymentMethodActivity.class));
            else
                Toast.makeText(BakeryActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        }

        if(menuItem.getItemId() == R.id.item_offers){
            if(localStorage.getCurrentUser() != null)
            startActivity(new Intent(BakeryActivity.this, DiscountActivity.class));
            else
                Toast.makeText(BakeryActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        }

        if(menuItem.getItemId() == R.id.item_credits){
            if(localStorage.getCurrentUser() != null)
            startActivity(new Intent(BakeryActivity.this, CreditsActivity.class));
            else
                Toast.makeText(BakeryActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        }

        if(menuItem.getItemId() == R.id.item_likes){
            if(localStorage.getCurrentUser() != null)
            startActivity(new Intent(BakeryActivity.this, FavoriteActivity.class));
            else
                Toast.makeText(BakeryActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        }

        // The missing-user case is tested first, so the scanner opens only for a signed-in user.
        if(menuItem.getItemId() == R.id.item_qr && localStorage.getCurrentUser() == null){
            Toast.makeText(BakeryActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        } else if (menuItem.getItemId() == R.id.item_qr) {
            startActivity(new Intent(BakeryActivity.this, QRScannerActivity.class));
        }

        if(menuItem.getItemId() == R.id.item_logout){
            // Clears the user, cart and favorites before the splash screen starts; this activity
            // is not finished here.
            localStorage.deleteCurrentUser();
            localStorage.deleteCart();
            localStorage.deleteFavorites();
            startActivity(new Intent(BakeryActivity.this, SplashScreenActivity.class));
        }

    }

    /**
     * Public so code holding a BakeryActivity reference can refresh the bar after the cart
     * changes; the bar is shown first and hidden again when the total has dropped to zero.
     */
    public void updateOrderPrice(){

        suma.setText(String.format(Locale.US, "%.2f", localStorage.getTotalPrice()));
        constraintLayout.setVisibility(View.VISIBLE);
        if(localStorage.getTotalPrice() == 0.0){
            // Asks the system to rebuild the options menu.
            invalidateOptionsMenu();
            constraintLayout.setVisibility(View.GONE);
        }

    }

    //Whenever back button is clicked, this happens
    @Override
    public void onBackPressed() {
        // super already finishes the activity, and finish is then called a second time.
        super.onBackPressed();
        finish();
    }

}
