/*
 * Shows a list of entertainment places of one type for the city saved in LocalStorage, together
 * with a search panel, a cart drawer and a cart total bar. onCreate reads the type and name from
 * the launching intent's extras, wires up the views, then calls getEntertainmentList. That
 * method's Volley response fills three shared lists and only then attaches their adapters. Until
 * the response arrives searchAdapter is null, so typing in the search box only switches panels.
 * The drawer menu and cart buttons open other activities, most of them behind a logged-in user
 * check, and updateOrderPrice refreshes the total bar from LocalStorage.
 */
package com.ralrario.lietuvaitis.activities;

import android.content.Intent;
import android.net.Uri;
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

public class EntActivity extends AppCompatActivity {
    private LocalStorage localStorage;
    private ConstraintLayout constraintLayout;
    private TextView suma;
    /**
     * Filled only by the response handler of getEntertainmentList; popularList and searchList
     * receive exactly the same items, while newsList receives a subset of them.
     */
    private List<Entertainment> popularList;
    private List<Entertainment> newsList;
    private List<Entertainment> searchList;
    private EntSearchAdapter searchAdapter;

    /**
     * Both stay null when the activity was started without extras; entType is then passed as-is to
     * getEntertainmentList.
     */
    private String entType, entName;
    /**
     * Base endpoint; getEntertainmentList appends the type as the query parameter "t".
     */
    private final String URL = LocalStorage.SERVER + "server/getEntertainmentList.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent);

        // Deklaravimai
        TextView cityTitle = findViewById(R.id.textView5);
        TextView cartSize = findViewById(R.id.textView51);
        TextView title = findViewById(R.id.textView20);
        ImageView backArrow = findViewById(R.id.imageView18);
        ImageView openCart = findViewById(R.id.imageView2);
        Button makeOrder = findViewById(R.id.button4);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation);
        localStorage = new LocalStorage(this);

        TextView entNameText = findViewById(R.id.textView13);

        // Extras supply the type used in the server query and the name shown in the header.
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            entType = extras.getString("type");
            entName = extras.getString("name");
            entNameText.setText(entName);
        }

        cityTitle.setText(localStorage.getChosenCity());
        // Baigias deklaravimai

        backArrow.setOnClickListener(v -> finish());

        // Paspaudus ant krepselio, isijungia navigacijos baras
        openCart.setOnClickListener(r -> {
            drawerLayout.openDrawer(Gravity.LEFT);
            // The cart size is read again on every opening, so the drawer shows the current cart
            // rather than the one present when onCreate ran.
            cartSize.setText(localStorage.getCartSize());
            // Registered anew on every drawer opening, replacing the previous listener, so the
            // checkout button only responds after the drawer has been opened once through
            // openCart.
            makeOrder.setOnClickListener(v -> {
                drawerLayout.close();
                if (localStorage.getCurrentUser() != null) {
                    Intent intentCheckout = new Intent(EntActivity.this, CheckoutActivity.class);
                    startActivity(intentCheckout);
                } else Toast.makeText(EntActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            });
        });
        // Navigacijos bar'o parametrai
        setupDrawerContent(navigationView);

        // Kategoriju sarasas
        List<Category> catList = new ArrayList<>();

        RecyclerView recyclerView = findViewById(R.id.recViewCategories);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new CategoriesAdapter(EntActivity.this, catList));

        // Paieskos vaidmuo

        SearchView searchView = findViewById(R.id.searchView);
        // Drops focus so the search field is not active when the screen opens.
        searchView.clearFocus();
        ConstraintLayout constraintContent = findViewById(R.id.constraintContent);
        ConstraintLayout constraintSearch = findViewById(R.id.constraintSearch);
        // Tapping the main content takes focus away from the search field.
        constraintContent.setOnClickListener(v -> searchView.clearFocus());

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView's default; filtering
                // already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A non-empty query swaps the normal content for the search panel; clearing the
                // text restores the normal content. For example, typing "a" shows the search
                // panel, and deleting it brings back the categories and lists.
                if (!newText.isEmpty()){
                    constraintSearch.setVisibility(View.VISIBLE);
                    constraintContent.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    // searchAdapter is assigned only inside the response handler of
                    // getEntertainmentList, so it is null until the list has arrived.
                    if (searchAdapter != null)
                        searchAdapter.getFilter().filter(newText);
                }
                else{
                    constraintSearch.setVisibility(View.GONE);
                    constraintContent.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // Returning true tells SearchView the change has been handled.
                return true;
            }
        });

        // Duomenu kelimas is duomenu bazes
        popularList = new ArrayList<>();
        newsList = new ArrayList<>();
        searchList = new ArrayList<>();
        getEntertainmentList(entType);
        // Duomenu kelimo galas

        // Uzsakymo kainos atvaizdavimas
        suma = findViewById(R.id.textView73);
        Button orderButton = findViewById(R.id.button17);
        constraintLayout = findViewById(R.id.cart_constraint);
        localStorage.getCartList();
        // Locale.US forces a dot as the decimal separator and two decimals, e.g. a total of 12.5
        // is shown as "12.50".
        suma.setText(String.format(Locale.US, "%.2f", localStorage.getTotalPrice()));
        orderButton.setOnClickListener(v -> {
            Intent intent = new Intent(EntActivity.this, CheckoutActivity.class);
            startActivity(intent);
        });

        if ((localStorage.getTotalPrice() == 0) && (localStorage.getTotalPrice() != null))
            // Pakeiciam atvaizdavima nuo "visible" iki "gone"
            constraintLayout.setVisibility(View.GONE);
    }

    private void getEntertainmentList(String entType){
        // Uri.encode escapes characters that are not valid in a query, e.g. a type "a b" is sent
        // as "t=a%20b".
        String url = URL+"?t="+Uri.encode(entType);

        // Volley runs this handler on the main thread, which is why it can touch views directly.
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            try {
                // converting response to json object
                JSONObject jsonObject = new JSONObject(response);

                // fetching the data from web service
                JSONArray jsonArray = jsonObject.getJSONArray("entertainment");

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject e = jsonArray.getJSONObject(i);

                    Entertainment entertainment = new Entertainment();
                    // getString throws JSONException when a key is missing, which ends the loop
                    // and jumps to the catch block.
                    entertainment.setId(e.getString("id"));
                    entertainment.setName(e.getString("name"));
                    entertainment.setDescription(e.getString("description"));
                    entertainment.setImage(e.getString("image"));
                    entertainment.setStreet(e.getString("street"));
                    entertainment.setStreetNumber(e.getString("street_number"));
                    entertainment.setCuisines(e.getString("cuisines"));
                    entertainment.setCity(e.getString("city"));
                    entertainment.setLikeCount(e.getString("likes"));
                    entertainment.setPrice_level(e.getString("price_level"));
                    entertainment.setNaujiena(e.getString("naujiena"));


                    // Only places whose city exactly equals the chosen city are kept; all other
                    // entries are dropped from every list.
                    if (entertainment.getCity().equals(localStorage.getChosenCity())) {
                        searchList.add(entertainment);
                        popularList.add(entertainment);
                        // A place with naujiena "1" ends up in all three lists, while one with "0"
                        // goes only into search and popular.
                        if (entertainment.getNaujiena().equals("1"))
                            newsList.add(entertainment);
                    }

                }
            } catch (JSONException e) {
                // Places parsed before the failure stay in the lists, and the adapters below are
                // still attached with that partial data.
                e.printStackTrace();
            }

            // The adapters are built only after the lists are filled; assigning searchAdapter here
            // is what enables filtering in onQueryTextChange.
            RecyclerView searchRv = findViewById(R.id.recViewSearch);
            searchRv.setLayoutManager(new LinearLayoutManager(this));
            searchAdapter = new EntSearchAdapter(EntActivity.this, searchList);
            searchRv.setAdapter(searchAdapter);

            RecyclerView newsRv = findViewById(R.id.recViewNews);
            newsRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            newsRv.setAdapter(new EntNewsAdapter(EntActivity.this, newsList));

            RecyclerView popularRv = findViewById(R.id.recViewPopuliaru);
            popularRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            popularRv.setAdapter(new EntPopularAdapter(EntActivity.this, popularList));

        }, error -> Toast.makeText(EntActivity.this, error.toString().trim(), Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                // No body parameters are sent; the type travels in the URL query instead.
                return new HashMap<>();
            }
        };
        // The app's one queue, bound to the application context rather than to the activity.
        LocalStorage.getRequestQueue(getApplicationContext()).add(request);

    }

    // JEI VARTOTOJAS SPAUDZIA TAM TIKRA MENIU ELEMENTA, ATLIKT TAM TIKRA VEIKSMA
    private void setupDrawerContent(NavigationView navigationView) {
        // Returning true marks the tapped item as selected in the navigation view.
        navigationView.setNavigationItemSelectedListener(
                item -> {
                    selectDrawerItem(item);
                    return true;
                });
    }

    /**
     * Each menu id is tested on its own. Most items need a logged-in user and otherwise only show
     * a toast. Orders opens with no login check.
     */
    private void selectDrawerItem(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.item_profile){
            if (localStorage.getCurrentUser() != null) {
                Intent intent = new Intent(EntActivity.this, ProfileActivity.class);
                startActivity(intent);
            } else Toast.makeText(EntActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        }
        if (menuItem.getItemId() == R.id.item_orders) {
            Intent intent = new Intent(EntActivity.this, OrdersActivity.class);
            startActivity(intent);
        }
        if (menuItem.getItemId() == R.id.item_adress) {
            if (localStorage.getCurrentUser() != null) {
                Intent intent = new Intent(EntActivity.this, AddressActivity.class);
                startActivity(intent);
                localStorage.setAddressOperation("Pasirinkite adresą");
            } else Toast.makeText(EntActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        }
        if (menuItem.getItemId() == R.id.item_payment) {
            if (localStorage.getCurrentUser() != null) {
                Intent intent = new Intent(EntActivity.this, PaymentMethodActivity.class);
                startActivity(intent);
            } else Toast.makeText(EntActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        }
        if (menuItem.getItemId() == R.id.item_offers) {
            if (localStorage.getCurrentUser() != null) {
                Intent intent = new Intent(EntActivity.this, DiscountActivity.class);
                startActivity(intent);
            } else Toast.makeText(EntActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        }
        if (menuItem.getItemId() == R.id.item_credits) {
            if (localStorage.getCurrentUser() != null) {
                Intent intent = new Intent(EntActivity.this, CreditsActivity.class);
                startActivity(intent);
            } else Toast.makeText(EntActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        }
        if (menuItem.getItemId() == R.id.item_likes) {
            if (localStorage.getCurrentUser() != null) {
                Intent intent = new Intent(EntActivity.this, FavoriteActivity.class);
                startActivity(intent);
            } else Toast.makeText(EntActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        }
        // The QR item checks the login first and opens the scanner only in the else branch, so a
        // logged-out user just gets a toast.
        if (menuItem.getItemId() == R.id.item_qr && localStorage.getCurrentUser() == null) {
            Toast.makeText(EntActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        } else if (menuItem.getItemId() == R.id.item_qr) {
            startActivity(new Intent(EntActivity.this, QRScannerActivity.class));
        }
        if (menuItem.getItemId() == R.id.item_logout) {
            // Logout clears the user, the cart and the favorites from LocalStorage before opening
            // the splash screen; this activity itself is not finished here.
            localStorage.deleteCurrentUser();
            localStorage.deleteCart();
            localStorage.deleteFavorites();

            Intent splashScreen = new Intent(EntActivity.this, SplashScreenActivity.class);
            startActivity(splashScreen);
        }
    }

    /**
     * Writes the current total into the bar and makes the bar visible, then hides it again when
     * the total is zero, e.g. after the last cart item is removed.
     */
    public void updateOrderPrice() {
        suma.setText(String.format(Locale.US, "%.2f", localStorage.getTotalPrice()));
        constraintLayout.setVisibility(View.VISIBLE);
        // invalidateOptionsMenu asks the framework to rebuild the options menu before the bar is
        // hidden.
        if (localStorage.getTotalPrice() == 0){
            invalidateOptionsMenu();
            // Pakeiciam atvaizdavima nuo "visible" iki "gone"
            constraintLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling already finishes the activity; finish() is called again right after
        // it.
        super.onBackPressed();
        finish();
    }

}
