package com.ralrario.lietuvaitis.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.models.Addon;
import com.ralrario.lietuvaitis.models.Cart;
import com.ralrario.lietuvaitis.utils.Callbacks;
import com.ralrario.lietuvaitis.utils.LocalStorage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Lists a product's addons. Tapping one adds it to, or removes it from, the product's cart line:
 * the line keeps the chosen names ", "-joined in foodAddons and their summed price in
 * foodAddonsPrices, both the string "null" when nothing is chosen. The subtotal becomes
 * (price + addon prices) x quantity, the cart is saved and the context, which must implement
 * Callbacks, reprices.
 */
public class AddonAdapter extends RecyclerView.Adapter<AddonAdapter.ViewHolder> {

    private final List<Addon> addons;
    private final Context context;
    private LocalStorage localStorage;
    private List<Cart> cartList = new ArrayList<>();
    private final Gson gson = new Gson();

    public AddonAdapter(List<Addon> addons, Context context) {
        this.addons = addons;
        this.context = context;
    }

    @Override
    public AddonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_addon, parent, false);
        return new AddonAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AddonAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        localStorage = new LocalStorage(context);
        cartList = localStorage.getCartList();

        holder.addonName.setText(addons.get(position).getPriedas());
        holder.addonPrice.setText(addons.get(position).getKaina());

        Cart line = findLine(addons.get(position).getProduct_id());
        showChosen(holder, line != null && chosenNames(line).contains(addons.get(position).getPriedas()));

        holder.itemView.setOnClickListener(view -> {
            // The cart is re-read so changes made from other rows are kept.
            cartList = localStorage.getCartList();
            Cart cart = findLine(addons.get(position).getProduct_id());
            if (cart == null) {
                return;
            }

            List<String> names = chosenNames(cart);
            double addonPrices = 0;
            if (cart.getFoodAddonsPrices() != null && !Objects.equals(cart.getFoodAddonsPrices(), "null")) {
                addonPrices = Double.parseDouble(cart.getFoodAddonsPrices());
            }
            double price = Double.parseDouble(addons.get(position).getKaina());

            boolean chosen;
            if (names.contains(addons.get(position).getPriedas())) {
                names.remove(addons.get(position).getPriedas());
                addonPrices = addonPrices - price;
                chosen = false;
            } else {
                names.add(addons.get(position).getPriedas());
                addonPrices = addonPrices + price;
                chosen = true;
            }
            // Rounded to cents so repeated adding and removing leaves no binary remainder.
            addonPrices = Math.round(addonPrices * 100) / 100.0;

            if (names.isEmpty()) {
                cart.setFoodAddons("null");
                cart.setFoodAddonsPrices("null");
            } else {
                cart.setFoodAddons(TextUtils.join(", ", names));
                cart.setFoodAddonsPrices(String.valueOf(addonPrices));
            }

            // Same rule as ProductAdapter: (price + addon prices) x quantity.
            cart.setSubTotal((Double.parseDouble(cart.getFoodPrice()) + (names.isEmpty() ? 0 : addonPrices))
                    * Double.parseDouble(cart.getFoodQuantity()));

            String json = gson.toJson(cartList);
            localStorage.setCart(json);
            ((Callbacks) context).updateOrderPrice();
            showChosen(holder, chosen);
        });
    }

    /**
     * Returns the cart line of the product, matched by id ignoring case, or null.
     */
    private Cart findLine(String productId) {
        for (int i = 0; i < cartList.size(); i++) {
            if (cartList.get(i).getId().equalsIgnoreCase(productId)) {
                return cartList.get(i);
            }
        }
        return null;
    }

    private List<String> chosenNames(Cart cart) {
        List<String> names = new ArrayList<>();
        if (cart.getFoodAddons() != null && !Objects.equals(cart.getFoodAddons(), "null")) {
            names.addAll(Arrays.asList(cart.getFoodAddons().split(", ")));
        }
        return names;
    }

    private void showChosen(AddonAdapter.ViewHolder holder, boolean chosen) {
        holder.addonIcon.setImageResource(chosen ? R.drawable.ic_baseline_remove_circle_19
                : R.drawable.ic_baseline_add_circle_24);
    }

    @Override
    public int getItemCount() {
        return addons.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView addonName, addonPrice;
        ImageView addonIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            addonName = itemView.findViewById(R.id.textView117);
            addonPrice = itemView.findViewById(R.id.textView118);
            addonIcon = itemView.findViewById(R.id.imageView46);
        }
    }
}
