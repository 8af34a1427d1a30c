/*
 * Works out the amount to pay for the current cart, creates a random order number and posts the
 * order to the server once per screen instance. onCreate reads the cart total and the discount
 * from LocalStorage and shows the discounted sum plus delivery. It stores the order date and
 * number back into LocalStorage and then calls postDataToDatabase. That request reads the order
 * number from its TextView, so the text must be set before the call. The server's reply decides
 * whether the stored cart is cleared, and a recreated screen restores its saved texts without
 * posting again.
 */
package com.ralrario.lietuvaitis;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrario.lietuvaitis.utils.LocalStorage;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class PaymentActivity2 extends AppCompatActivity {

    private TextView suma, orderNumber;
    private final String URL = LocalStorage.SERVER + "server/order.php";
    private LocalStorage localStorage;
    /**
     * Kept as a field because getParams runs later, when the request is sent, and must send this
     * same string as the order date.
     */
    private String formattedDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment2);

        localStorage = new LocalStorage(PaymentActivity2.this);

        Date outputDate = Calendar.getInstance().getTime();
        // Uses the device's default locale and gives day/month/year with slashes, the form both
        // stored and sent.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        formattedDate = df.format(outputDate);

        localStorage.setOrderDate(formattedDate);

        orderNumber = findViewById(R.id.textUzsakymas);
        suma = findViewById(R.id.textSuma);

        // A recreated screen (e.g. after a rotation) shows the order it has already posted.
        if (savedInstanceState != null) {
            orderNumber.setText(savedInstanceState.getString("orderNumber"));
            suma.setText(savedInstanceState.getString("suma"));
            return;
        }

        Double price = localStorage.getTotalPrice();
        int discount = localStorage.getDiscount();
        // The discount is a whole percent: a discount of 20 gives 80 here, and a total of 10.00
        // then becomes 10.00 * 0.8 = 8.00.
        int discount1 = 100 - discount;

        price = (price * (0.01*discount1));

        // The flat delivery fee is added after the discount, so it is never discounted: 8.00
        // becomes 9.99.
        double deliverySum=1.99;
        price += deliverySum;

        // Locale.US keeps a dot as the decimal separator whatever the device locale is.
        suma.setText(String.format(Locale.US,"%.2f",price));

        orderNumber.setText("#"+generateOrderNumber());

        // The stored number keeps the leading "#", which is the same text later sent as
        // orderNumber.
        localStorage.setOrderNumber(orderNumber.getText().toString().trim());

        postDataToDatabase();
    }

    private void postDataToDatabase() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, response -> {

            // Only the exact reply "success" clears the cart; "failure" asks the user to retry,
            // and any other body shows a generic error, with the cart left in place in both cases.
            if (response.equals("success")) {
                localStorage.deleteCart();

            } else if (response.equals("failure")) {
                Toast.makeText(getApplicationContext(), "Įvyko klaida, bandykite dar kartą", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(getApplicationContext(), "ERROR", Toast.LENGTH_SHORT).show();
            }

        }, error -> Toast.makeText(getApplicationContext(), error.toString().trim(), Toast.LENGTH_SHORT).show()){

            @Override
            protected Map<String, String> getParams(){

                Map<String, String> params = new HashMap<>();

                params.put("user_id", localStorage.getCurrentUser());
                params.put("restaurant_id", localStorage.getRestaurantID());
                params.put("orderNumber", orderNumber.getText().toString().trim());
                params.put("date", formattedDate);
                params.put("time", localStorage.getRestaurantDelFirstTime());
                params.put("time_end", localStorage.getRestaurantDelEndTime());
                params.put("status", "Laukiama apmokėjimo");
                params.put("cart", localStorage.getCart());
                params.put("address", localStorage.getLocationAddress());
                params.put("number", localStorage.getLocationNumber());
                params.put("city", localStorage.getLocationCity());

                return params;
            }
        };

        RequestQueue requestQueue = LocalStorage.getRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match those read in onCreate; saving the shown text is what lets a recreated
        // screen skip making a new number and posting a second time.
        outState.putString("orderNumber", orderNumber.getText().toString());
        outState.putString("suma", suma.getText().toString());
    }

    //Generates order number
    private String generateOrderNumber(){

        // Zero is left out, so each of the 6 positions draws independently from 35 symbols, giving
        // 35^6 = 1,838,265,625 possible numbers.
        String charset = "abcdefghijklmnopqrstuvwxyz123456789";
        int length = 6;
        Random rnd = new Random();
        StringBuilder sb = new StringBuilder(length);

        for (int i=0; i < length; i++)
            sb.append(charset.charAt(rnd.nextInt(charset.length())));

        return sb.toString();
    }

}
