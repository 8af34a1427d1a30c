/*
 * Builds the orders screen. onCreate makes the back arrow finish, creates an empty list and queues
 * one POST request. The response handler parses the "order" array into Order objects, keeps the
 * rows whose user_id equals the stored current user and hides the empty text on the first match.
 * It then binds a RecyclerView with OrdersAdapter. Unlike the favorites screen, nothing is saved
 * to LocalStorage.
 */
package com.ralrario.lietuvaitis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.adapters.OrdersAdapter;
import com.ralrario.lietuvaitis.models.Order;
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

/**
 * Lists the signed-in user's orders. The user_id is posted so that the server returns only that
 * user's orders, and the rows are filtered by user_id here too; "Plačiau" on a row opens
 * OrderStatusActivity.
 */
public class OrdersActivity extends AppCompatActivity {

    /**
     * Filled only by the response handler and given to OrdersAdapter as the same instance.
     */
    private List<Order> orderList;
    private final String URL = LocalStorage.SERVER + "server/getOrders.php";
    private LocalStorage localStorage;
    /**
     * Hidden once any row for the current user is added; otherwise it keeps the layout's
     * visibility.
     */
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);

        localStorage = new LocalStorage(OrdersActivity.this);

        ImageView back = findViewById(R.id.imageView47);
        emptyText = findViewById(R.id.textView106);

        back.setOnClickListener(v -> finish());

        // Must exist before getOrderListFromDB queues the request, because the handler appends to
        // it.
        orderList = new ArrayList<>();
        getOrderListFromDB();
    }

    private void getOrderListFromDB() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing "order" key or any missing field throws JSONException. The catch keeps
                // the rows parsed before the failure, and they are still shown below.
                JSONArray jsonArray = jsonObject.getJSONArray("order");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Order order = new Order();
                    order.setUser_id(object.getString("user_id"));
                    order.setOrderNumber(object.getString("orderNumber"));
                    order.setDate(object.getString("date"));
                    order.setTime(object.getString("time"));
                    order.setTime_end(object.getString("time_end"));
                    order.setStatus(object.getString("status"));
                    order.setAddress(object.getString("address"));
                    order.setCity(object.getString("city"));

                    // With no stored user, null never equals a parsed user_id, so no order is
                    // kept.
                    if (Objects.equals(localStorage.getCurrentUser(), order.getUser_id())) {
                        orderList.add(order);
                        emptyText.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Bound after the try/catch, so a parse failure still ends with a list on screen,
            // possibly empty.
            RecyclerView recyclerView = findViewById(R.id.recViewOrders);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            OrdersAdapter ordersAdapter = new OrdersAdapter(this, orderList);
            recyclerView.setAdapter(ordersAdapter);

        }, error -> Toast.makeText(OrdersActivity.this, error.toString().trim(), Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The user_id parameter is sent only when a user is stored.
                if (localStorage.getCurrentUser() != null)
                    params.put("user_id", localStorage.getCurrentUser());
                return params;
            }
        };

        RequestQueue requestQueue = LocalStorage.getRequestQueue(OrdersActivity.this);
        requestQueue.add(stringRequest);
    }
}
