/*
 * Shows the Lithuanian rules layout with no listeners or state. DukActivity starts it and stays
 * open, so Back goes there.
 */
package com.ralrario.lietuvaitis.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrario.lietuvaitis.R;

// Taisykles (lietuvių k.)
public class DukTaisyklesLtActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duk_taisykles_lt);
    }
}
