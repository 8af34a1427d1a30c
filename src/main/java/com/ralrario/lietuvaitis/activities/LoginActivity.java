/*
 * The button listener rejects blank fields and otherwise calls login, which posts the e-mail and
 * password through the shared Volley queue. The response handler tells the plain-text "failure"
 * answer apart from a JSON user object. On success it stores the user in LocalStorage, finishes
 * and opens the main menu. A response that is not the expected JSON shows the same failure toast
 * as a rejected login.
 */
package com.ralrario.lietuvaitis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.utils.LocalStorage;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the user in with e-mail and password. The server answers "failure" or the user as a JSON
 * object; on success the user's id, full name and e-mail are stored and the main menu opens.
 */
public class LoginActivity extends AppCompatActivity {

    private final String URL = LocalStorage.SERVER + "server/login.php";
    private LocalStorage localStorage;
    private EditText email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        localStorage = new LocalStorage(LoginActivity.this);

        email = findViewById(R.id.editTextEmail);
        password = findViewById(R.id.editTextPsw);
        Button login = findViewById(R.id.button);

        login.setOnClickListener(v -> {
            // Empty input sends nothing.
            if (email.getText().toString().trim().isEmpty()
                    || password.getText().toString().trim().isEmpty()) {
                Toast.makeText(LoginActivity.this, getString(R.string.login_fields), Toast.LENGTH_SHORT).show();
            } else {
                // The blank check trims both fields, but only the e-mail is sent trimmed. The
                // password goes as typed, so spaces around it are sent to the server.
                login(email.getText().toString().trim(), password.getText().toString());
            }
        });
    }

    private void login(final String mEmail, final String mPassword) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, response -> {
            // Compared after trim, so "failure" followed by whitespace or a newline still counts
            // as a rejection.
            if (response.trim().equals("failure")) {
                Toast.makeText(LoginActivity.this, getString(R.string.login_response_failure), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject user = new JSONObject(response);
                localStorage.setCurrentUser(user.getString("id"));
                // Name and surname are joined with one space, e.g. "Ona" and "Kazlauskaitė" become
                // "Ona Kazlauskaitė", which ProfileActivity shows.
                localStorage.setCurrentUserFullName(user.getString("name") + " " + user.getString("surname"));
                localStorage.setCurrentUserEmail(user.getString("email"));

                Toast.makeText(LoginActivity.this, "Sėkmingai prisijungėte", Toast.LENGTH_SHORT).show();
                // Finished before the main menu starts, so back from the menu does not return to
                // the login form.
                finish();
                startActivity(new Intent(LoginActivity.this, MainMenuActivity.class));
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(LoginActivity.this, getString(R.string.login_response_failure), Toast.LENGTH_SHORT).show();
            }
        }, error -> Toast.makeText(LoginActivity.this, error.toString().trim(), Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", mEmail);
                params.put("password", mPassword);
                return params;
            }
        };

        // The queue is taken with the application context rather than the activity.
        RequestQueue requestQueue = LocalStorage.getRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }
}
