/*
 * Shows the entertainment landing screen for the city stored in LocalStorage: four category images
 * open EntActivity, a search box filters a list fetched from the server, and a cart bar shows the
 * stored total. onCreate wires the views and starts getEntertainmentList. Its Volley response
 * fills searchList with entries for the chosen city and only then creates the searchAdapter that
 * the search listener filters. localStorage is created early in onCreate and is shared by every
 * handler for the chosen city, cart, current user and clicked category. The navigation drawer
 * routes through setupDrawerContent to selectDrawerItem, which opens account screens when a user
 * is stored and otherwise shows a sign-in toast.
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

public class EntertainmentActivity extends AppCompatActivity {
    /**
     * Endpoint for the list request, built once per instance from the shared server base.
     */
    private final String URL = LocalStorage.SERVER + "server/getEntertainmentList.php";
    /**
     * Created only inside the response callback of getEntertainmentList, so it stays null until a
     * response arrives and also after a network error.
     */
    private EntSearchAdapter searchAdapter;
    /**
     * Holds the chosen city's entries in server order; the adapter is given this same list object.
     */
    private List<Entertainment> searchList;
    private LocalStorage localStorage;
    /**
     * Cart total text and the bar around it are kept as fields because updateOrderPrice changes
     * them after onCreate.
     */
    private TextView suma;
    private ConstraintLayout constraintLayout;
    /**
     * Compared by reference in onClickListener to tell which category image was tapped.
     */
    private ImageView cinema, theatre, outdoors, indoors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entertainment);

        TextView miestas = findViewById(R.id.textView5);
        TextView cartSize = findViewById(R.id.textView51);

        ImageView menuIcon = findViewById(R.id.imageView2);

        Button checkoutMenu = findViewById(R.id.button4);

        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);

        NavigationView navigationView = findViewById(R.id.navigation);

        // Must exist before any handler below reads the city, cart or user.
        localStorage = new LocalStorage(EntertainmentActivity.this);


        cinema = findViewById(R.id.imageView13);
        theatre = findViewById(R.id.imageView14);
        // onClickListener is an instance field set at construction, so it is already non-null when
        // onCreate attaches it here.
        cinema.setOnClickListener(onClickListener);
        theatre.setOnClickListener(onClickListener);

        indoors = findViewById(R.id.imageView15);
        indoors.setOnClickListener(onClickListener);

        outdoors = findViewById(R.id.imageView17);
        outdoors.setOnClickListener(onClickListener);




        miestas.setText(localStorage.getChosenCity());

        setupDrawerContent(navigationView);


        // Each tap opens the drawer, refreshes the cart count and reattaches the checkout handler,
        // so the drawer's checkout button gets its listener only after this icon has been tapped
        // once.
        menuIcon.setOnClickListener(v -> {
            mDrawerLayout.openDrawer(Gravity.LEFT);
            cartSize.setText(localStorage.getCartSize());
            checkoutMenu.setOnClickListener(view -> {
                mDrawerLayout.close();
                // Checkout from the drawer needs a stored user; without one the drawer still
                // closes and a sign-in prompt is shown.
                if(localStorage.getCurrentUser() != null) {
                    Intent intent = new Intent(EntertainmentActivity.this, CheckoutActivity.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(EntertainmentActivity.this,"Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
                }
            });
        });

        SearchView searchView = findViewById(R.id.searchView);

        // Removes focus so the search field does not start focused.
        searchView.clearFocus();

        ConstraintLayout constraintLayoutIcon = findViewById(R.id.constraintImages);
        ConstraintLayout constraintLayoutSearch = findViewById(R.id.constraintSearch);

        // Tapping the icon area also takes focus away from the search field.
        constraintLayoutIcon.setOnClickListener(v -> {
            searchView.clearFocus();
        });


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView, since filtering already
                // happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Any non-empty text swaps the icon grid for the results area. Clearing the text
                // swaps back but leaves the adapter filtered by the last text, until new text
                // refilters it.
                if (!newText.isEmpty()) {
                    constraintLayoutSearch.setVisibility(View.VISIBLE);
                    constraintLayoutIcon.setVisibility(View.GONE);
                    // the adapter only exists once the list has been loaded
                    if (searchAdapter != null) {
                        searchAdapter.getFilter().filter(newText);
                    }
                }
                else {
                    constraintLayoutSearch.setVisibility(View.GONE);
                    constraintLayoutIcon.setVisibility(View.VISIBLE);
                }
                // True marks the text change as handled by this listener.
                return true;
            }
        });


        // Created before the request so the response callback has a list to append to.
        searchList = new ArrayList<>();
        getEntertainmentList();


        suma = findViewById(R.id.textView73);

        Button cartCheckout = findViewById(R.id.button17);
        constraintLayout =findViewById(R.id.cart_constraint);

        localStorage.getCartList();

        // Locale.US fixes the decimal point and two places: a total of 12.5 is shown as 12.50.
        suma.setText(String.format(Locale.US,"%.2f", localStorage.getTotalPrice()));

        // This bar's checkout button opens checkout without the stored-user check used in the
        // drawer.
        cartCheckout.setOnClickListener(v -> {
            Intent intent = new Intent(EntertainmentActivity.this, CheckoutActivity.class);
            startActivity(intent);
        });

        // With an empty cart the total is 0 and the bar is hidden; any other total leaves it as
        // the layout shows it.
        if(localStorage.getTotalPrice() == 0 && localStorage.getTotalPrice() != null){
            constraintLayout.setVisibility(View.GONE);

        }


    }

    /**
     * Refreshes the total and shows the bar, then hides it again and refreshes the options menu
     * when the total is 0. For example, 3.456 is shown as 3.46 and the bar stays visible.
     */
    public void updateOrderPrice(){
        suma.setText(String.format(Locale.US,"%.2f", localStorage.getTotalPrice()));
        constraintLayout.setVisibility(View.VISIBLE);
        if(localStorage.getTotalPrice() == 0){
            invalidateOptionsMenu();
            constraintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each category image starts EntActivity with its label as both type and name, after storing
     * that label as the clicked category in LocalStorage. The checks are separate ifs on view
     * references; only the four images get this listener, so one branch runs per click.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(EntertainmentActivity.this,EntActivity.class);
            Bundle mBundle = new Bundle();
            if(v == cinema) {
                localStorage.setClickedNorai("Kino teatrai");
                mBundle.putString("type","Kino teatrai");
                mBundle.putString("name","Kino teatrai");
            }if(v == theatre){
                localStorage.setClickedNorai("Teatrai");
                mBundle.putString("type","Teatrai");
                mBundle.putString("name","Teatrai");

            }if(v == indoors){
                localStorage.setClickedNorai("Vidaus pramogos");
                mBundle.putString("type","Vidaus pramogos");
                mBundle.putString("name","Vidaus pramogos");
            }if(v == outdoors){
                localStorage.setClickedNorai("Lauko pramogos");
                mBundle.putString("type","Lauko pramogos");
                mBundle.putString("name","Lauko pramogos");
            }
            i.putExtras(mBundle);
            startActivity(i);
        }
    };



    /**
     * Fetches all entries and keeps those whose city equals the chosen city.
     */
    private void getEntertainmentList(){

        // The request queue comes from LocalStorage and is given the application context rather
        // than this activity.
        RequestQueue queue = LocalStorage.getRequestQueue(getApplicationContext());

        // POST with an empty parameter map; the response must be a JSON object holding an
        // entertainment array.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, response -> {
            try {
                // Writes the raw response to the log under the tag TESTAS.
                Log.i("TESTAS", response);
                JSONObject reader = new JSONObject(response);
                JSONArray entertainmentArray = reader.getJSONArray("entertainment");
                for (int i = 0; i < entertainmentArray.length(); i++) {

                    JSONObject entertainmentObject = entertainmentArray.getJSONObject(i);
                    Entertainment entertainment = new Entertainment();


                    // getString throws JSONException when a key is missing, which ends the loop;
                    // entries already added stay in searchList.
                    entertainment.setId(entertainmentObject.getString("id"));
                    entertainment.setName(entertainmentObject.getString("name"));
                    entertainment.setDescription(entertainmentObject.getString("description"));
                    entertainment.setImage(entertainmentObject.getString("image"));
                    entertainment.setStreet(entertainmentObject.getString("street"));
                    entertainment.setStreetNumber(entertainmentObject.getString("street_number"));
                    entertainment.setCity(entertainmentObject.getString("city"));
                    entertainment.setLikeCount(entertainmentObject.getString("likes"));
                    entertainment.setPrice_level(entertainmentObject.getString("price_level"));


                    // String equals is case-sensitive, so a stored city that differs only by
                    // letter case or spacing keeps nothing.
                    if(entertainment.getCity().equals(localStorage.getChosenCity())) {
                        searchList.add(entertainment);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after the try block, so the results list is set up even when parsing stopped
            // early.
            RecyclerView recyclerView = findViewById(R.id.recViewSearch);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            searchAdapter = new EntSearchAdapter(this, searchList);
            recyclerView.setAdapter(searchAdapter);
        }, error -> Toast.makeText(EntertainmentActivity.this,error.toString().trim(),Toast.LENGTH_SHORT).show()){
            @Override
            protected Map<String, String> getParams() {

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
                Intent intent = new Intent(EntertainmentActivity.this, ProfileActivity.class);
                startActivity(intent);
            }else{
                Toast.makeText(EntertainmentActivity.this,"Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }
        if (menuItem.getItemId() == R.id.item_orders) {
            Intent intent = new Intent(EntertainmentActivity.this, OrdersActivity.class);
            startActivity(intent);
        }
        if (menuItem.getItemId() == R.id.item_adress) {

            if(localStorage.getCurrentUser() != null) {
                Intent intent = new Intent(EntertainmentActivity.this, AddressActivity.class);
                startActivity(intent);
                // startActivity only queues the launch, so this value is stored before
                // AddressActivity is created.
                localStorage.setAddressOperation("Pasirinkite adresą");
            }else{
                Toast.makeText(EntertainmentActivity.this,"Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }
        if (menuItem.getItemId() == R.id.item_payment) {
            if(localStorage.getCurrentUser() != null) {
                Intent intent = new Intent(EntertainmentActivity.this, PaymentMethodActivity.class);
                startActivity(intent);
            }else{
                Toast.makeText(EntertainmentActivity.this,"Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }
        if (menuItem.getItemId() == R.id.item_offers) {
            if(localStorage.getCurrentUser() != null) {
                Intent intent = new Intent(EntertainmentActivity.this, DiscountActivity.class);
                startActivity(intent);
            }else{
                Toast.makeText(EntertainmentActivity.this,"Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }
        if (menuItem.getItemId() == R.id.item_credits) {
            if(localStorage.getCurrentUser() != null) {
                Intent intent = new Intent(EntertainmentActivity.this, CreditsActivity.class);
                startActivity(intent);
            }else{
                Toast.makeText(EntertainmentActivity.this,"Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }
        if (menuItem.getItemId() == R.id.item_likes) {
            if(localStorage.getCurrentUser() != null) {
                Intent intent = new Intent(EntertainmentActivity.this, FavoriteActivity.class);
                startActivity(intent);
            }else{
                Toast.makeText(EntertainmentActivity.this,"Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }
        if (menuItem.getItemId() == R.id.item_qr) {
            if(localStorage.getCurrentUser() != null) {
                startActivity(new Intent(EntertainmentActivity.this, QRScannerActivity.class));
            }else{
                Toast.makeText(EntertainmentActivity.this,"Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            }
        }
        // Logout clears the stored user, cart and favourites, then opens the splash screen; this
        // activity is not finished here.
        if (menuItem.getItemId() == R.id.item_logout) {
            localStorage.deleteCurrentUser();
            localStorage.deleteCart();
            localStorage.deleteFavorites();
            Intent intent = new Intent(EntertainmentActivity.this, SplashScreenActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onBackPressed() {
        // Calling finish after the default back handling ends this screen explicitly.
        super.onBackPressed();
        finish();
    }

}
