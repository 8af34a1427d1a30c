package com.ralrario.lietuvaitis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.utils.LocalStorage;

    /*
     * Class to choose payment method.
     */

public class PaymentMethodActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);

        // Stores data locally.
        LocalStorage localStorage = new LocalStorage(PaymentMethodActivity.this);

        ImageView back = findViewById(R.id.imageView42);
        // PayPal radio button.
        RadioButton paypal_button = findViewById(R.id.radioButtonPaypal);
        // Card radio button.
        RadioButton card_button = findViewById(R.id.radioButtonCard);
        // Button to select the chosen payment method.
        Button next_button = findViewById(R.id.button13);

        // If the 'back' button is clicked - returns to the previous activity.
        back.setOnClickListener(v -> finish());

        // If the 'next_button' is clicked.
        next_button.setOnClickListener(v -> {
            if (paypal_button.isChecked()) {
                localStorage.setPaymentMethod("Paypal");
                // Navigates to the CheckoutActivity.
                startActivity(new Intent(PaymentMethodActivity.this, CheckoutActivity.class));
                finish();
            } else if (card_button.isChecked()) {
                localStorage.setPaymentMethod("Kredito / Debeto kortele");
                // Navigates to the CheckoutActivity.
                startActivity(new Intent(PaymentMethodActivity.this, CheckoutActivity.class));
                finish();
            } else {
                Toast.makeText(PaymentMethodActivity.this, "Pasirinkite mokėjimo būdą", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
