/*
 * Shows five shop category images and lets the user search every shop in the chosen city. onCreate
 * wires all five images to one shared click listener that opens ShopActivity with the tapped
 * category label, then sets up the drawer and the search box and starts getShopList. That
 * request's callback fills searchList and builds searchAdapter, which the search listener needs
 * before it can filter. A bottom cart bar shows the stored total, and updateOrderPrice refreshes
 * it.
 */
package com.ralrario.lietuvaitis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.ralrario.lietuvaitis.adapters.EntSearchAdapter;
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

public class ShopsActivity extends AppCompatActivity {

    private LocalStorage localStorage;
    /**
     * Kept as fields so the shared click listener can tell by reference which image was tapped.
     */
    private ImageView clothes, pharmacy, auto, house, computers;
    /**
     * Same endpoint as ShopActivity, but called with POST and no category; the results are
     * filtered here by city.
     */
    private final String URL =LocalStorage.SERVER + "server/getShopList.php";
    /**
     * Null until the shop list response arrives; the search listener checks for that before
     * filtering.
     */
    private EntSearchAdapter searchAdapter;
    /**
     * Every parsed shop in the chosen city; the search adapter filters this list as the user
     * types.
     */
    private List<Entertainment> searchList;
    /**
     * Bottom cart bar, hidden while the stored cart total is zero.
     */
    private ConstraintLayout constraintLayout;
    /**
     * Shows the cart total with two decimals.
     */
    private TextView suma;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shops);
        TextView cityText = findViewById(R.id.textView5);
        TextView cartSize = findViewById(R.id.textView51);
        ImageView menuIcon = findViewById(R.id.imageView2);
        Button toCheckoutButton = findViewById(R.id.button4);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation);
        localStorage = new LocalStorage(this);

        // The onClickListener field is set when the activity object is built, so it already exists
        // when these calls run in onCreate.
        clothes = findViewById(R.id.imageView13);
        clothes.setOnClickListener(onClickListener);
        pharmacy = findViewById(R.id.imageView14);
        pharmacy.setOnClickListener(onClickListener);
        auto = findViewById(R.id.imageView17);
        auto.setOnClickListener(onClickListener);
        house = findViewById(R.id.imageView15);
        house.setOnClickListener(onClickListener);
        computers = findViewById(R.id.imageView16);
        computers.setOnClickListener(onClickListener);

        cityText.setText(localStorage.getChosenCity());

        // The cart size is re-read on each drawer open; the drawer checkout button needs a
        // logged-in user and shows a toast otherwise.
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

        SearchView searchView = findViewById(R.id.searchView);
        searchView.clearFocus();
        ConstraintLayout constraintLayoutImages = findViewById(R.id.constraintImages);
        ConstraintLayout searchLayout = findViewById(R.id.constraintSearch);

        // Tapping the image area takes focus from the search box, which closes the keyboard.
        constraintLayoutImages.setOnClickListener(v->{
            searchView.clearFocus();
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets SearchView handle submit; filtering happens on each text
                // change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A non-empty query hides the category images and shows the results pane, while
                // clearing the box reverses that. No filtering happens until the response has
                // created searchAdapter.
                if(!newText.isEmpty()){
                    searchLayout.setVisibility(View.VISIBLE);
                    constraintLayoutImages.setVisibility(View.GONE);
                    if (searchAdapter != null)
                        searchAdapter.getFilter().filter(newText);
                }
                else{
                    searchLayout.setVisibility(View.GONE);
                    constraintLayoutImages.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        searchList = new ArrayList<>();

        // Must follow the creation of searchList, because the response callback adds to it.
        getShopList();

        suma = findViewById(R.id.textView73);
        Button toCheckout = findViewById(R.id.button17);
        constraintLayout = findViewById(R.id.cart_constraint);

        localStorage.getCartList();

        // Locale.US keeps a dot as the decimal separator, e.g. 4 shows as "4.00".
        suma.setText(String.format(Locale.US,"%.2f", localStorage.getTotalPrice()));

        // Opens checkout directly, with no login check.
        toCheckout.setOnClickListener( v-> {
            startActivity(new Intent(ShopsActivity.this, CheckoutActivity.class));
        });

        // Hides the cart bar while the total is zero; updateOrderPrice can show it again.
        if(localStorage.getTotalPrice()==0&& localStorage.getTotalPrice()!=null){
            constraintLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Rewrites the total from storage and shows the bar, then hides it and refreshes the options
     * menu when the total is 0, e.g. 9.99 shows "9.99" with the bar visible.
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

    /**
     * Shared by the five images: the tapped view is matched by reference, and its label is stored
     * through setClickedNorai and passed to ShopActivity under both type and name. ShopActivity
     * sends the type to the server and shows the name as its header. A view that matches none of
     * the five still starts ShopActivity, but with an empty bundle.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Intent intent = new Intent(ShopsActivity.this, ShopActivity.class);
            Bundle bundle = new Bundle();
            if(view==clothes){
                localStorage.setClickedNorai("Apranga ir avalynė");
                bundle.putString("type","Apranga ir avalynė");
                bundle.putString("name","Apranga ir avalynė");
            }
            if(view==auto){
                localStorage.setClickedNorai("Auto prekės");
                bundle.putString("type","Auto prekės");
                bundle.putString("name","Auto prekės");
            }
            if(view==pharmacy){
                localStorage.setClickedNorai("Vaistinės");
                bundle.putString("type","Vaistinės");
                bundle.putString("name","Vaistinės");
            }
            if(view==house){
                localStorage.setClickedNorai("Namai ir buitis");
                bundle.putString("type","Namai ir buitis");
                bundle.putString("name","Namai ir buitis");
            }
            if(view==computers){
                localStorage.setClickedNorai("Kompiuterinė technika");
                bundle.putString("type","Kompiuterinė technika");
                bundle.putString("name","Kompiuterinė technika");
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    private void getShopList(){

        // POST with an empty parameter map, so the server receives no category and every shop is
        // fetched.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                response -> {

                    try {
                        // Writes the raw response to the log under the tag TESTAS.
                        Log.i("TESTAS",response);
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
                            // Cuisines and naujiena are not read here, so a shop parses even when
                            // those keys are absent.
                            entertainment.setCity(item.getString("city"));
                            entertainment.setLikeCount(item.getString("likes"));
                            entertainment.setPrice_level(item.getString("price_level"));

                            // Only an exact city string match is kept; shops from other cities are
                            // dropped.
                            if(entertainment.getCity().equals(localStorage.getChosenCity())){
                                searchList.add(entertainment);
                            }
                        }

                    } catch (JSONException e) {
                        // A malformed item or missing key ends the loop; earlier shops stay, and
                        // the adapter is still built.
                        e.printStackTrace();
                    }

                    // The adapter is created after parsing so it receives the filled list.
                    RecyclerView recViewSearch = findViewById(R.id.recViewSearch);
                    recViewSearch.setLayoutManager(new LinearLayoutManager(this));
                    searchAdapter = new EntSearchAdapter( this, searchList);
                    recViewSearch.setAdapter(searchAdapter);

                },
                error -> {
                    // On error only a toast is shown, and searchAdapter stays null, so the search
                    // box never filters.
                    Toast.makeText(this, error.toString().trim(), Toast.LENGTH_SHORT).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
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
     * Checks the item id against each drawer entry; since the ids differ, at most one branch runs.
     * Orders and logout skip the login check that the other entries make.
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
                startActivity(new Intent(ShopsActivity.this, QRScannerActivity.class));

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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
