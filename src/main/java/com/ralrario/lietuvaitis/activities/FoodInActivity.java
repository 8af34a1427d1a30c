/*
 * Builds a food-listing screen for the city held in LocalStorage. The screen has a fixed
 * horizontal category strip, news and popular carousels, a search list, a cart drawer and a bottom
 * order bar showing the cart total. onCreate wires the views and listeners, then getFoodList
 * fetches the list from the server with Volley. Its response fills the three list fields and only
 * then creates the adapters, so searchAdapter stays null until the reply arrives. Drawer menu taps
 * go through setupDrawerContent to selectDrawerItem, and updateOrderPrice re-reads the total from
 * LocalStorage into views that onCreate stores in fields.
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
import com.ralrario.lietuvaitis.adapters.EntNewsAdapter;
import com.ralrario.lietuvaitis.adapters.EntPopularAdapter;
import com.ralrario.lietuvaitis.adapters.EntSearchAdapter;
import com.ralrario.lietuvaitis.models.Category;
import com.ralrario.lietuvaitis.models.Entertainment;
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

public class FoodInActivity extends AppCompatActivity {

    private LocalStorage localStorage;
    /**
     * Endpoint built by appending the path to LocalStorage.SERVER; onCreate fetches it once.
     */
    private final String URL = LocalStorage.SERVER + "server/getFoodList.php";
    /**
     * The three lists are created in onCreate before getFoodList runs, and only its response
     * appends to them. searchList and popularList receive every entry of the chosen city; newsList
     * receives only those whose naujiena is "1".
     */
    private List<Entertainment> newsList;
    private List<Entertainment> popularList;
    private List<Entertainment> searchList;
    /**
     * Null until the food list response arrives; the search listener skips filtering while it is
     * null.
     */
    private EntSearchAdapter searchAdapter;
    /**
     * Both are set in onCreate and reused by updateOrderPrice to show the total and to hide or
     * show the order bar.
     */
    private TextView suma;
    private ConstraintLayout constraintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_in);

        TextView chosenCity = findViewById(R.id.textView5);
        TextView numberOfProducts = findViewById(R.id.textView51);
        TextView title = findViewById(R.id.textView20);
        ImageView back = findViewById(R.id.imageView18);
        ImageView cart = findViewById(R.id.imageView2);

        Button checkoutBtn = findViewById(R.id.button4);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation);

        localStorage = new LocalStorage(this);

        String city = localStorage.getChosenCity();
        chosenCity.setText(city);

        // Back finishes this screen and opens FoodActivity as a new activity rather than returning
        // through the back stack.
        back.setOnClickListener(v -> {
            finish();
            startActivity(new Intent(FoodInActivity.this, FoodActivity.class));
        });

        title.setOnClickListener(v -> {

        });

        // Categories come from two parallel lists matched by index, so name i gets image i; index
        // 2, for example, pairs "Pieno gaminiai" with category_lietuviu. The loop runs over
        // name.size(), so img needs at least as many entries as name.
        List<Category> list = new ArrayList<>();
        List<String> name = new ArrayList<>();
        name.add("Visi");
        name.add("Daržovės ir vaisia");
        name.add("Pieno gaminiai");
        name.add("Mėsa");
        name.add("Žuvis");

        List<Integer> img = new ArrayList<>();
        img.add(R.drawable.category_visi);
        img.add(R.drawable.category_salotos);
        img.add(R.drawable.category_lietuviu);
        img.add(R.drawable.category_didkepsnis);
        img.add(R.drawable.category_juros);

        for (int i = 0; i < name.size(); i++) {
            Category category = new Category();
            category.setName(name.get(i));
            category.setImage(img.get(i));
            list.add(category);
        }

        // Each time the drawer opens, the product count is refreshed. The checkout button's
        // listener is attached here, so the button does nothing until the cart icon has been
        // tapped once, and each tap replaces the listener. Checkout then needs a logged-in user;
        // otherwise a toast asks the user to sign in.
        cart.setOnClickListener(v -> {
            drawer.openDrawer(Gravity.LEFT);
            numberOfProducts.setText(localStorage.getCartSize());
            checkoutBtn.setOnClickListener(v1 -> {
                drawer.close();
                if (localStorage.getCurrentUser() != null) {
                    startActivity(new Intent(FoodInActivity.this, CheckoutActivity.class));
                } else {
                    Toast.makeText(FoodInActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
                }
            });
        });

        setupDrawerContent(navigationView);

        // The category strip scrolls horizontally and is hidden together with the content while
        // the search query is non-empty.
        RecyclerView rv = findViewById(R.id.recViewCategories);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(new CategoriesAdapter(this, list));


        popularList = new ArrayList<>();
        newsList = new ArrayList<>();

        SearchView searchView = findViewById(R.id.searchView);
        // Clearing focus at start keeps the keyboard from opening on entry; tapping the content
        // area clears it again.
        searchView.clearFocus();
        ConstraintLayout clContent = findViewById(R.id.constraintContent);
        ConstraintLayout clSearch = findViewById(R.id.constraintSearch);

        clContent.setOnClickListener(v -> searchView.clearFocus());

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; results
                // update on every text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query swaps back to the content view; any other text shows the search
                // panel and filters searchAdapter. Typing before the server reply switches panels
                // but filters nothing, because the adapter does not exist yet.
                if (newText.isEmpty()) {
                    clSearch.setVisibility(View.GONE);
                    clContent.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.VISIBLE);
                } else {
                    clSearch.setVisibility(View.VISIBLE);
                    clContent.setVisibility(View.GONE);
                    rv.setVisibility(View.GONE);
                    if (searchAdapter != null)
                        searchAdapter.getFilter().filter(newText);
                }

                return true;
            }
        });
        searchList = new ArrayList<>();

        // Asynchronous: the call returns at once, and the carousels are filled later in the
        // response callback.
        getFoodList();

        suma = findViewById(R.id.textView73);

        Button order = findViewById(R.id.button17);
        constraintLayout = findViewById(R.id.cart_constraint);

        localStorage.getCartList();

        // Locale.US forces a dot separator and two decimals, so a total of 12.5 is shown as
        // "12.50".
        suma.setText(String.format(Locale.US, "%.2f", localStorage.getTotalPrice()));

        order.setOnClickListener(v -> startActivity(new Intent(this, CheckoutActivity.class)));

        // The bar is hidden only when a total exists and equals 0. The null check keeps the
        // comparison from unboxing a null.
        if (localStorage.getTotalPrice() != null && localStorage.getTotalPrice() == 0)
            constraintLayout.setVisibility(View.GONE);

    }

    private void getFoodList() {
        // Volley delivers the response on the main thread, so the callback can touch views
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, response -> {

            try {

                JSONObject jsonObject = new JSONObject(response);
                // The reply must be an object with a "market" array, and each element needs every
                // key read below; otherwise getString throws and the loop stops.
                JSONArray jsonArray = jsonObject.getJSONArray("market");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    Entertainment entertainment = new Entertainment();
                    entertainment.setId(jo.getString("id"));
                    entertainment.setName(jo.getString("name"));
                    entertainment.setDescription(jo.getString("description"));
                    entertainment.setImage(jo.getString("image"));
                    entertainment.setStreet(jo.getString("street"));
                    entertainment.setStreetNumber(jo.getString("street_number"));
                    entertainment.setCity(jo.getString("city"));
                    entertainment.setLikeCount(jo.getString("likes"));
                    entertainment.setPrice_level(jo.getString("price_level"));
                    entertainment.setNaujiena(jo.getString("naujiena"));

                    // The city match is an exact, case-sensitive equals against the stored chosen
                    // city; entries from other cities are dropped from all three lists.
                    if (entertainment.getCity().equals(localStorage.getChosenCity())) {
                        searchList.add(entertainment);
                        popularList.add(entertainment);
                        if (entertainment.getNaujiena().equals("1")) {
                            newsList.add(entertainment);
                        }
                    }
                }

            } catch (JSONException e) {
                // On a parse error the entries added before it stay in the lists, and the adapters
                // below are still built from them.
                e.printStackTrace();
                Toast.makeText(FoodInActivity.this, "Įvyko klaida, bandykite dar kartą", Toast.LENGTH_SHORT).show();
            }

            // Adapters are created only here, after parsing, so the lists show nothing until the
            // reply arrives. On a network error this block never runs and searchAdapter stays
            // null.
            RecyclerView searchRv = findViewById(R.id.recViewSearch);
            searchRv.setLayoutManager(new LinearLayoutManager(this));
            searchAdapter = new EntSearchAdapter(this, searchList);
            searchRv.setAdapter(searchAdapter);

            RecyclerView rv = findViewById(R.id.recViewNews);
            rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            rv.setAdapter(new EntNewsAdapter(this, newsList));

            rv = findViewById(R.id.recViewPopuliaru);
            rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            rv.setAdapter(new EntPopularAdapter(this, popularList));

        }, error -> {

            // Shows the Volley error's text as a toast and leaves the lists and adapters
            // untouched.
            Toast.makeText(FoodInActivity.this, error.toString().trim(), Toast.LENGTH_SHORT).show();

        }) {


            @Override
            protected Map<String, String> getParams() {

                // No request parameters are supplied.
                return new HashMap<>();
            }
        };


        // Every call uses the app's one queue.
        RequestQueue requestQueue = LocalStorage.getRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);

    }

    private void setupDrawerContent(NavigationView navigationView) {
        // Returning true marks the tapped item as selected in the navigation view.
        navigationView.setNavigationItemSelectedListener(
                menuItem -> {
                    selectDrawerItem(menuItem);
                    return true;
                }
        );
    }

    private void selectDrawerItem(MenuItem menuItem) {
        // Each menu id is tested by its own if. Every destination except orders and logout first
        // needs a logged-in user and otherwise shows the sign-in toast.
        if (menuItem.getItemId() == R.id.item_profile) {
            if (localStorage.getCurrentUser() != null) {
                startActivity(new Intent(FoodInActivity.this, ProfileActivity.class));
            } else {
                Toast.makeText(FoodInActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }

        if (menuItem.getItemId() == R.id.item_orders) {
            startActivity(new Intent(FoodInActivity.this, OrdersActivity.class));
        }

        // Setting the operation to "Pasirinkite adresą" puts LocationActivity and
        // LocationFormActivity into select mode. In that mode they keep the address in
        // LocalStorage and lead back to checkout instead of saving to the server.
        if (menuItem.getItemId() == R.id.item_adress) {
            if (localStorage.getCurrentUser() != null) {
                startActivity(new Intent(FoodInActivity.this, AddressActivity.class));
                localStorage.setAddressOperation("Pasirinkite adresą");
            } else {
                Toast.makeText(FoodInActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }

        if (menuItem.getItemId() == R.id.item_payment) {
            if (localStorage.getCurrentUser() != null) {
                startActivity(new Intent(FoodInActivity.this, PaymentMethodActivity.class));
            } else {
                Toast.makeText(FoodInActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }

        if (menuItem.getItemId() == R.id.item_offers) {
            if (localStorage.getCurrentUser() != null) {
                startActivity(new Intent(FoodInActivity.this, DiscountActivity.class));
            } else {
                Toast.makeText(FoodInActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }

        if (menuItem.getItemId() == R.id.item_credits) {
            if (localStorage.getCurrentUser() != null) {
                startActivity(new Intent(FoodInActivity.this, CreditsActivity.class));
            } else {
                Toast.makeText(FoodInActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }
        if (menuItem.getItemId() == R.id.item_likes) {
            if (localStorage.getCurrentUser() != null) {
                startActivity(new Intent(FoodInActivity.this, FavoriteActivity.class));
            } else {
                Toast.makeText(FoodInActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }
        if (menuItem.getItemId() == R.id.item_qr) {
            if (localStorage.getCurrentUser() == null) {
                Toast.makeText(this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
            else
                startActivity(new Intent(FoodInActivity.this, QRScannerActivity.class));
        }
        // Logout clears the user, the cart and the favorites before starting the splash screen;
        // this activity is not finished.
        if (menuItem.getItemId() == R.id.item_logout) {
            localStorage.deleteCurrentUser();
            localStorage.deleteCart();
            localStorage.deleteFavorites();
            startActivity(new Intent(FoodInActivity.this, SplashScreenActivity.class));
        }
    }

    /**
     * Shows the bar first, then hides it again and invalidates the options menu when the total is
     * 0. It must run after onCreate, since it uses suma and constraintLayout.
     */
    public void updateOrderPrice() {
        suma.setText(String.format(Locale.US, "%.2f", localStorage.getTotalPrice()));
        constraintLayout.setVisibility(View.VISIBLE);
        if (localStorage.getTotalPrice() == 0) {
            invalidateOptionsMenu();
            constraintLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
