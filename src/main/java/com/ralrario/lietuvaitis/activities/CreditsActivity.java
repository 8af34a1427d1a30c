/*
 * Shows the credits screen. One button shares an invite link as plain text through the system
 * share flow, and the close icon finishes the screen.
 */
package com.ralrario.lietuvaitis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrario.lietuvaitis.R;

// Kredito puslapio valdymas
public class CreditsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);

        // Kintamieji
        ImageView close = findViewById(R.id.imageView47);
        Button referFriend = findViewById(R.id.button22);

        // Pasidalinti nuoroda su draugu
        referFriend.setOnClickListener(v -> {
            // ACTION_SEND with type text/plain lets any app that accepts shared text receive the
            // link. startActivity is called directly, without a chooser.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "https://shop.example/add_friend");
            intent.setType("text/plain");
            startActivity(intent);
        });

        // Grįsti atgal (uždaryti kreditų puslapį)
        close.setOnClickListener(v -> finish());

    }
}
