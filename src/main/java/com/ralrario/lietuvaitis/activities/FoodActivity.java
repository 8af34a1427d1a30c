/*
 * Shows the food menu for the stored city. onCreate reads the chosen city once and wires four
 * tiles, and each tile starts its food screen on top of this one. The back arrow and the system
 * back both finish this screen and start a new MainMenuActivity instead of returning to an earlier
 * one.
 */
package com.ralrario.lietuvaitis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.utils.LocalStorage;

/**
 * Food menu: restaurants, fast food, bakeries and groceries. The food screens come back here by
 * starting this screen anew, so leaving it goes forward to the main menu as well.
 */
public class FoodActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food);

        LocalStorage localStorage = new LocalStorage(FoodActivity.this);

        TextView city = findViewById(R.id.textView5);
        ImageView back = findViewById(R.id.imageView2);
        ImageView restaurants = findViewById(R.id.imageView3);
        ImageView fastFood = findViewById(R.id.imageView4);
        ImageView bakery = findViewById(R.id.imageView5);
        ImageView foodIn = findViewById(R.id.imageView6);

        // Read only here, so a city changed elsewhere appears only once this screen is created
        // again.
        city.setText(localStorage.getChosenCity());

        back.setOnClickListener(v -> {
            finish();
            // Finishing first means back from the new main menu cannot return to this menu.
            startActivity(new Intent(FoodActivity.this, MainMenuActivity.class));
        });

        restaurants.setOnClickListener(v -> startActivity(new Intent(FoodActivity.this, RestaurantActivity.class)));
        fastFood.setOnClickListener(v -> startActivity(new Intent(FoodActivity.this, FastFoodActivity.class)));
        bakery.setOnClickListener(v -> startActivity(new Intent(FoodActivity.this, BakeryActivity.class)));
        foodIn.setOnClickListener(v -> startActivity(new Intent(FoodActivity.this, FoodInActivity.class)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Starts a fresh main menu after this screen is finished.
        startActivity(new Intent(FoodActivity.this, MainMenuActivity.class));
    }
}
