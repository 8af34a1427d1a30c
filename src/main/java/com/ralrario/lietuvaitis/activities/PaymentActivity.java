package com.ralrario.lietuvaitis.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.utils.LocalStorage;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.paypal.checkout.approve.Approval;
import com.paypal.checkout.approve.OnApprove;
import com.paypal.checkout.createorder.CreateOrder;
import com.paypal.checkout.createorder.CreateOrderActions;
import com.paypal.checkout.createorder.CurrencyCode;
import com.paypal.checkout.createorder.OrderIntent;
import com.paypal.checkout.createorder.UserAction;
import com.paypal.checkout.order.Address;
import com.paypal.checkout.order.Amount;
import com.paypal.checkout.order.AppContext;
import com.paypal.checkout.order.CaptureOrderResult;
import com.paypal.checkout.order.OnCaptureComplete;
import com.paypal.checkout.order.Order;
import com.paypal.checkout.order.PurchaseUnit;
import com.paypal.checkout.order.Shipping;
import com.paypal.checkout.paymentbutton.PayPalButton;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

    /*
     * Class to pay for order with PayPal.
     */

public class PaymentActivity extends AppCompatActivity {

    // PayPal button.
    private PayPalButton payPalButton;

    // Database url to post <orders>.
    private final String URL = LocalStorage.SERVER + "app-server/order.php";

    // Stores order details.
    private LocalStorage localStorage;
    // Random order number.
    private TextView orderNumber;
    // Formatted date string.
    private String formattedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        localStorage = new LocalStorage(PaymentActivity.this);

        // Initializes and sets the paypal button.
        payPalButton = findViewById(R.id.paypalButton);
        payPalButton.setup(
                new CreateOrder() {
                    @Override
                    public void create(@NotNull CreateOrderActions createOrderActions) {
                        // List of purchase units.
                        ArrayList<PurchaseUnit> purchaseUnits = new ArrayList<>();
                        // Shipping address.
                        Address shippingAddress = new Address(
                                "Gatvė: " + localStorage.getLocationAddress(),
                                "Namo nr: " + localStorage.getLocationNumber(),
                                null,
                                localStorage.getLocationCity(),
                                null,
                                "LT");

                        purchaseUnits.add(
                                new PurchaseUnit.Builder()
                                        .amount(
                                                new Amount.Builder()
                                                        .currencyCode(CurrencyCode.EUR)
                                                        .value(String.format(Locale.US, "%.2f", localStorage.getTotalPrice() * (0.01 * (100 - localStorage.getDiscount())) + 1.99))
                                                        .build()
                                        ).shipping(
                                                new Shipping().copy(shippingAddress, null)
                                        )
                                        .build()
                        );
                        // Order object.
                        Order order = new Order(
                                OrderIntent.CAPTURE,
                                new AppContext.Builder()
                                        .userAction(UserAction.PAY_NOW)
                                        .build(),
                                purchaseUnits
                        );
                        // Creates the order and passes it to the 'actions'.
                        createOrderActions.create(order, (CreateOrderActions.OnOrderCreated) null);
                    }
                },
                new OnApprove() {
                    @Override
                    public void onApprove(@NotNull Approval approval) {
                        approval.getOrderActions().capture(new OnCaptureComplete() {
                            @Override
                            public void onCaptureComplete(@NotNull CaptureOrderResult captureOrderResult) {
                                // Show user custom dialog confirmation.
                                showCustomDialog();
                                postDataToDatabase();
                            }
                        });
                    }
                }
        );
    }

    // Shows user custom dialog confirmation.
    private void showCustomDialog() {
        // Dialog initialization.
        Dialog dialog = new Dialog(PaymentActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirmation);

        // Displays order number.
        orderNumber = dialog.findViewById(R.id.textView90);
        // Textview to return to main menu.
        TextView close = dialog.findViewById(R.id.textView91);
        // Button to see order results.
        Button status = dialog.findViewById(R.id.button7);

        // If the close button is clicked.
        close.setOnClickListener(v -> startActivity(new Intent(PaymentActivity.this, MainMenuActivity.class)));
        // If the "See order results" button is clicked.
        status.setOnClickListener(v -> {
            startActivity(new Intent(PaymentActivity.this, OrderStatusActivity.class));
            // Not opened through "Plačiau": the status screen's back link leads to the main menu.
            localStorage.setClickedPlačiau("FALSE");
        });
        // Creates a Calendar instance based on the default time zone and locale.
        Calendar currentDate = Calendar.getInstance();
        // Gets and formats the current date.
        Date date = currentDate.getTime();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        formattedDate = dateFormat.format(date);
        // Saves the current date to local storage.
        localStorage.setOrderDate(formattedDate);
        // Displays a random order number to the user.
        orderNumber.setText("#" + generateOrderNumber());
        // Sets the order number in local storage.
        localStorage.setOrderNumber(orderNumber.getText().toString().trim());

        // Displays the dialog.
        dialog.show();
    }

    // Makes POST request to post order data to the database.
    private void postDataToDatabase() {

        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URL, s -> {
            if (s.equals("success")) {
                localStorage.deleteCart();
            } else if (s.equals("failure")) {
                Toast.makeText(getApplicationContext(), "Įvyko klaida, bandykite dar kartą", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "ERROR", Toast.LENGTH_SHORT).show();
            }
        }, volleyError -> Toast.makeText(getApplicationContext(), volleyError.toString().trim(), Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                // Map to store the data to be sent to the database.
                Map<String, String> params = new HashMap<>();
                // Adds key-value pairs to the map.
                params.put("user_id", localStorage.getCurrentUser());
                params.put("restaurant_id", localStorage.getRestaurantID());
                params.put("orderNumber", orderNumber.getText().toString().trim());
                params.put("date", formattedDate);
                params.put("time", localStorage.getRestaurantDelFirstTime());
                params.put("time_end", localStorage.getRestaurantDelEndTime());
                params.put("status", "Ruošiama");
                params.put("cart", localStorage.getCart());
                params.put("address", localStorage.getLocationAddress());
                params.put("number", localStorage.getLocationNumber());
                params.put("city", localStorage.getLocationCity());

                return params;
            }
        };

        // Adds the request to the app's request queue.
        RequestQueue requestQueue = LocalStorage.getRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    // Generates a random six-character order number.
    private String generateOrderNumber() {
        // String constant containing characters used for order number generation.
        final String CHARPOOL = "abcdefghijklmnopqrstuvwxyz123456789";
        // StringBuilder to efficiently build the order number string.
        StringBuilder order = new StringBuilder();

        // Generates a random six-character order number.
        for (int i = 0; i < 6; i++) {
            // Generates a random index within the bounds of the CHARPOOL string.
            int index = new Random().nextInt(CHARPOOL.length());
            // Appends the character corresponding to the random index from CHARPOOL to the order number.
            order.append(CHARPOOL.charAt(index));
        }

        // Returns the generated order number as a string.
        return order.toString();
    }
}
