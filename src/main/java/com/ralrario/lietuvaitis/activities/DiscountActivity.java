/*
 * Lets the user enter a discount code and checks it with a GET request to the server's discount
 * script, sent through the shared Volley queue. A JSON reply with valid_discount true stores its
 * discount percent in LocalStorage, and CheckoutActivity reads that percent to scale the order
 * total. Back returns to a newly started checkout so the new discount shows, while the close icon
 * only finishes this screen.
 */
package com.ralrario.lietuvaitis.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.utils.LocalStorage;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountActivity extends AppCompatActivity {

    private LocalStorage localStorage;
    private final String URL2 = LocalStorage.SERVER + "shop-server/getDiscountCode.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);

        ImageView close = findViewById(R.id.imageView47);

        close.setOnClickListener(v -> {
            finish();
        });

        localStorage = new LocalStorage(DiscountActivity.this);

        EditText discountCode = findViewById(R.id.editTextDiscountCode);

        Button checkDiscount = findViewById(R.id.button14);

        checkDiscount.setOnClickListener(v -> {
            // Blank or whitespace-only input sends no request and shows a toast instead.
            if (!discountCode.getText().toString().trim().isEmpty()) {
                // The trimmed code is sent as query parameter c, and Uri.encode escapes it, so "AB
                // 12" becomes "AB%2012".
                String sendURL2 = URL2 + "?c=" + Uri.encode(discountCode.getText().toString().trim());

                // Volley delivers these callbacks on the main thread, so they can show toasts
                // directly.
                StringRequest stringRequest = new StringRequest(Request.Method.GET, sendURL2,
                        response -> {
                            try {
                                Log.i("TESTAS", response);
                                JSONObject jsonResponse = new JSONObject(response);
                                // A missing key throws JSONException, which is logged and
                                // toasted. An invalid code stores nothing, so any earlier discount stays in
                                // place.
                                Boolean valid_discount = jsonResponse.getBoolean("valid_discount");
                                if (valid_discount) {
                                    // The discount is a whole percent: storing 15 makes checkout
                                    // show 85% of the stored total.
                                    Integer discount = jsonResponse.getInt("discount");
                                    localStorage.setDiscount(discount);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(DiscountActivity.this, "Įvyko klaida, bandykite dar kartą", Toast.LENGTH_SHORT).show();
                            }
                        },
                        error -> Toast.makeText(DiscountActivity.this, error.toString().trim(), Toast.LENGTH_SHORT).show()) {
                    // The empty map adds no body parameters, so the code travels only in the query
                    // string.
                    @Override
                    protected Map<String, String> getParams() {
                        return new HashMap<>();
                    }
                };
                // Every click uses the app's one Volley queue.
                RequestQueue requestQueue = LocalStorage.getRequestQueue(getApplicationContext());
                requestQueue.add(stringRequest);
            } else
                Toast.makeText(DiscountActivity.this, "Įveskite nuolaidos kodą", Toast.LENGTH_SHORT).show();
        });
    }

    // Grįžimas į užsakymo puslapį
    @Override
    public void onBackPressed() {
        // CheckoutActivity finished itself when it opened this screen, so a new one is started
        // here, and its onCreate recomputes the prices.
        super.onBackPressed();
        finish();
        startActivity(new Intent(DiscountActivity.this, CheckoutActivity.class));
    }
}
