/*
 * Shows the restaurants of the city picked earlier, along with a fixed strip of cuisine
 * categories, a search panel, a cart total bar and a side drawer menu. onCreate builds the
 * category strip and the listeners. It then queues three POST requests to one endpoint, and each
 * Volley callback fills its own list and attaches an adapter: popular and search keep restaurants
 * in the chosen city, news also needs the "naujiena" flag. The search view switches between the
 * search panel and the main content, filtering through searchAdapter once its data has arrived.
 * The cart bar reads LocalStorage in onCreate and again in updateOrderPrice; drawer items open
 * other screens, most only for a logged-in user.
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
import com.ralrario.lietuvaitis.utils.Callbacks;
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

/**
 * Implements Callbacks so that updateOrderPrice can be called on this screen to refresh the cart
 * bar after onCreate has assigned suma and constraintLayout.
 */
public class RestaurantActivity extends AppCompatActivity implements Callbacks {
    /**
     * All three requests post to this same endpoint and receive the same "restaurant" array; they
     * differ only in how each response is filtered and which RecyclerView shows it.
     */
    private final String URL =
            LocalStorage.SERVER + "api-server/getRestaurantList.php";
    /**
     * These three lists are created in onCreate just before their request is queued. Each is
     * filled only inside its response callback, so it is empty until the server answers.
     */
    private List<Restaurant> popularList;
    private List<Restaurant> newsList;
    private List<Restaurant> searchList;
    private LocalStorage localStorage;
    private TextView suma;
    private ConstraintLayout constraintLayout;
    /**
     * Stays null until the getRestaurantList response arrives; onQueryTextChange checks for null,
     * so text typed earlier shows the search panel without filtering anything.
     */
    private SearchAdapter searchAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant);
        TextView city = findViewById(R.id.textView5);
        TextView cartSize = findViewById(R.id.textView51);
        TextView caption = findViewById(R.id.textView20);
        ImageView back = findViewById(R.id.imageView18);
        ImageView menuIcon = findViewById(R.id.imageView2);
        Button checkoutMenu = findViewById(R.id.button4);

        DrawerLayout mDrawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation);


        // Must be created before the listeners and requests below, which read the chosen city, the
        // cart and the current user from it.
        localStorage = new LocalStorage(RestaurantActivity.this);
        city.setText(localStorage.getChosenCity());

        // Finishes this screen and opens FoodActivity, the same path onBackPressed takes, so both
        // ways out lead to the food screen.
        back.setOnClickListener(v -> {
            finish();
            startActivity(new Intent(RestaurantActivity.this,
                    FoodActivity.class));
        });

        caption.setOnClickListener(v -> {
        });


        // names and images are parallel lists: entry i of each forms one Category. Both hold 21
        // entries, and the loop runs over names.size(). An extra name without a matching image
        // would throw IndexOutOfBoundsException, and an extra image would be silently ignored.
        List<Category> list = new ArrayList<>();
        List<String> names = new ArrayList<>();
        names.add("Visi");
        names.add("Lietuvių");
        names.add("Japonų");
        names.add("Pica");
        names.add("Kebabai");
        names.add("Burgeriai");
        names.add("Salotos");
        names.add("Italų");
        names.add("Kinų");
        names.add("Sumuštiniai");
        names.add("Desertai");
        names.add("Didkepsnis");
        names.add("Sriuba");
        names.add("Tailando");
        names.add("Pusryčiai");
        names.add("Indiška");
        names.add("Meksikiečių");
        names.add("Veganiški");
        names.add("Vegetariški");
        names.add("Jūros gėrybės");
        names.add("Vištiena");


        List<Integer> images = new ArrayList<>();
        images.add(R.drawable.category_visi);
        images.add(R.drawable.category_lietuviu);
        images.add(R.drawable.category_japonu);
        images.add(R.drawable.category_pica);
        images.add(R.drawable.category_kebabai);
        images.add(R.drawable.category_burgeriai);
        images.add(R.drawable.category_salotos);
        images.add(R.drawable.category_italy);
        images.add(R.drawable.category_kinu);
        images.add(R.drawable.category_sumustiniai);
        images.add(R.drawable.category_desertai);
        images.add(R.drawable.category_didkepsnis);
        images.add(R.drawable.category_sriuba);
        images.add(R.drawable.category_tailando);
        images.add(R.drawable.category_pusryciai);
        images.add(R.drawable.category_indiska);
        images.add(R.drawable.category_meksikieciu);
        images.add(R.drawable.category_veganiski);
        images.add(R.drawable.category_vegetariski);
        images.add(R.drawable.category_juros);
        images.add(R.drawable.category_vistiena);


        // Index 0 pairs "Visi" with category_visi, index 1 pairs "Lietuvių" with
        // category_lietuviu, and so on down both lists in order.
        for (int i=0;i<names.size();i++)
        {
            Category category = new Category();
            category.setName(names.get(i));
            category.setImage(images.get(i));
            list.add(category);
        }

        // Each tap opens the drawer from the left and rereads the cart size, so the count shown is
        // current at the moment the menu opens.
        menuIcon.setOnClickListener(v -> {
            mDrawer.openDrawer(Gravity.LEFT);

            cartSize.setText(localStorage.getCartSize());

            // The checkout button's listener is set again on every menu tap, replacing the
            // previous one. Until the menu icon has been tapped once, the button has no listener
            // from this code.
            checkoutMenu.setOnClickListener(v1 -> {
                mDrawer.close();
                // Checkout opens only for a logged-in user; otherwise the drawer still closes and
                // a toast asks the user to sign in.
                if (localStorage.getCurrentUser()!=null)
                {
                    startActivity(new Intent(RestaurantActivity.this,
                            CheckoutActivity.class));
                }
                else
                {
                    Toast.makeText(RestaurantActivity.this,
                            "Prisijunkite prie sistemos",
                            Toast.LENGTH_SHORT).show();
                }

            });
        });

        setupDrawerContent(navigationView);


        // Horizontal, non-reversed strip holding the 21 categories built above.
        RecyclerView categories = findViewById(R.id.recViewCategories);
        LinearLayoutManager horizontal = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        categories.setLayoutManager(horizontal);

        CategoriesAdapter adapter = new CategoriesAdapter(RestaurantActivity.this, list);
        categories.setAdapter(adapter);


        // Popular and news lists are requested here in that order, but Volley may deliver the
        // responses in either order.
        popularList = new ArrayList<>();
        getPopularList();

        newsList = new ArrayList<>();
        getNewsList();



        SearchView searchView = findViewById(R.id.searchView);
        // Dropping focus at start keeps the search view from grabbing input and raising the
        // keyboard when the screen opens.
        searchView.clearFocus();
        ConstraintLayout constraintSearch = findViewById(R.id.constraintSearch);
        ConstraintLayout constraintContent = findViewById(R.id.constraintContent);



        // Tapping the main content area removes focus from the search field.
        constraintContent.setOnClickListener(v -> searchView.clearFocus());

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView default; the filtering
                // happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Any non-empty text hides the content and categories and shows the search panel.
                // Example: after typing "pi", then deleting both characters, the empty string
                // restores the content and categories. No filter is applied for the empty text.
                if (!newText.isEmpty())
                {
                    constraintSearch.setVisibility(View.VISIBLE);
                    constraintContent.setVisibility(View.GONE);
                    categories.setVisibility(View.GONE);
                    if (searchAdapter != null)
                        searchAdapter.getFilter().filter(newText);
                }
                else
                {
                    constraintSearch.setVisibility(View.GONE);
                    constraintContent.setVisibility(View.VISIBLE);
                    categories.setVisibility(View.VISIBLE);
                }
                // True marks the change as handled by this listener.
                return true;
            }
        });


        // Created before getRestaurantList queues its request, because the response callback adds
        // to this list.
        searchList = new ArrayList<>();
        getRestaurantList();

        suma = findViewById(R.id.textView73);
        Button cartCheckout = findViewById(R.id.button17);
        constraintLayout = findViewById(R.id.cart_constraint);


        localStorage.getCartList();


        // Locale.US fixes the decimal separator to a dot and two places: a total of 12.5 shows as
        // "12.50".
        suma.setText(String.format(Locale.US,"%.2f",localStorage.getTotalPrice()));



        cartCheckout.setOnClickListener(v -> startActivity(new Intent(RestaurantActivity.this,
                CheckoutActivity.class)));

        // The total is a boxed value, so it is checked for null before the == 0 comparison unboxes
        // it. A null total leaves the bar visible; a zero total hides it.
        if (localStorage.getTotalPrice() != null && localStorage.getTotalPrice()==0)
        {
            constraintLayout.setVisibility(View.GONE);
        }


    }



    /**
     * Parses the "restaurant" array and copies each record's string fields into a Restaurant. It
     * keeps those whose city equals the chosen city, then binds them to a vertical list through
     * SearchAdapter. A JSONException, from a missing key or malformed body, stops the loop;
     * records already added are kept, and the adapter is still created.
     */
    private void getRestaurantList() {
        StringRequest stringRequest = new
                StringRequest(Request.Method.POST, URL,
                response -> {
                    try {
                        JSONObject res = new JSONObject(response);
                        JSONArray rest = res.getJSONArray("restaurant");
                        for (int i=0; i<rest.length(); i++) {
                            JSONObject obj = rest.getJSONObject(i);
                            Restaurant model = new Restaurant();

                            model.setId(obj.getString("id"));
                            model.setName(obj.getString("name"));
                            model.setDeliveryPrice(obj.getString("delivery_price"));
                            model.setDescription(obj.getString("description"));
                            model.setImage(obj.getString("image"));
                            model.setStreet(obj.getString("street"));
                            model.setStreetNumber(obj.getString("street_number"));
                            model.setCity(obj.getString("city"));
                            model.setCuisines(obj.getString("cuisines"));
                            model.setFirst_time(obj.getString("first_time"));
                            model.setLikeCount(obj.getString("likes"));
                            model.setEnd_time(obj.getString("end_time"));
                            model.setPrice_level(obj.getString("price_level"));

                            // Exact, case-sensitive string match. A record whose city differs only
                            // in letter case or spacing from the chosen city is left out.
                            if (model.getCity().equals(localStorage.getChosenCity()))
                            {
                                searchList.add(model);
                            }
                        }
                    }
                    catch (JSONException errors) { errors.printStackTrace(); }
                    // Runs after the try block whether or not parsing succeeded, so searchAdapter
                    // becomes non-null and search filtering starts working once any response has
                    // been processed.
                    RecyclerView recyclerView = findViewById(R.id.recViewSearch);


                    recyclerView.setLayoutManager(new LinearLayoutManager(RestaurantActivity.this));
                    searchAdapter = new SearchAdapter(RestaurantActivity.this,
                            searchList);
                    recyclerView.setAdapter(searchAdapter);

                },
                error -> Toast.makeText(RestaurantActivity.this,
                        error.toString().trim(),
                        Toast.LENGTH_SHORT).show()) {

            @Override
            protected Map<String, String> getParams() {
                // The request body carries no parameters; the server returns its full list, and
                // filtering by city is done here on the client.
                return new HashMap<>();
            }


        };

        // The queue comes from LocalStorage's static accessor with the application context, so it
        // is not tied to this activity instance.
        RequestQueue requestQueue = LocalStorage.getRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }


    /**
     * Same parsing as getRestaurantList, plus the "naujiena" field. A record must both match the
     * chosen city and carry "naujiena" equal to "1" to appear in the horizontal news strip. A
     * record without that key throws JSONException, which ends the loop for all later records.
     */
    private void getNewsList() {
        StringRequest stringRequest = new
                StringRequest(Request.Method.POST, URL,
                response -> {
                    RecyclerView news = findViewById(R.id.recViewNews);
                    try {
                        JSONObject res = new JSONObject(response);
                        JSONArray rest = res.getJSONArray("restaurant");
                        for (int i = 0; i < rest.length(); i++) {
                            JSONObject obj = rest.getJSONObject(i);
                            Restaurant model = new Restaurant();

                            model.setId(obj.getString("id"));
                            model.setName(obj.getString("name"));
                            model.setDeliveryPrice(obj.getString("delivery_price"));
                            model.setDescription(obj.getString("description"));
                            model.setImage(obj.getString("image"));
                            model.setStreet(obj.getString("street"));
                            model.setStreetNumber(obj.getString("street_number"));
                            model.setCity(obj.getString("city"));
                            model.setCuisines(obj.getString("cuisines"));
                            model.setFirst_time(obj.getString("first_time"));
                            model.setEnd_time(obj.getString("end_time"));
                            model.setLikeCount(obj.getString("likes"));
                            model.setPrice_level(obj.getString("price_level"));
                            model.setNaujiena(obj.getString("naujiena"));

                            // Example: a restaurant in the chosen city with "naujiena" "0" is
                            // skipped; the same restaurant with "1" is added. The comparison is on
                            // the string, so 1 sent as a JSON number would still read as "1"
                            // through getString.
                            if (model.getCity().equals(localStorage.getChosenCity()) &&
                                    model.getNaujiena().equals("1"))
                            {
                                newsList.add(model);
                            }
                        }
                    } catch (JSONException errors) {
                        errors.printStackTrace();
                    }

                    // The layout manager and adapter are set after the try block, so the strip is
                    // attached, possibly empty, even when parsing fails.
                    news.setLayoutManager(new LinearLayoutManager(
                            RestaurantActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    NewsAdapter newsAdapter = new NewsAdapter(
                            RestaurantActivity.this, newsList);
                    news.setAdapter(newsAdapter);

                },
                error -> Toast.makeText(RestaurantActivity.this,
                        error.toString().trim(),
                        Toast.LENGTH_SHORT).show()) {

            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }


        };

        RequestQueue requestQueue = LocalStorage.getRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }



    /**
     * Keeps every restaurant in the chosen city, in the order the server sends them, and shows
     * them in a horizontal strip. The filter here is the same city match used for the search list.
     * Nothing in this method ranks records by the "likes" value it stores.
     */
    private void getPopularList() {
        StringRequest stringRequest = new
                StringRequest(Request.Method.POST, URL,
                response -> {
                    RecyclerView popular = findViewById(R.id.recViewPopuliaru);
                    try {
                        JSONObject res = new JSONObject(response);
                        JSONArray rest = res.getJSONArray("restaurant");
                        for (int i = 0; i < rest.length(); i++) {
                            JSONObject obj = rest.getJSONObject(i);
                            Restaurant model = new Restaurant();

                            model.setId(obj.getString("id"));
                            model.setName(obj.getString("name"));
                            model.setDeliveryPrice(obj.getString("delivery_price"));
                            model.setDescription(obj.getString("description"));
                            model.setImage(obj.getString("image"));
                            model.setStreet(obj.getString("street"));
                            model.setStreetNumber(obj.getString("street_number"));
                            model.setCity(obj.getString("city"));
                            model.setCuisines(obj.getString("cuisines"));
                            model.setFirst_time(obj.getString("first_time"));
                            model.setLikeCount(obj.getString("likes"));
                            model.setEnd_time(obj.getString("end_time"));
                            // Unlike getNewsList, this parse does not read "naujiena", so records
                            // without that field are still accepted.
                            model.setPrice_level(obj.getString("price_level"));

                            if (model.getCity().equals(localStorage.getChosenCity()))
                            {
                                popularList.add(model);
                            }
                        }
                    } catch (JSONException errors) {
                        errors.printStackTrace();
                    }

                    popular.setLayoutManager(new LinearLayoutManager(
                            RestaurantActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    PopularAdapter popularAdapter = new PopularAdapter(
                            RestaurantActivity.this, popularList);
                    popular.setAdapter(popularAdapter);

                },
                error -> Toast.makeText(RestaurantActivity.this,
                        error.toString().trim(),
                        Toast.LENGTH_SHORT).show()) {

            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }


        };

        RequestQueue requestQueue = LocalStorage.getRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Returning true from the listener makes the tapped item show as selected in the drawer.
     */
    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                item -> {
                    selectDrawerItem(item);
                    return true;
                });
    }
    /**
     * Compares the item id against each menu id in turn with separate if statements, so only the
     * branch whose id matches runs. Profile, address, payment, offers, credits, likes and QR each
     * require a current user and otherwise show a sign-in toast. Orders and logout run without
     * that check.
     */
    private void selectDrawerItem(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.item_profile) {
            if (localStorage.getCurrentUser()!=null)
            {
                Intent i = new Intent(RestaurantActivity.this,
                        ProfileActivity.class);
                startActivity(i);
            }
            else
            {
                Toast.makeText(RestaurantActivity.this,
                        "Prisijunkite prie sistemos",
                        Toast.LENGTH_SHORT).show();
            }

        }
        if (menuItem.getItemId() == R.id.item_orders) {

            Intent i = new Intent(
                    RestaurantActivity.this, OrdersActivity.class);
            startActivity(i);
        }
        if (menuItem.getItemId() == R.id.item_adress) {

            if (localStorage.getCurrentUser()!=null)
            {
                Intent i = new Intent(
                        RestaurantActivity.this, AddressActivity.class);
                startActivity(i);
                // The address screen is started first, and then this label is stored in
                // LocalStorage.
                localStorage.setAddressOperation("Pasirinkite adresą");
            }
            else
            {
                Toast.makeText(RestaurantActivity.this,
                        "Prisijunkite prie sistemos",
                        Toast.LENGTH_SHORT).show();
            }


        }
        if (menuItem.getItemId() == R.id.item_payment) {

            if (localStorage.getCurrentUser()!=null)
            {
                Intent i = new Intent(
                        RestaurantActivity.this, PaymentMethodActivity.class);
                startActivity(i);
            }
            else
            {
                Toast.makeText(RestaurantActivity.this,
                        "Prisijunkite prie sistemos",
                        Toast.LENGTH_SHORT).show();
            }


        }
        if (menuItem.getItemId() == R.id.item_offers) {

            if (localStorage.getCurrentUser()!=null)
            {
                Intent i = new Intent(
                        RestaurantActivity.this, DiscountActivity.class);
                startActivity(i);
            }
            else
            {
                Toast.makeText(RestaurantActivity.this,
                        "Prisijunkite prie sistemos",
                        Toast.LENGTH_SHORT).show();
            }


        }
        if (menuItem.getItemId() == R.id.item_credits) {

            if (localStorage.getCurrentUser()!=null)
            {
                Intent i = new Intent(
                        RestaurantActivity.this, CreditsActivity.class);
                startActivity(i);
            }
            else
            {
                Toast.makeText(RestaurantActivity.this,
                        "Prisijunkite prie sistemos",
                        Toast.LENGTH_SHORT).show();
            }

        }
        if (menuItem.getItemId() == R.id.item_likes) {

            if (localStorage.getCurrentUser()!=null)
            {
                Intent i = new Intent(
                        RestaurantActivity.this, FavoriteActivity.class);
                startActivity(i);
            }
            else
            {
                Toast.makeText(RestaurantActivity.this,
                        "Prisijunkite prie sistemos",
                        Toast.LENGTH_SHORT).show();
            }

        }
        // Same login check as the other items, written with the branches reversed: the toast when
        // there is no user, the scanner otherwise.
        if (menuItem.getItemId() == R.id.item_qr) {

            if (localStorage.getCurrentUser()==null)

            {
                Toast.makeText(RestaurantActivity.this,
                        "Prisijunkite prie sistemos",
                        Toast.LENGTH_SHORT).show();
            }
            else
                startActivity(new Intent(RestaurantActivity.this, QRScannerActivity.class));



        }
        if (menuItem.getItemId() == R.id.item_logout) {


            // Clears the stored user, cart and favorites before opening the splash screen. This
            // activity is not finished here, so it stays on the back stack.
            localStorage.deleteCurrentUser();
            localStorage.deleteCart();
            localStorage.deleteFavorites();
            startActivity(new Intent(RestaurantActivity.this,
                    SplashScreenActivity.class));
        }
    }



    /**
     * Rewrites the total in the same two-decimal format as onCreate and shows the bar. If the
     * total is zero, it hides the bar again, so the bar ends up visible only for a non-zero total.
     * invalidateOptionsMenu asks the framework to rebuild the options menu in that case.
     */
    @Override
    public void updateOrderPrice() {
        suma.setText(String.format(Locale.US,"%.2f",localStorage.getTotalPrice()));
        constraintLayout.setVisibility(View.VISIBLE);

        // Unlike onCreate, this comparison unboxes the total without a null check first.
        if (localStorage.getTotalPrice()==0)
        {
            invalidateOptionsMenu();
            constraintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The default handling finishes this screen. The explicit finish and new intent then send the
     * user to FoodActivity instead of whatever screen lies underneath.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        startActivity(new Intent(RestaurantActivity.this,
                FoodActivity.class));
    }
}
