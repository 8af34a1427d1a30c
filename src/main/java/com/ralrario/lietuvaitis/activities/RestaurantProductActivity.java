/*
 * Shows one restaurant's header and its products, with a cart summary bar and a navigation drawer.
 * The header text comes entirely from restaurant values already held in LocalStorage, and Glide
 * loads the stored image. getProductList posts with no parameters, keeps products whose
 * restaurant_id equals the stored restaurant ID and binds them to ProductAdapter. Back navigation
 * goes to FavoriteActivity when the stored clicked value equals "Norai" and to RestaurantActivity
 * otherwise. Most drawer items and both checkout buttons require a current user; updateOrderPrice
 * keeps the cart bar in step with the stored total.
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
import com.ralrario.lietuvaitis.adapters.ProductAdapter;
import com.ralrario.lietuvaitis.models.Cart;
import com.ralrario.lietuvaitis.models.Product;
import com.ralrario.lietuvaitis.utils.Callbacks;
import com.ralrario.lietuvaitis.utils.LocalStorage;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;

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
 * Implements Callbacks through updateOrderPrice, which re-reads the stored total after onCreate
 * and shows or hides the cart bar.
 */
public class RestaurantProductActivity extends AppCompatActivity implements Callbacks {

    private LocalStorage localStorage;
    /**
     * Posted with no parameters, so products of every restaurant come back and this activity
     * filters them by restaurant ID.
     */
    private final String productListUrl = LocalStorage.SERVER + "server/getProductList.php";
    /**
     * Allocated in onCreate before the request is queued; only the response handler appends to it.
     */
    private List<Product> productList;
    /**
     * Kept as a field because updateOrderPrice rewrites this text after onCreate.
     */
    private TextView orderPrice;
    /**
     * The cart bar container, toggled between VISIBLE and GONE by onCreate and updateOrderPrice.
     */
    private ConstraintLayout constraintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_product);
        // localStorage must exist before the cart list and every header value below are read from
        // it.
        localStorage = new LocalStorage(this);
        List<Cart> cartList = localStorage.getCartList();
        TextView resName = findViewById(R.id.textView26);
        TextView resStreet = findViewById(R.id.textView27);
        TextView resNumber = findViewById(R.id.textView28);
        TextView resCity = findViewById(R.id.textView29);
        TextView delFirstTime = findViewById(R.id.textView64);
        TextView delEndTime = findViewById(R.id.textView66);
        TextView delPrice = findViewById(R.id.textView69);
        ImageView backBtn = findViewById(R.id.imageView39);
        TextView resChosenCity = findViewById(R.id.textView5);
        TextView resCartSize = findViewById(R.id.textView51);
        ImageView resImage = findViewById(R.id.imageView30);
        ImageView drawerMenuBtn = findViewById(R.id.imageView2);
        Button drawerCheckoutBtn = findViewById(R.id.button4);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView nvDrawer = findViewById(R.id.navigation);
        orderPrice = findViewById(R.id.textView73);
        constraintLayout = findViewById(R.id.cart_constraint);
        Button orderButton = findViewById(R.id.button17);

        // Glide crops the stored image to fill the view and shows food_image_empty while the image
        // loads.
        Glide.with(this).load(localStorage.getRestaurantImage()).centerCrop().placeholder(R.drawable.food_image_empty).into(resImage);
        resChosenCity.setText(localStorage.getChosenCity());
        resName.setText(localStorage.getRestaurantName());
        resStreet.setText(localStorage.getRestaurantStreet());
        resNumber.setText(localStorage.getRestaurantNumber());
        resCity.setText(localStorage.getRestaurantCity());
        delFirstTime.setText(localStorage.getRestaurantDelFirstTime());
        delEndTime.setText(localStorage.getRestaurantDelEndTime());
        delPrice.setText(localStorage.getRestaurantDelPrice());
        backBtn.setOnClickListener(view -> {
            // Objects.equals tolerates a null stored value, which falls to the RestaurantActivity
            // branch; only the exact value "Norai" returns to favorites.
            if (Objects.equals(localStorage.getClickedNorai(), "Norai")) {
                finish();
                startActivity(new Intent(this, FavoriteActivity.class));
            }
            else {
                finish();
                startActivity(new Intent(this, RestaurantActivity.class));
            }
        });

        // Locale.US keeps a dot as the decimal separator on any device, so a stored total of 8
        // shows as 8.00.
        orderPrice.setText(String.format(Locale.US,"%.2f", localStorage.getTotalPrice()));
        // The bar is shown only when the stored cart has at least one entry; GONE removes it from
        // the layout.
        if (cartList.size() > 0) {
            constraintLayout.setVisibility(View.VISIBLE);
        }
        else {
            constraintLayout.setVisibility(View.GONE);
        }

        // Each opening refreshes the cart count and installs a new checkout listener that replaces
        // the previous one.
        drawerMenuBtn.setOnClickListener(view -> {
            drawer.openDrawer(Gravity.LEFT);
            resCartSize.setText(localStorage.getCartSize());
            drawerCheckoutBtn.setOnClickListener(v -> {
                drawer.close();
                // Checkout needs a logged-in user; otherwise the drawer still closes and only a
                // toast appears.
                if (localStorage.getCurrentUser() != null)
                    startActivity(new Intent(this, CheckoutActivity.class));
                else
                    Toast.makeText(this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            });
        });

        setupDrawerContent(nvDrawer);

        productList = new ArrayList<>();
        // Called after productList exists, since the response handler appends to that list.
        getProductList();

        orderButton.setOnClickListener(view -> {
            if (localStorage.getCurrentUser() != null)
                startActivity(new Intent(this, CheckoutActivity.class));
            else
                Toast.makeText(this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes this activity; the branch then chooses the screen
        // to return to by the same "Norai" test as the back button.
        if (Objects.equals(localStorage.getClickedNorai(), "Norai")) {
            finish();
            startActivity(new Intent(this, FavoriteActivity.class));
        }
        else {
            finish();
            startActivity(new Intent(this, RestaurantActivity.class));
        }
    }

    /**
     * Fetches all products, keeps those of the stored restaurant and binds them to the
     * RecyclerView when the response arrives; a JSONException stops parsing at the failing
     * product.
     */
    private void getProductList() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, productListUrl, response -> {
            try {
                JSONObject res = new JSONObject(response);
                // The body must be an object with a "product" array; otherwise JSONException is
                // thrown before any product is kept.
                JSONArray jsonArray = res.getJSONArray("product");
                int count = jsonArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Product product = new Product();
                    product.setId(object.getString("id"));
                    product.setRestaurantID(object.getString("restaurant_id"));
                    product.setProductName(object.getString("name"));
                    product.setProductDescription(object.getString("description"));
                    product.setContents(object.getString("contents"));
                    product.setType(object.getString("type"));
                    product.setPrice(object.getString("price"));
                    product.setProductImage(object.getString("image"));
                    // delivery_price is read with getDouble, unlike the string fields around it; a
                    // value that cannot be read as a number throws JSONException and ends parsing
                    // at this product.
                    product.setResDelivery(object.getDouble("delivery_price"));
                    product.setAddons(object.getString("addons"));
                    product.setPrices(object.getString("prices"));
                    // Exact string equality: a stored ID of "7" keeps restaurant_id "7" but not
                    // "07".
                    if (localStorage.getRestaurantID().equals(product.getRestaurantID())) {
                        productList.add(product);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Built after the try block, so the adapter is attached even after a parse failure and
            // shows the products kept before it, or none.
            RecyclerView recyclerView = findViewById(R.id.recViewProduct);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            ProductAdapter adapter = new ProductAdapter(this, productList);
            recyclerView.setAdapter(adapter);
        }, error -> {
            // On a request error only a toast is shown and no adapter is attached.
            Toast.makeText(this, error.toString().trim(), Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                // No parameters are sent; filtering by restaurant happens in the response handler.
                return new HashMap<>();
            }
        };

        RequestQueue requestQueue = LocalStorage.getRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    @Override
    public void updateOrderPrice() {
        // Shows the bar first, then hides it if the stored total is 0, so a cart emptied from the
        // product list hides it at once.
        orderPrice.setText(String.format(Locale.US,"%.2f", localStorage.getTotalPrice()));
        constraintLayout.setVisibility(View.VISIBLE);
        if (localStorage.getTotalPrice() == 0) {
            invalidateOptionsMenu();
            constraintLayout.setVisibility(View.GONE);
        }
    }

    private void setupDrawerContent(NavigationView navigationView) {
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
            // Orders open without a login check.
            startActivity(new Intent(this, OrdersActivity.class));
        }

        if (menuItem.getItemId() == R.id.item_adress) {
            if (localStorage.getCurrentUser() != null) {
                startActivity(new Intent(this, AddressActivity.class));
                // Only this item also writes an address operation label to LocalStorage alongside
                // the launch.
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

        // The login test sits in the first condition, so a logged-out tap gets the toast and never
        // reaches the scanner branch.
        if (menuItem.getItemId() == R.id.item_qr && localStorage.getCurrentUser() == null) {
            Toast.makeText(this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        } else if (menuItem.getItemId() == R.id.item_qr) {
            startActivity(new Intent(RestaurantProductActivity.this, QRScannerActivity.class));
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

}
