package com.ralrario.lietuvaitis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.adapters.ViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;

/**
 * Launcher screen: the welcome slides with a dot per slide, and the choice between signing in and
 * going on to the main menu without an account.
 */
public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        ViewPager viewPager = findViewById(R.id.viewPager);
        TabLayout tabDots = findViewById(R.id.tabDots);
        Button login = findViewById(R.id.button2);
        Button withoutLogin = findViewById(R.id.button3);

        // The dots follow the pager: one tab per slide, the current one selected.
        viewPager.setAdapter(new ViewPagerAdapter(this));
        tabDots.setupWithViewPager(viewPager);

        login.setOnClickListener(v ->
                startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class)));

        withoutLogin.setOnClickListener(v ->
                startActivity(new Intent(SplashScreenActivity.this, MainMenuActivity.class)));
    }
}
