/*
 * Sets up the main menu. The city spinner is filled from the city_name array, and the saved
 * position is restored and its name written back to LocalStorage. The spinner listener then stores
 * both name and position on every selection. The six tiles each start their screen on top of this
 * one.
 */
package com.ralrario.lietuvaitis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.utils.LocalStorage;

/**
 * Main menu: the city chooser and the tiles for food, shops, entertainment, offers, FAQ and search.
 */
public class MainMenuActivity extends AppCompatActivity {

    /**
     * A field because the spinner listener writes to it after onCreate has returned.
     */
    private LocalStorage localStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        localStorage = new LocalStorage(MainMenuActivity.this);

        Spinner spinnerCity = findViewById(R.id.spinnerCity);
        // The same item layout is used for the closed spinner and for its drop-down rows.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.city_name, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinnerCity.setAdapter(adapter);

        // The stored position is shown again and its city stored at once, so later screens never
        // read an empty city.
        int position = localStorage.getChosenCityPos();
        // The stored position must lie within the city_name array, because getItem on the next
        // line indexes the adapter with it. The listener only stores positions taken from this
        // adapter.
        spinnerCity.setSelection(position);
        localStorage.setChosenCity(adapter.getItem(position).toString());

        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The position is stored with the name so the next onCreate can restore the
                // selection by index.
                localStorage.setChosenCity(parent.getItemAtPosition(pos).toString());
                localStorage.setChosenCityPos(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ImageView food = findViewById(R.id.imageView3);
        ImageView shops = findViewById(R.id.imageView4);
        ImageView entertainment = findViewById(R.id.imageView5);
        ImageView offers = findViewById(R.id.imageView6);
        ImageView duk = findViewById(R.id.imageView7);
        ImageView search = findViewById(R.id.imageView8);

        food.setOnClickListener(v -> startActivity(new Intent(MainMenuActivity.this, FoodActivity.class)));
        shops.setOnClickListener(v -> startActivity(new Intent(MainMenuActivity.this, ShopsActivity.class)));
        entertainment.setOnClickListener(v -> startActivity(new Intent(MainMenuActivity.this, EntertainmentActivity.class)));
        offers.setOnClickListener(v -> startActivity(new Intent(MainMenuActivity.this, OffersActivity.class)));
        duk.setOnClickListener(v -> startActivity(new Intent(MainMenuActivity.this, DukActivity.class)));
        search.setOnClickListener(v -> startActivity(new Intent(MainMenuActivity.this, SearchActivity.class)));
    }
}
