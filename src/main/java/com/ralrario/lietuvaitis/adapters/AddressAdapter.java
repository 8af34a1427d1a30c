package com.ralrario.lietuvaitis.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.activities.CheckoutActivity;
import com.ralrario.lietuvaitis.activities.MainMenuActivity;
import com.ralrario.lietuvaitis.models.Address;
import com.ralrario.lietuvaitis.utils.LocalStorage;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Lists the user's saved addresses. Tapping one makes it the delivery location in LocalStorage
 * (street, house number, city, type and information) and leaves the address screen the way its
 * back arrow does: to the main menu when it was opened from the drawer, otherwise to checkout.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

    private final Context context;
    private final List<Address> addressList;
    private LocalStorage localStorage;

    public AddressAdapter(Context context, List<Address> addressList) {
        this.context = context;
        this.addressList = addressList;
    }

    @Override
    public AddressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_address, parent, false);
        return new AddressAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AddressAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        localStorage = new LocalStorage(context);

        holder.street.setText(addressList.get(position).getStreet());
        holder.city.setText(addressList.get(position).getCity());
        holder.type.setText(addressList.get(position).getType());

        holder.itemView.setOnClickListener(view -> {
            // The street is saved as the form joined it, e.g. "Main 5": the part after the last
            // space is the house number and the rest is the street. Checkout needs both parts.
            String street = addressList.get(position).getStreet().trim();
            String number = "";
            int space = street.lastIndexOf(' ');
            if (space > 0) {
                number = street.substring(space + 1);
                street = street.substring(0, space);
            }
            localStorage.setLocationAddress(street);
            localStorage.setLocationNumber(number);
            localStorage.setLocationCity(addressList.get(position).getCity());
            // LocationActivity highlights the type by its uppercase value, e.g. "NAMAI".
            if (addressList.get(position).getType() != null) {
                localStorage.setAddressType(addressList.get(position).getType().toUpperCase(Locale.ROOT));
            }
            localStorage.setAddressInfo(addressList.get(position).getInformation());
            localStorage.setLastClickedAddressPosition(String.valueOf(position));

            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            if (Objects.equals(localStorage.getAddressOperation(), "Pasirinkite adresą")) {
                context.startActivity(new Intent(context, MainMenuActivity.class));
            } else {
                context.startActivity(new Intent(context, CheckoutActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView street, city, type;

        public ViewHolder(View itemView) {
            super(itemView);
            street = itemView.findViewById(R.id.textView114);
            city = itemView.findViewById(R.id.textView115);
            type = itemView.findViewById(R.id.textView116);
        }
    }
}
