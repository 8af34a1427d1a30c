/*
 * Shows the last order's number, date, delivery window and delivery address, all read from
 * LocalStorage, where PaymentActivity stores the number and date. The back link picks its
 * destination from the stored "Plačiau" flag.
 */
package com.ralrario.lietuvaitis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.utils.LocalStorage;

import java.util.Objects;

    /*
     * Displays order summary details.
     */

public class OrderStatusActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_status);

        // Stores order details.
        LocalStorage localStorage = new LocalStorage(OrderStatusActivity.this);

        TextView order_number = findViewById(R.id.textView95);
        TextView order_date = findViewById(R.id.textView97);
        TextView order_delivery_time = findViewById(R.id.textView99);
        TextView order_user_address = findViewById(R.id.textView101);
        TextView order_user_city = findViewById(R.id.textView103);
        TextView back_to_menu = findViewById(R.id.textView105);

        order_number.setText(localStorage.getOrderNumber());
        order_date.setText(localStorage.getOrderDate());
        // Joins the stored start and end times, so "20" and "40" give "20-40 min".
        order_delivery_time.setText(localStorage.getRestaurantDelFirstTime() + "-" + localStorage.getRestaurantDelEndTime() + " min");
        order_user_address.setText(localStorage.getLocationAddress());
        order_user_city.setText(localStorage.getLocationCity());

        back_to_menu.setOnClickListener(view -> {
            // Only "TRUE" returns to OrdersActivity and finishes this screen. Null or any other
            // value, such as the "FALSE" that PaymentActivity stores, opens MainMenuActivity and
            // leaves this activity on the back stack.
            if(localStorage.getClickedPlačiau() != null) { 
                if (Objects.equals(localStorage.getClickedPlačiau(), "TRUE")) {
                    finish();
                    startActivity(new Intent(OrderStatusActivity.this, OrdersActivity.class));
                } else {
                    startActivity(new Intent(OrderStatusActivity.this, MainMenuActivity.class));
                }
            } else {
                startActivity(new Intent(OrderStatusActivity.this, MainMenuActivity.class));
            }
        });
    }
}
