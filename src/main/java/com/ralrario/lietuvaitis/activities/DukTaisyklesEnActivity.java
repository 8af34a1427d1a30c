/*
 * Only inflates the English rules layout and keeps no state. Back returns to DukActivity, which
 * stays open beneath it.
 */
package com.ralrario.lietuvaitis.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrario.lietuvaitis.R;

// Taisykles (anglu k.)
public class DukTaisyklesEnActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duk_taisykles_en);
    }
}
