/*
 * Asks for the user's phone number, saves it in LocalStorage and moves on to checkout; the back
 * icon just closes the screen.
 */
package com.ralrario.lietuvaitis;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrario.lietuvaitis.activities.CheckoutActivity;
import com.ralrario.lietuvaitis.utils.LocalStorage;

public class TelephoneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telephone);

        ImageView back = findViewById(R.id.imageView42);
        back.setOnClickListener(v -> finish());

        EditText telephone = findViewById(R.id.editTextTelephone);
        Button put = findViewById(R.id.button13);

        LocalStorage localStorage = new LocalStorage(TelephoneActivity.this);

        put.setOnClickListener(v -> {

            // The trimmed text is tested, so input made only of spaces counts as empty and shows
            // the prompt instead of saving.
            if(!telephone.getText().toString().trim().isEmpty()) {

                localStorage.setUserPhone(telephone.getText().toString().trim());

                // Finishing before checkout starts takes this screen off the back stack, so
                // pressing back in checkout does not return here.
                finish();
                Intent intent = new Intent(TelephoneActivity.this, CheckoutActivity.class);
                startActivity(intent);
            }else
                Toast.makeText(TelephoneActivity.this, "Įveskite telefono numerį", Toast.LENGTH_SHORT).show();
        });

    }
}
