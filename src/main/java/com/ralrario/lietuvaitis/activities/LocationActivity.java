/*
 * Shows and saves a delivery address in one of two modes, chosen by the address operation stored
 * in LocalStorage. In add mode (any stored value other than "Pasirinkite adresą"), it opens
 * LocationFormActivity for a result at once and fills the address, title and city from the reply
 * in onActivityResult. Saving then posts the address with putAddressToDB and moves on to
 * AddressActivity after a "success" reply. Otherwise it shows the location already in
 * LocalStorage, keeps the chosen type and extra info there, and returns to CheckoutActivity.
 * LocationFormActivity writes the street, number and city that are read here.
 */
package com.ralrario.lietuvaitis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.utils.LocalStorage;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class LocationActivity extends AppCompatActivity {
    private LocalStorage localStorage;
    private TextView address, city, title;
    /**
     * Request code shared by the startActivityForResult calls and the check in onActivityResult;
     * only replies with this code are read.
     */
    private int LAUNCH_SECOND_ACTIVITY = 1;
    /**
     * Filled from the form's reply extras, then copied into the three text views.
     */
    private String resAddress, resTitle, resCity;
    private EditText moreInfo;
    /**
     * Type chosen in add mode. It stays null until a type button is tapped, and save checks for
     * that.
     */
    private String type;
    private final String URLADDRESSPOST = LocalStorage.SERVER + "server/address.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        localStorage = new LocalStorage(this);

        TextView addAddress = findViewById(R.id.textView47);
        title = findViewById(R.id.textView43);
        address = findViewById(R.id.textView45);
        city = findViewById(R.id.textView46);
        ImageView backArrow = findViewById(R.id.imageView26);
        Button saveAddress = findViewById(R.id.button6);


        // A null operation falls to the else branch, so it behaves like select mode here. Add mode
        // starts the form right away, so the screen opens with the form above it.
        if (localStorage.getAddressOperation() != null && !Objects.equals(localStorage.getAddressOperation(), "Pasirinkite adresą")) {
            backArrow.setOnClickListener(v -> finish());
            title.setText("Pridėti adresą");
            address.setHint("Pridėkite adresą");
            startActivityForResult(new Intent(LocationActivity.this, LocationFormActivity.class), LAUNCH_SECOND_ACTIVITY);

            addAddress.setOnClickListener(v -> startActivityForResult(new Intent(LocationActivity.this, LocationFormActivity.class), LAUNCH_SECOND_ACTIVITY));
        } else {
            // Street and number are joined with a space for both the address line and the title,
            // so "Main" and "5" give "Main 5".
            if (localStorage.getLocationAddress() != null) {
                address.setText(localStorage.getLocationAddress() + " " + localStorage.getLocationNumber());
                title.setText(localStorage.getLocationAddress() + " " + localStorage.getLocationNumber());
            }
            if (localStorage.getLocationCity() != null) {
                city.setVisibility(View.VISIBLE);
                city.setText(localStorage.getLocationCity());
            }
            // In select mode, back opens CheckoutActivity instead of finishing. The form is
            // started without expecting a result and returns by starting a new LocationActivity.
            backArrow.setOnClickListener(v -> startActivity(new Intent(LocationActivity.this, CheckoutActivity.class)));
            addAddress.setOnClickListener(v -> startActivity(new Intent(LocationActivity.this, LocationFormActivity.class)));
        }


        Button house = findViewById(R.id.button10);
        Button work = findViewById(R.id.button11);
        Button other = findViewById(R.id.button12);

        moreInfo = findViewById(R.id.editTextMoreInfo);

        // This test differs from the one above: only the exact value "Pridėti adresą" wires the
        // server-saving buttons, and any other operation falls to the local branch below.
        if (localStorage.getAddressOperation() != null && Objects.equals(localStorage.getAddressOperation(), "Pridėti adresą")) {
            // The three buttons act as one choice: the tapped one turns green and the other two
            // white. Add mode keeps capitalised type words in the field for the server, while the
            // local branch stores upper-case words in LocalStorage.
            house.setOnClickListener(v -> {
                house.setBackgroundColor(getResources().getColor(R.color.green_text));
                type = "Namai";
                work.setBackgroundColor(getResources().getColor(R.color.white));
                other.setBackgroundColor(getResources().getColor(R.color.white));
            });

            work.setOnClickListener(v -> {
                work.setBackgroundColor(getResources().getColor(R.color.green_text));
                type = "Darbas";
                house.setBackgroundColor(getResources().getColor(R.color.white));
                other.setBackgroundColor(getResources().getColor(R.color.white));
            });

            other.setOnClickListener(v -> {
                other.setBackgroundColor(getResources().getColor(R.color.green_text));
                type = "Kita";
                house.setBackgroundColor(getResources().getColor(R.color.white));
                work.setBackgroundColor(getResources().getColor(R.color.white));
            });
            saveAddress.setOnClickListener(v -> {
                // Save checks the on-screen address first, then the type; each missing part gets
                // its own toast and nothing is sent.
                if (!address.getText().toString().trim().isEmpty()) {
                    if (type != null && !type.isEmpty()) {
                        String info = moreInfo.getText().toString().trim();
                        localStorage.setAddressInfo(info);
                        // The street sent is the form's joined text: street "Main" and number "5"
                        // arrive here as "Main 5".
                        // The success toast, finish and AddressActivity start follow the server's
                        // "success" reply.
                        putAddressToDB(address.getText().toString().trim(), city.getText().toString().trim(), type, moreInfo.getText().toString().trim());
                    } else
                        Toast.makeText(LocationActivity.this, "Pasirinkite adreso tipą", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(LocationActivity.this, "Neužpildyta pristatymo vieta", Toast.LENGTH_SHORT).show();
            });
        } else {
            // The literal string "null" is treated like no stored type, so no button is
            // highlighted.
            if (localStorage.getAddressType() != null && !"null".equals(localStorage.getAddressType())) {
                if ("NAMAI".equals(localStorage.getAddressType())) {
                    house.setBackgroundColor(getResources().getColor(R.color.green_text));
                }
                if ("DARBAS".equals(localStorage.getAddressType())) {
                    work.setBackgroundColor(getResources().getColor(R.color.green_text));
                }
                if ("KITA".equals(localStorage.getAddressType())) {
                    other.setBackgroundColor(getResources().getColor(R.color.green_text));
                }
            }
            house.setOnClickListener(v -> {
                house.setBackgroundColor(getResources().getColor(R.color.green_text));
                work.setBackgroundColor(getResources().getColor(R.color.white));
                other.setBackgroundColor(getResources().getColor(R.color.white));
                localStorage.setAddressType("NAMAI");
            });

            work.setOnClickListener(v -> {
                work.setBackgroundColor(getResources().getColor(R.color.green_text));
                house.setBackgroundColor(getResources().getColor(R.color.white));
                other.setBackgroundColor(getResources().getColor(R.color.white));
                localStorage.setAddressType("DARBAS");
            });

            other.setOnClickListener(v -> {
                other.setBackgroundColor(getResources().getColor(R.color.green_text));
                house.setBackgroundColor(getResources().getColor(R.color.white));
                work.setBackgroundColor(getResources().getColor(R.color.white));
                localStorage.setAddressType("KITA");
            });

            if (localStorage.getAddressInfo() != null) {
                moreInfo.setText(localStorage.getAddressInfo());
            }
            saveAddress.setOnClickListener(v -> {
                // This check reads the stored street, number and city rather than the on-screen
                // text, so the form must have saved them first.
                if (localStorage.getLocationCity() != null && localStorage.getLocationAddress() != null && localStorage.getLocationNumber() != null) {
                    if (localStorage.getAddressType() != null && !"null".equals(localStorage.getAddressType())) {
                        String info = moreInfo.getText().toString().trim();
                        localStorage.setAddressInfo(info);
                        Toast.makeText(LocationActivity.this, "Duomenys sėkmingai išsaugoti", Toast.LENGTH_SHORT).show();
                        // CheckoutActivity is started without finishing this screen.
                        startActivity(new Intent(this, CheckoutActivity.class));
                    } else
                        Toast.makeText(LocationActivity.this, "Pasirinkite adreso tipą", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(LocationActivity.this, "Neužpildyta pristatymo vieta", Toast.LENGTH_SHORT).show();
            });
        }
    }

    /**
     * The moreInfo parameter shadows the EditText field, so getParams sends the passed string;
     * String.valueOf turns a null into "null".
     */
    private void putAddressToDB(final String address, final String city, final String type, final String moreInfo) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLADDRESSPOST, response -> {

            // The reply must be exactly "success" or "failure"; any other text, including extra
            // whitespace, shows the generic error toast.
            if (response.equals("success")) {
                System.out.println("postFavirteToDb success");
                Toast.makeText(LocationActivity.this, "Adresas sėkmingai pridėtas", Toast.LENGTH_SHORT).show();
                finish();
                startActivity(new Intent(LocationActivity.this, AddressActivity.class));

            } else if (response.equals("failure")) {
                Toast.makeText(LocationActivity.this, "Įvyko klaida, bandykite dar kartą", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(LocationActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
            }

        }, error -> {

            Toast.makeText(LocationActivity.this, error.toString().trim(), Toast.LENGTH_SHORT).show();

        }) {


            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the body, so user_id is read from
                // LocalStorage at send time rather than when the request is created.
                params.put("user_id", localStorage.getCurrentUser());
                params.put("street", address);
                params.put("city", city);
                params.put("type", type);
                params.put("information", String.valueOf(moreInfo));

                return params;
            }
        };

        RequestQueue requestQueue = LocalStorage.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply carries extras. A form left by its back arrow leaves the address
        // empty, with its placeholder shown as a hint.
        if (requestCode == LAUNCH_SECOND_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                // The form sets resAddress and resTitle to the same joined street-and-number text.
                resAddress = data.getStringExtra("resAddress");
                resTitle = data.getStringExtra("resTitle");
                resCity = data.getStringExtra("resCity");

                address.setText(resAddress);
                title.setText(resTitle);
                city.setText(resCity);
            }
        }
    }
}
