/*
 * Lists the signed-in user's saved delivery addresses, fetched from the server, and offers to add
 * a new one. getAddressListFromDB posts the current user id and parses the reply into Address
 * objects. It keeps only those whose user_id matches the current user and hands them to
 * AddressAdapter. The address-operation string in LocalStorage decides where back navigation goes:
 * "Pasirinkite adresą" leads to the main menu, anything else to checkout. The add button sets that
 * string to "Pridėti adresą" before it opens LocationActivity.
 */
package com.ralrario.lietuvaitis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.adapters.AddressAdapter;
import com.ralrario.lietuvaitis.models.Address;
import com.ralrario.lietuvaitis.utils.LocalStorage;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends AppCompatActivity {

    private List<Address> addressList;
    private final String URLGETADDRESS = LocalStorage.SERVER + "server/getAddressData.php";
    private LocalStorage localStorage;
    /**
     * Stays visible until at least one matching address has been added to the list.
     */
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        localStorage = new LocalStorage(AddressActivity.this);

        ImageView back = findViewById(R.id.imageView47);
        emptyText = findViewById(R.id.textView123);
        back.setOnClickListener(v -> {
            // Objects.equals accepts a null operation, and that case takes the checkout branch.
            if(Objects.equals(localStorage.getAddressOperation(), "Pasirinkite adresą")){
                finish();
                startActivity(new Intent(AddressActivity.this, MainMenuActivity.class));
            }else{
                finish();
                startActivity(new Intent(AddressActivity.this, CheckoutActivity.class));
            }
        });

        Button addAddress = findViewById(R.id.button15);
        addAddress.setOnClickListener(v -> {
            // Overwrites the stored operation, so a later back press on this screen goes to
            // checkout rather than to the main menu.
            localStorage.setAddressOperation("Pridėti adresą");
            startActivity(new Intent(AddressActivity.this, LocationActivity.class));
        });

        addressList = new ArrayList<>();
        getAddressListFromDB();

    }

    private void getAddressListFromDB() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLGETADDRESS, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getJSONArray and getString throw JSONException when a key is missing, so one
                // malformed entry stops the parsing of every entry after it.
                JSONArray jsonArray = jsonObject.getJSONArray("address");
                for (int i=0; i<jsonArray.length(); i++){
                    JSONObject object = jsonArray.getJSONObject(i);
                    Address address = new Address();

                    address.setId(object.getString("id"));
                    address.setUser_id(object.getString("user_id"));
                    address.setStreet(object.getString("street"));
                    address.setCity(object.getString("city"));
                    address.setType(object.getString("type"));
                    address.setInformation(object.getString("information"));


                    // Entries belonging to other users are dropped here even if the server returns
                    // them; with Objects.equals a null current user matches only a null user_id.
                    if(Objects.equals(localStorage.getCurrentUser(), address.getUser_id())){
                        addressList.add(address);
                        emptyText.setVisibility(View.GONE);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(AddressActivity.this, "Įvyko klaida, bandykite dar kartą", Toast.LENGTH_SHORT).show();
            }

            // The list is attached after the try block, so after a parse error it still shows the
            // addresses read before the failure, or none.
            RecyclerView recyclerView = findViewById(R.id.recViewAddress);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            AddressAdapter addressAdapter = new AddressAdapter(this, addressList);
            recyclerView.setAdapter(addressAdapter);

        }, error -> Toast.makeText(AddressActivity.this, error.toString().trim(), Toast.LENGTH_SHORT).show()){

            @Override
            protected Map<String, String> getParams(){

                Map<String, String> params = new HashMap<>();
                // With no signed-in user the body is sent without a user_id.
                if (localStorage.getCurrentUser() != null)
                    params.put("user_id", localStorage.getCurrentUser());
                return params;
            }
        };

        RequestQueue requestQueue = LocalStorage.getRequestQueue(AddressActivity.this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already closes this screen; the branch then opens the same
        // destination as the back icon.
        super.onBackPressed();
        if(Objects.equals(localStorage.getAddressOperation(), "Pasirinkite adresą")){
            finish();
            startActivity(new Intent(AddressActivity.this, MainMenuActivity.class));
        }else{
            finish();
            startActivity(new Intent(AddressActivity.this, CheckoutActivity.class));
        }
    }
}
