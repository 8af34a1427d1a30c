/*
 * Shows the Lithuanian purchase-rules layout, opened from DukActivity. It sets no listeners, and
 * Back returns to the FAQ screen.
 */
package com.ralrario.lietuvaitis.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrario.lietuvaitis.R;

public class DukPirkimoTaisyklesLtActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duk_pirkimo_taisykles_lt);
    }
}
