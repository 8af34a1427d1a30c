/*
 * Only sets the delivery layout, with no listeners or state; CheckoutActivity's delivery button
 * opens it.
 */
package com.ralrario.lietuvaitis.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.utils.LocalStorage;

public class DeliveryActivity extends AppCompatActivity {

    private LocalStorage localStorage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);
    }
}
