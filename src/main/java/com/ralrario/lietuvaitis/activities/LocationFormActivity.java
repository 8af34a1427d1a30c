/*
 * Collects a street, house number and city in three text fields and saves them to LocalStorage
 * when continue is tapped with none of them blank. The address operation stored in LocalStorage
 * decides what happens next. For "Pasirinkite adresą", the fields start from the stored values and
 * the form opens a new LocationActivity. For any other value, it returns the joined address to the
 * LocationActivity that started it for a result.
 */
package com.ralrario.lietuvaitis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.utils.LocalStorage;

import java.util.Objects;

public class LocationFormActivity extends AppCompatActivity {
    AutoCompleteTextView autoAddress;
    private Fragment fragment = null;
    private Class fragmentClass = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_form);
        LocalStorage localStorage = new LocalStorage(this);

        ImageView back = findViewById(R.id.imageView42);
        Button continueOn = findViewById(R.id.button13);

        autoAddress = findViewById(R.id.autoAddress);
        AutoCompleteTextView number = findViewById(R.id.autoNumber);
        AutoCompleteTextView city = findViewById(R.id.autoCity);

        // Finishing without setResult returns RESULT_CANCELED, which LocationActivity does not
        // read.
        back.setOnClickListener(v -> finish());

        if (Objects.equals(localStorage.getAddressOperation(), "Pasirinkite adresą")) {
            // The fields are prefilled only when all three stored values exist, so a partial
            // location leaves every field empty.
            if (localStorage.getLocationAddress() != null && localStorage.getLocationNumber() != null && localStorage.getLocationCity() != null) {
                autoAddress.setText(localStorage.getLocationAddress());
                number.setText(localStorage.getLocationNumber());
                city.setText(localStorage.getLocationCity());
            }
            continueOn.setOnClickListener(v -> {
                // Blankness is judged on trimmed text, but the untrimmed text is stored, so " Main
                // " passes and is saved with its spaces.
                if (!autoAddress.getText().toString().trim().isEmpty() && !number.getText().toString().trim().isEmpty() && !city.getText().toString().trim().isEmpty()) {
                    String resAddress = autoAddress.getText().toString();
                    String resNumber = number.getText().toString();
                    String resCity = city.getText().toString();

                    localStorage.setLocationAddress(resAddress);
                    localStorage.setLocationNumber(resNumber);
                    localStorage.setLocationCity(resCity);

                    Toast.makeText(LocationFormActivity.this, "Pristatymo vieta užpildyta, pasirinkite tipą", Toast.LENGTH_SHORT).show();
                    // Starts a fresh LocationActivity, which reads the values just stored, then
                    // closes the form.
                    startActivity(new Intent(LocationFormActivity.this, LocationActivity.class));
                    finish();
                } else
                    Toast.makeText(LocationFormActivity.this, "Ne visi laukai užpildyti", Toast.LENGTH_SHORT).show();
            });

        } else {

            continueOn.setOnClickListener(v -> {
                if (!autoAddress.getText().toString().trim().isEmpty() && !number.getText().toString().trim().isEmpty() && !city.getText().toString().trim().isEmpty()) {
                    String resAddress = autoAddress.getText().toString();
                    String resNumber = number.getText().toString();
                    String resCity = city.getText().toString();

                    // Add mode also writes the three values to LocalStorage, besides returning
                    // them in the result.
                    localStorage.setLocationAddress(resAddress);
                    localStorage.setLocationNumber(resNumber);
                    localStorage.setLocationCity(resCity);

                    Toast.makeText(LocationFormActivity.this, "Pristatymo vieta užpildyta, pasirinkite tipą", Toast.LENGTH_SHORT).show();

                    // Title and address carry the same "street number" text, so "Main" and "5"
                    // give "Main 5"; the city is sent on its own.
                    Intent i = new Intent();
                    i.putExtra("resTitle", resAddress + " " + resNumber);
                    i.putExtra("resCity", resCity);
                    i.putExtra("resAddress", resAddress + " " + resNumber);
                    setResult(RESULT_OK, i);
                    finish();
                } else
                    Toast.makeText(LocationFormActivity.this, "Ne visi laukai užpildyti", Toast.LENGTH_SHORT).show();
            });
        }

    }
}
