/*
 * Shows the FAQ screen. Four text views open the Lithuanian and English rules and purchase-rules
 * pages, the header shows the stored chosen city, and a menu icon opens a left drawer. Each time
 * the drawer opens, the cart size label is refreshed and the cart button is bound again: it sends
 * signed-in users to checkout and shows a toast to everyone else.
 */
package com.ralrario.lietuvaitis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.utils.LocalStorage;

public class DukActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duk);

        TextView taisykles_lt = findViewById(R.id.textView17);
        TextView taisykles_en = findViewById(R.id.textView75);
        TextView pirkimo_taisykles_lt = findViewById(R.id.textView76);
        TextView pirkimo_taisykles_en = findViewById(R.id.textView77);
        TextView cart_size = findViewById(R.id.textView51);
        ImageView close = findViewById(R.id.imageView3);
        ImageView menu = findViewById(R.id.imageView2);
        Button cart = findViewById(R.id.button4);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        TextView addressCity = findViewById(R.id.textView5);

        LocalStorage storage = new LocalStorage(this);

        addressCity.setText(storage.getChosenCity());

        close.setOnClickListener(v -> finish());

        taisykles_lt.setOnClickListener(v -> startActivity(new Intent(DukActivity.this,
                DukTaisyklesLtActivity.class)));

        taisykles_en.setOnClickListener(v -> startActivity(new Intent(DukActivity.this,
                DukTaisyklesEnActivity.class)));

        pirkimo_taisykles_lt.setOnClickListener(v -> startActivity(new Intent(DukActivity.this,
                DukPirkimoTaisyklesLtActivity.class)));

        pirkimo_taisykles_en.setOnClickListener(v -> startActivity(new Intent(DukActivity.this,
                DukPirkimoTaisyklesEnActivity.class)));

        // The activity_base view is inserted at index 0, so it becomes the drawer layout's first
        // child, the slot DrawerLayout treats as main content.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_base, null, false);
        drawer.addView(contentView, 0);

        menu.setOnClickListener(v -> {
            drawer.openDrawer(Gravity.LEFT);

            // The count is read each time the drawer opens, so it reflects cart changes made since
            // this screen was created.
            cart_size.setText(storage.getCartSize());

            // The cart button has a listener only after the menu has been opened once. The drawer
            // closes before the user check, so it is shut in both outcomes.
            cart.setOnClickListener(v1 -> {
                drawer.close();
                if (storage.getCurrentUser() != null) {
                    startActivity(new Intent(DukActivity.this, CheckoutActivity.class));
                } else
                    Toast.makeText(DukActivity.this, "Prisijunkite prie sistemos", Toast.LENGTH_SHORT).show();
            });
        });

    }
}
