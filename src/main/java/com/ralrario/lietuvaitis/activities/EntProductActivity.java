/*
 * Shows the products of the shop whose details earlier screens saved in LocalStorage, along with a
 * cart drawer and a cart total bar. onCreate fills the shop header from LocalStorage, sets up the
 * drawer and the buttons, and starts getProductList. The Volley response of getProductList fills
 * productList and then attaches a ProductAdapter. As a Callbacks implementation, the class
 * provides updateOrderPrice to refresh the total bar. Both the back arrow and the system back key
 * close this screen and open either FavoriteActivity or RestaurantActivity, depending on the value
 * of getClickedNorai.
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

public class EntProductActivity extends AppCompatActivity implements Callbacks {
    /**
     * Filled by the response handler of getProductList and then handed to the ProductAdapter.
     */
    private List<Product> productList;
    private LocalStorage localStorage;
    private ConstraintLayout constraintLayout;
    private TextView orderPrice;
    /**
     * Base folder for the server scripts; getProductList adds the script name and the shop id.
     */
    private final String URL = LocalStorage.SERVER + "server/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent_product);

        localStorage = new LocalStorage(this);
        // The cart contents read here decide only whether the total bar starts visible.
        List<Cart> cartList = localStorage.getCartList();

        TextView restaurantName = findViewById(R.id.textView26);
        TextView restaurantStreet = findViewById(R.id.textView27);
        TextView restaurantStreetNumber = findViewById(R.id.textView28);
        TextView restaurantCity = findViewById(R.id.textView29);

        ImageView backArrow = findViewById(R.id.imageView39);
        TextView cityTitle = findViewById(R.id.textView5);
        TextView cartSize = findViewById(R.id.textView51);
        ImageView restaurantImage = findViewById(R.id.imageView30);
        ImageView openCart = findViewById(R.id.imageView2);
        Button makeOrder = findViewById(R.id.button4);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation);

        orderPrice = findViewById(R.id.textView73);
        constraintLayout = findViewById(R.id.cart_constraint);
        Button orderButton = findViewById(R.id.button17);

        // Glide shows the placeholder drawable until the saved shop image has loaded, and also
        // when it cannot be loaded.
        Glide.with(this)
                .load(localStorage.getRestaurantImage())
                .centerCrop()
                .placeholder(R.drawable.food_image_empty)
                .into(restaurantImage);

        cityTitle.setText(localStorage.getChosenCity());
        restaurantName.setText(localStorage.getRestaurantName());
        restaurantStreet.setText(localStorage.getRestaurantStreet());
        restaurantStreetNumber.setText(localStorage.getRestaurantNumber());
        restaurantCity.setText(localStorage.getRestaurantCity());

        Log.i("TESTAS TIPAS", String.valueOf(localStorage.getType()));

        backArrow.setOnClickListener(v -> {
            // Objects.equals also tolerates a null value, which then counts as not "Norai" and
            // leads to RestaurantActivity.
            if (Objects.equals(localStorage.getClickedNorai(), "Norai")) {
                // finish() runs before the next activity is started, so this screen is not left on
                // the back stack.
                finish();
                Intent intent = new Intent(EntProductActivity.this, FavoriteActivity.class);
                startActivity(intent);
            }else {
                finish();
                Intent intent = new Intent(EntProductActivity.this, RestaurantActivity.class);
                startActivity(intent);
            }
        });

        // Locale.US keeps a dot as the decimal separator, e.g. a total of 7 is shown as "7.00".
        orderPrice.setText(String.format(Locale.US, "%.2f", localStorage.getTotalPrice()));

        // Here visibility depends on the number of cart entries, whereas updateOrderPrice decides
        // by the total price.
        if (cartList.size() > 0) constraintLayout.setVisibility(View.VISIBLE);
        else constraintLayout.setVisibility(View.GONE);

        // Paspaudus ant krepselio, isijungia navigacijos baras
        openCart.setOnClickListener(r -> {
            drawerLayout.openDrawer(Gravity.LEFT);
            // The cart size is read on every opening, so the drawer shows the current cart.
            cartSize.setText(localStorage.getCartSize());
            // A new checkout listener replaces the previous one each time the drawer is opened.
            makeOrder.setOnClickListener(v -> {
                drawerLayout.close();
                if (localStorage.getCurrentUser() != null) {
                    Intent intentCheckout = new Intent(EntProductActivity.this, CheckoutActivity.class);
                    startActivity(intentCheckout);
                } else Toast.makeText(EntProductActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            });
        });
        // Navigacijos bar'o parametrai
        setupDrawerContent(navigationView);

        // Created before the request is queued, because the response handler appends to it.
        productList = new ArrayList<>();
        getProductList();

        // The bar's order button applies the same login check as the drawer's checkout button.
        orderButton.setOnClickListener(v -> {
            if (localStorage.getCurrentUser() != null) {
                Intent intentCheckout = new Intent(EntProductActivity.this, CheckoutActivity.class);
                startActivity(intentCheckout);
            } else Toast.makeText(EntProductActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        });
    }

    // Loads the products of the chosen shop
    private void getProductList() {
        String orderType = localStorage.getType(); //special url get parameters
        String shopId = localStorage.getRestaurantID();
        String url;

        // The stored type names the server script; e.g. type "abc" with shop id "7" gives URL +
        // "abc.php?sid=7". Without a type, getProductList.php is used.
        if (orderType != null) url = URL + orderType + ".php";
        else url = URL + "getProductList.php";

        // Without a shop id the request goes out with no query at all.
        if (shopId != null) url = url + "?sid=" + shopId;

        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            try {
                Log.i("RESPONSE", response);

                //converting response to json object
                JSONObject jsonObject = new JSONObject(response);

                //fetching the data from web service
                JSONArray jsonArray = jsonObject.getJSONArray("product");

                // Each array element becomes one Product; getString throws JSONException on a
                // missing key, which stops the loop at that element.
                for (int i = 0; i < jsonArray.length(); i++) {
                    //creating a product object and giving them the values from json object
                    JSONObject object = jsonArray.getJSONObject(i);

                    Product product = new Product();
                    product.setId(object.getString("id"));
                    product.setRestaurantID(object.getString("shop_id"));
                    product.setProductName(object.getString("name"));
                    product.setProductDescription(object.getString("description"));
                    product.setContents(object.getString("contents"));
                    product.setType(object.getString("type"));
                    product.setPrice(object.getString("price"));
                    product.setProductImage(object.getString("image"));
                    // These fields are not read from the response: delivery is fixed at 0.0, and
                    // addons and prices hold the literal text "null" rather than a null reference.
                    product.setResDelivery(0.0);
                    product.setAddons("null");
                    product.setPrices("null");

                    //adding the product to product list
                    productList.add(product);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Products parsed before the error remain, and the adapter below is still attached
                // with them.
                Toast.makeText(EntProductActivity.this, "Įvyko klaida, bandykite dar kartą", Toast.LENGTH_SHORT).show();
            }
            // The list view is set up after parsing, whether or not parsing succeeded.
            RecyclerView recyclerView = findViewById(R.id.recViewProduct);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new ProductAdapter(EntProductActivity.this, productList));
        }, error -> Toast.makeText(EntProductActivity.this, error.toString().trim(), Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                // No body parameters are sent; the shop id travels in the URL query.
                return new HashMap<>();
            }
        };
        //Adding request to the queue
        LocalStorage.getRequestQueue(getApplicationContext()).add(request);
    }

    @Override
    public void updateOrderPrice() {
        // Shows the total and makes the bar visible, then hides it again when the total is zero.
        orderPrice.setText(String.format(Locale.US, "%.2f", localStorage.getTotalPrice()));
        constraintLayout.setVisibility(View.VISIBLE);
        if (localStorage.getTotalPrice() == 0){
            // invalidateOptionsMenu asks the framework to rebuild the options menu before the bar
            // is hidden.
            invalidateOptionsMenu();
            // Pakeiciam atvaizdavima nuo "visible" iki "gone"
            constraintLayout.setVisibility(View.GONE);
        }
    }

    // JEI VARTOTOJAS SPAUDZIA TAM TIKRA MENIU ELEMENTA, ATLIKT TAM TIKRA VEIKSMA
    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                item -> {
                    // Returning true marks the tapped item as selected in the navigation view.
                    selectDrawerItem(item);
                    return true;
                });
    }

    /**
     * Menu ids are tested independently. Every item except Orders needs a logged-in user.
     */
    private void selectDrawerItem(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.item_profile){
            if (localStorage.getCurrentUser() != null) {
                Intent intent = new Intent(EntProductActivity.this, ProfileActivity.class);
                startActivity(intent);
            } else Toast.makeText(EntProductActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        }
        if (menuItem.getItemId() == R.id.item_orders) {
            Intent intent = new Intent(EntProductActivity.this, OrdersActivity.class);
            startActivity(intent);
        }
        if (menuItem.getItemId() == R.id.item_adress) {
            if (localStorage.getCurrentUser() != null) {
                Intent intent = new Intent(EntProductActivity.this, AddressActivity.class);
                startActivity(intent);
                localStorage.setAddressOperation("Pasirinkite adresą");
            } else Toast.makeText(EntProductActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        }
        if (menuItem.getItemId() == R.id.item_payment) {
            if (localStorage.getCurrentUser() != null) {
                Intent intent = new Intent(EntProductActivity.this, PaymentMethodActivity.class);
                startActivity(intent);
            } else Toast.makeText(EntProductActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        }
        if (menuItem.getItemId() == R.id.item_offers) {
            if (localStorage.getCurrentUser() != null) {
                Intent intent = new Intent(EntProductActivity.this, DiscountActivity.class);
                startActivity(intent);
            } else Toast.makeText(EntProductActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        }
        if (menuItem.getItemId() == R.id.item_credits) {
            if (localStorage.getCurrentUser() != null) {
                Intent intent = new Intent(EntProductActivity.this, CreditsActivity.class);
                startActivity(intent);
            } else Toast.makeText(EntProductActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        }
        if (menuItem.getItemId() == R.id.item_likes) {
            if (localStorage.getCurrentUser() != null) {
                Intent intent = new Intent(EntProductActivity.this, FavoriteActivity.class);
                startActivity(intent);
            } else Toast.makeText(EntProductActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        }
        // The QR scanner opens only in the else branch, that is, when a user is logged in.
        if (menuItem.getItemId() == R.id.item_qr && localStorage.getCurrentUser() == null) {
            Toast.makeText(EntProductActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
        } else if (menuItem.getItemId() == R.id.item_qr) {
            startActivity(new Intent(EntProductActivity.this, QRScannerActivity.class));
        }
        if (menuItem.getItemId() == R.id.item_logout) {
            // Logout clears the user, the cart and the favorites before opening the splash screen;
            // this activity itself is not finished here.
            localStorage.deleteCurrentUser();
            localStorage.deleteCart();
            localStorage.deleteFavorites();

            Intent splashScreen = new Intent(EntProductActivity.this, SplashScreenActivity.class);
            startActivity(splashScreen);
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the same choice as the back arrow is made:
        // FavoriteActivity when getClickedNorai equals "Norai", otherwise RestaurantActivity.
        super.onBackPressed();
        if (Objects.equals(localStorage.getClickedNorai(), "Norai")) {
            finish();
            Intent intent = new Intent(EntProductActivity.this, FavoriteActivity.class);
            startActivity(intent);
        }else {
            finish();
            Intent intent = new Intent(EntProductActivity.this, RestaurantActivity.class);
            startActivity(intent);
        }
    }
}
