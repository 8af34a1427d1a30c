/*
 * Only inflates the English purchase-rules layout. DukActivity opens it without finishing, so Back
 * returns to the FAQ screen.
 */
package com.ralrario.lietuvaitis.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrario.lietuvaitis.R;

// Pirkimo taisykles (anglu k.)
public class DukPirkimoTaisyklesEnActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duk_pirkimo_taisykles_en);
    }
}
