/*
 * Lists the user's orders with number, date and status, and opens the status screen for one of
 * them. onCreateViewHolder inflates recycler_view_orders and caches four text views;
 * onBindViewHolder fills three of them and makes the fourth a details link. Tapping that link
 * writes the order's number, date, start and end times, address and city into LocalStorage, sets
 * the clicked flag to "TRUE" and then starts OrderStatusActivity.
 */
package com.ralrario.lietuvaitis.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.activities.OrderStatusActivity;
import com.ralrario.lietuvaitis.models.Order;
import com.ralrario.lietuvaitis.utils.LocalStorage;

import java.util.List;

public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.ViewHolder> {


    private final Context context;
    /**
     * Kept by reference with no cap or filtering; every order in it gets a row.
     */
    private List<Order> orderList;
    private LocalStorage localStorage;

    public OrdersAdapter(Context context, List<Order> orderList) {
        this.context = context;
        this.orderList = orderList;
    }

    @Override
    public OrdersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_orders, parent, false);
        return new OrdersAdapter.ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(OrdersAdapter.ViewHolder holder, int position) {

        // A new LocalStorage on each bind; the click lambda reads the field when tapped.
        localStorage = new LocalStorage(context);

        holder.orderNumber.setText(orderList.get(position).getOrderNumber());
        holder.orderDate.setText(orderList.get(position).getDate());
        holder.orderStatus.setText(orderList.get(position).getStatus());

        // Only the details text is tappable; the position used is the one from bind time.
        holder.orderPlaciau.setOnClickListener(view ->
        {
            localStorage.setOrderNumber(orderList.get(position).getOrderNumber());
            localStorage.setOrderDate(orderList.get(position).getDate());
            // The order's start and end times go through the same setters the restaurant adapters
            // use for delivery times.
            localStorage.setRestaurantDelFirstTime(orderList.get(position).getTime());
            localStorage.setRestaurantDelEndTime(orderList.get(position).getTime_end());
            localStorage.setLocationAddress(orderList.get(position).getAddress());
            localStorage.setLocationCity(orderList.get(position).getCity());
            // Set after every order field, just before the activity is started.
            localStorage.setClickedPlačiau("TRUE");

            context.startActivity(new Intent(context, OrderStatusActivity.class));


        });

    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * orderPlaciau is the details link; the other three hold the order's number, date and
         * status text.
         */
        TextView orderNumber, orderDate, orderStatus, orderPlaciau;

        public ViewHolder(View itemView) {
            super(itemView);
            orderNumber = itemView.findViewById(R.id.textView107);
            orderPlaciau = itemView.findViewById(R.id.textView110);
            orderDate = itemView.findViewById(R.id.textView108);
            orderStatus = itemView.findViewById(R.id.textView109);

        }
    }
}
