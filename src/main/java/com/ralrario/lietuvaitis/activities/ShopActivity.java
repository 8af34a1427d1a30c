/*
 * Shows the shops of one category in the user's chosen city, with a side drawer, a search box and
 * a cart total bar. onCreate reads the category type and title from the intent extras, wires the
 * views, then calls getShopList. getShopList sends one Volley GET, and its response callback fills
 * popularList, newsList and searchList and attaches their adapters. The search listener can only
 * filter once that callback has created searchAdapter, so typing before the response arrives just
 * switches between layouts. updateOrderPrice refreshes the cart total that onCreate first writes.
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

public class ShopActivity extends AppCompatActivity {
    /**
     * Holds stored app state and gives access to the shared request queue; it is created in
     * onCreate before any listener or request reads it.
     */
    private LocalStorage localStorage;
    /**
     * Category sent to the server as the t query value; it stays null when the intent carries no
     * extras.
     */
    private String entType;
    private String entName;
    /**
     * Base endpoint; getShopList appends the encoded type as the query string.
     */
    private final String URL =LocalStorage.SERVER + "server/getShopList.php";
    /**
     * Null until the shop list response arrives; the search listener checks for that before
     * filtering.
     */
    private EntSearchAdapter searchAdapter;
    /**
     * Filled only inside the response callback: each shop in the chosen city goes into popularList
     * and searchList, and also into newsList when its naujiena value is "1".
     */
    private List<Entertainment> popularList, newsList, searchList;
    /**
     * Bottom cart bar, hidden while the stored cart total is zero.
     */
    private ConstraintLayout constraintLayout;
    /**
     * Shows the cart total with two decimals, e.g. 7.5 becomes "7.50".
     */
    private TextView suma;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        TextView cityText = findViewById(R.id.textView5);
        TextView cartSize = findViewById(R.id.textView51);
        ImageView backButton = findViewById(R.id.imageView18);
        ImageView menuIcon = findViewById(R.id.imageView2);
        Button toCheckoutButton = findViewById(R.id.button4);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation);

        localStorage = new LocalStorage(this);
        TextView shopNameText = findViewById(R.id.textView13);
        localStorage.setType("getShopItemList");


        // The caller's extras supply both the category sent to the server and the header text;
        // with no extras the header keeps its layout text.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null) {
            entType = bundle.getString("type");
            entName = bundle.getString("name");
            shopNameText.setText(entName);
        }

        cityText.setText(localStorage.getChosenCity());

        backButton.setOnClickListener( v -> {
            finish();
        });

        // The cart size is re-read each time the drawer opens, so it counts items added since the
        // last open. The drawer's checkout button opens CheckoutActivity only for a logged-in user
        // and shows a toast otherwise.
        menuIcon.setOnClickListener(v -> {
            drawerLayout.openDrawer(Gravity.LEFT);
            cartSize.setText(localStorage.getCartSize());
            toCheckoutButton.setOnClickListener(t ->{
                drawerLayout.close();
                if(localStorage.getCurrentUser()!=null){
                    Intent intent = new Intent(this,CheckoutActivity.class);
                    startActivity(intent);
                }
                else{
                    Toast.makeText(this,"Prisijunkite prie sistemos",Toast.LENGTH_SHORT).show();
                }

            });
        });

        setupDrawerContent(navigationView);

        ArrayList<Category> categories = new ArrayList<>();
        RecyclerView recViewCategories = findViewById(R.id.recViewCategories);
        recViewCategories.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false));
        recViewCategories.setAdapter(new CategoriesAdapter(this,categories));

        SearchView searchView = findViewById(R.id.searchView);
        searchView.clearFocus();
        ConstraintLayout constraintContent = findViewById(R.id.constraintContent);
        ConstraintLayout searchLayout = findViewById(R.id.constraintSearch);

        // Tapping the content area takes focus away from the search box, which closes the
        // keyboard.
        constraintContent.setOnClickListener(v->{
            searchView.clearFocus();
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {


            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets SearchView handle submit itself; filtering already happens
                // on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Any non-empty query swaps the category and content panes for the results pane,
                // and clearing the box restores them. Filtering is skipped while searchAdapter is
                // still null, so text typed before the response is not applied until the user
                // types again.
                if(!newText.isEmpty()){
                    searchLayout.setVisibility(View.VISIBLE);
                    constraintContent.setVisibility(View.GONE);
                    recViewCategories.setVisibility(View.GONE);
                    if (searchAdapter != null)
                        searchAdapter.getFilter().filter(newText);
                }
                else{
                    searchLayout.setVisibility(View.GONE);
                    constraintContent.setVisibility(View.VISIBLE);
                    recViewCategories.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        popularList = new ArrayList<>();
        newsList = new ArrayList<>();
        searchList = new ArrayList<>();

        // Must run after the three lists are created, because the response callback adds to them.
        getShopList(entType);

        suma = findViewById(R.id.textView73);
        Button toCheckout = findViewById(R.id.button17);
        constraintLayout = findViewById(R.id.cart_constraint);

        localStorage.getCartList();

        // Locale.US keeps a dot as the decimal separator whatever the device locale, e.g. 12.5
        // shows as "12.50".
        suma.setText(String.format(Locale.US,"%.2f", localStorage.getTotalPrice()));

        // This bar button opens checkout directly, with no login check.
        toCheckout.setOnClickListener( v-> {
            startActivity(new Intent(ShopActivity.this, CheckoutActivity.class));
        });

        // Hides the cart bar while the total is zero; updateOrderPrice can show it again later.
        if(localStorage.getTotalPrice()==0&& localStorage.getTotalPrice()!=null){
            constraintLayout.setVisibility(View.GONE);
        }

    }

    private void getShopList(final String type){
        // Uri.encode percent-escapes the type, e.g. "Auto prekės" becomes "Auto%20prek%C4%97s", so
        // spaces and non-ASCII letters survive in the query string.
        String requestUrl = URL+"?t="+Uri.encode(type);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, requestUrl,
                response -> {

                    // Volley delivers this callback on the main thread, so the lists and
                    // RecyclerViews can be touched directly here.
                    try {
                        //Creating a json object from the json string
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray array = jsonObject.getJSONArray("shop");

                        //now looping through all the elements of the json array
                        for (int i = 0; i < array.length(); i++) {
                            //getting the json object of the particular index inside the array
                            JSONObject item = array.getJSONObject(i);

                            //creating an Entertainment object and giving it the values from json object
                            Entertainment entertainment = new Entertainment();

                            entertainment.setId(item.getString("id"));
                            entertainment.setName(item.getString("name"));
                            entertainment.setDescription(item.getString("description"));
                            entertainment.setImage(item.getString("image"));
                            entertainment.setStreet(item.getString("street"));
                            entertainment.setStreetNumber(item.getString("street_number"));
                            entertainment.setCuisines(item.getString("cuisines"));
                            entertainment.setCity(item.getString("city"));
                            entertainment.setLikeCount(item.getString("likes"));
                            entertainment.setPrice_level(item.getString("price_level"));
                            entertainment.setNaujiena(item.getString("naujiena"));

                            // Only shops whose city string exactly equals the chosen city are
                            // kept; any difference in case or spacing drops the shop.
                            if(entertainment.getCity().equals(localStorage.getChosenCity())){
                                searchList.add(entertainment);
                                popularList.add(entertainment);
                                if(entertainment.getNaujiena().equals("1")){
                                    newsList.add(entertainment);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        // A malformed item or missing key ends the loop; shops added before it
                        // stay in the lists, and the adapters below are still built.
                        e.printStackTrace();
                    }

                    // Adapters are created here, after parsing, so each one receives its already
                    // filled list.
                    RecyclerView recViewSearch = findViewById(R.id.recViewSearch);
                    recViewSearch.setLayoutManager(new LinearLayoutManager(this));
                    searchAdapter = new EntSearchAdapter( this, searchList);
                    recViewSearch.setAdapter(searchAdapter);

                    RecyclerView recViewNews = findViewById(R.id.recViewNews);
                    recViewNews.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false));
                    EntNewsAdapter newsAdapter = new EntNewsAdapter( this, newsList);
                    recViewNews.setAdapter(newsAdapter);

                    RecyclerView recViewPopular = findViewById(R.id.recViewPopuliaru);
                    recViewPopular.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false));
                    EntPopularAdapter popularAdapter = new EntPopularAdapter( this, popularList);
                    recViewPopular.setAdapter(popularAdapter);
                },
                error -> Toast.makeText(this, error.toString().trim(), Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                // Sends no form parameters; the category travels only in the URL.
                return new HashMap<>();
            }
        };


        // Every call uses the app's one request queue.
        LocalStorage.getRequestQueue(getApplicationContext()).add(stringRequest);
    }

    private void setupDrawerContent(NavigationView navigationView) {
        // Returning true marks the tapped item as handled, so the drawer shows it as selected.
        navigationView.setNavigationItemSelectedListener(
                menuItem -> {
                    selectDrawerItem(menuItem);
                    return true;
                });
    }

    /**
     * Compares the item id against each drawer entry in turn; since the ids differ, at most one
     * branch runs. Most entries need a logged-in user and show a toast otherwise, while orders and
     * logout open without that check.
     */
    private void selectDrawerItem(MenuItem menuItem) {

        if ( menuItem.getItemId()== R.id.item_profile) {
            if(localStorage.getCurrentUser()!=null){
                Intent intent = new Intent(this, ProfileActivity.class);
                startActivity(intent);
            }
            else{
                Toast.makeText(this,"Prisijunkite prie sistemos",Toast.LENGTH_SHORT).show();
            }

        }

        if ( menuItem.getItemId()== R.id.item_orders) {

            Intent intent = new Intent(this, OrdersActivity.class);
            startActivity(intent);

        }

        if ( menuItem.getItemId()== R.id.item_adress) {
            if(localStorage.getCurrentUser()!=null){
                Intent intent = new Intent(this, AddressActivity.class);
                startActivity(intent);
                // startActivity only queues the launch, so this value is stored before the new
                // screen is created.
                localStorage.setAddressOperation("Pasirinkite adresą");
            }
            else{
                Toast.makeText(this,"Prisijunkite prie sistemos",Toast.LENGTH_SHORT).show();
            }

        }

        if ( menuItem.getItemId()== R.id.item_payment) {

            if(localStorage.getCurrentUser()!=null){
                Intent intent = new Intent(this, PaymentMethodActivity.class);
                startActivity(intent);
            }
            else{
                Toast.makeText(this,"Prisijunkite prie sistemos",Toast.LENGTH_SHORT).show();
            }

        }

        if ( menuItem.getItemId()== R.id.item_offers) {
            if(localStorage.getCurrentUser()!=null){
                Intent intent = new Intent(this, DiscountActivity.class);
                startActivity(intent);
            }
            else{
                Toast.makeText(this,"Prisijunkite prie sistemos",Toast.LENGTH_SHORT).show();
            }

        }

        if ( menuItem.getItemId()== R.id.item_credits) {
            if(localStorage.getCurrentUser()!=null){
                Intent intent = new Intent(this, CreditsActivity.class);
                startActivity(intent);
            }
            else{
                Toast.makeText(this,"Prisijunkite prie sistemos",Toast.LENGTH_SHORT).show();
            }

        }

        if (menuItem.getItemId()== R.id.item_likes) {
            if(localStorage.getCurrentUser()!=null){
                Intent intent = new Intent(this, FavoriteActivity.class);
                startActivity(intent);
            }
            else{
                Toast.makeText(this,"Prisijunkite prie sistemos",Toast.LENGTH_SHORT).show();
            }

        }

        if ( menuItem.getItemId()== R.id.item_qr) {
            if(localStorage.getCurrentUser()==null)
                Toast.makeText(this,"Prisijunkite prie sistemos",Toast.LENGTH_SHORT).show();
            else
                startActivity(new Intent(ShopActivity.this, QRScannerActivity.class));

        }
        // Logging out clears the stored user, cart and favorites, then opens the splash screen.
        if ( menuItem.getItemId()== R.id.item_logout) {
            localStorage.deleteCurrentUser();
            localStorage.deleteCart();
            localStorage.deleteFavorites();
            Intent intent = new Intent(this, SplashScreenActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Rewrites the total from storage and shows the bar, then hides it again and refreshes the
     * options menu when the total is 0. For example, 3.2 shows "3.20" with the bar visible, while
     * 0 leaves it hidden.
     */
    public void updateOrderPrice()
    {
        suma.setText(String.format(Locale.US,"%.2f",localStorage.getTotalPrice()));
        constraintLayout.setVisibility(View.VISIBLE);
        if(localStorage.getTotalPrice()==0){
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
