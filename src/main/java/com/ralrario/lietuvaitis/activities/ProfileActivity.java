package com.ralrario.lietuvaitis.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.utils.LocalStorage;

/**
 * Shows the signed-in user's full name, e-mail and phone as stored on this device.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        LocalStorage localStorage = new LocalStorage(ProfileActivity.this);

        ImageView close = findViewById(R.id.imageView47);
        TextView fullName = findViewById(R.id.textView111);
        TextView email = findViewById(R.id.textView112);
        TextView phone = findViewById(R.id.textView113);

        fullName.setText(localStorage.getCurrentUserFullName());
        email.setText(localStorage.getCurrentUserEmail());
        // The phone is only known once it was entered on the telephone screen.
        phone.setText(localStorage.getUserPhone());

        close.setOnClickListener(v -> finish());
    }
}
