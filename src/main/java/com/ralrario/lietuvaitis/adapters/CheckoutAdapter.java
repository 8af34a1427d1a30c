/*
 * Binds each Cart line of the list it was given into a checkout row and lets the row's plus and
 * minus icons change that line's quantity. A click reads the row's current adapter position and
 * computes the new quantity. updateQuantity then recomputes the subtotal and either refreshes the
 * row's texts or removes the line and notifies the adapter. Last, it writes the whole list as Gson
 * JSON through LocalStorage and asks the hosting context to reprice. The list is changed in place,
 * so removals here change the list the caller holds.
 */
package com.ralrario.lietuvaitis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.models.Cart;
import com.ralrario.lietuvaitis.utils.Callbacks;
import com.ralrario.lietuvaitis.utils.LocalStorage;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Lists the cart's lines on the checkout screen with plus and minus controls. Every change saves
 * the cart to LocalStorage and calls updateOrderPrice, so the context must implement Callbacks.
 * A line whose quantity reaches 0 is removed from the cart.
 */
public class CheckoutAdapter extends RecyclerView.Adapter<CheckoutAdapter.ViewHolder> {

    /**
     * Used twice: to build LocalStorage and, cast to Callbacks, to report a price change. A
     * context that does not implement Callbacks throws ClassCastException on the first plus or
     * minus click.
     */
    private final Context context;
    private final List<Cart> cartList;
    private LocalStorage localStorage;
    /**
     * Serializes the whole cartList after each change, not only the line that changed.
     */
    private final Gson gson = new Gson();

    /**
     * Keeps the given list itself rather than a copy, which is why removals made in updateQuantity
     * reach the caller.
     */
    public CheckoutAdapter(Context context, List<Cart> cartList) {
        this.context = context;
        this.cartList = cartList;
    }

    @Override
    public CheckoutAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_checkout, parent, false);
        return new CheckoutAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CheckoutAdapter.ViewHolder holder, int position) {

        // A new LocalStorage is built on every bind; updateQuantity uses this field, which is set
        // by the time any row can be clicked.
        localStorage = new LocalStorage(context);

        Cart cart = cartList.get(position);
        holder.foodName.setText(cart.getFoodName());
        // The quantity is stored as text, and the click handlers parse this same text with
        // Integer.parseInt, so a non-numeric quantity throws there.
        holder.foodQuantity.setText(cart.getFoodQuantity());
        // Locale.US fixes the decimal point whatever the device locale, e.g. a subtotal of 13.0
        // shows as 13.00.
        holder.subTotal.setText(String.format(Locale.US, "%.2f", cart.getSubTotal()));

        // Both null and the string "null" mean the line has no addons.
        if (cart.getFoodAddons() != null && !Objects.equals(cart.getFoodAddons(), "null")) {
            holder.foodAddons.setText(cart.getFoodAddons());
            holder.foodAddons.setVisibility(View.VISIBLE);
        } else {
            holder.foodAddons.setText("");
            holder.foodAddons.setVisibility(View.GONE);
        }

        holder.plusIcon.setOnClickListener(view -> {
            // The position is read at click time instead of captured from the bind, because
            // removals shift later rows; NO_POSITION means the row is leaving the list, so the
            // click is ignored.
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            // Example: a quantity of "2" becomes 3.
            int quantityUpdate = Integer.parseInt(cartList.get(index).getFoodQuantity()) + 1;
            updateQuantity(holder, index, quantityUpdate);
        });

        holder.minusIcon.setOnClickListener(view -> {
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            int quantityUpdate = Integer.parseInt(cartList.get(index).getFoodQuantity());
            // The quantity never goes below 0. From 1 it becomes 0, which removes the line; a
            // stored 0 or negative value is clamped to 0 and also removes it.
            if (quantityUpdate <= 0) {
                quantityUpdate = 0;
            } else {
                quantityUpdate = quantityUpdate - 1;
            }
            updateQuantity(holder, index, quantityUpdate);
        });
    }

    /**
     * Sets a line's quantity and subtotal, (price + addon prices) x quantity as ProductAdapter
     * computes it, then saves the cart and reprices. At quantity 0 the line is removed.
     */
    private void updateQuantity(CheckoutAdapter.ViewHolder holder, int index, int quantityUpdate) {
        Cart cart = cartList.get(index);
        String quantityText = "" + quantityUpdate;
        cart.setFoodQuantity(quantityText);

        // Addon prices must parse as a single number; null or the text "null" count as 0.
        double addonPrices = cart.getFoodAddonsPrices() != null && !Objects.equals(cart.getFoodAddonsPrices(), "null")
                ? Double.parseDouble(cart.getFoodAddonsPrices()) : 0;
        // Example: price 6.50, addon prices 1.00, quantity 3 gives (6.50 + 1.00) x 3 = 22.50. At
        // quantity 0 the subtotal becomes 0 just before the line is removed.
        cart.setSubTotal((Double.parseDouble(cart.getFoodPrice()) + addonPrices) * quantityUpdate);

        if (quantityUpdate == 0) {
            cartList.remove(index);
            notifyItemRemoved(index);
            // Rebinds the rows from the removed index on, so their texts match their new
            // positions.
            notifyItemRangeChanged(index, cartList.size());
        } else {
            // Only this row's views are set by hand; no notify call is made, so the adapter does
            // not rebind the row.
            holder.foodQuantity.setText(quantityText);
            holder.subTotal.setText(String.format(Locale.US, "%.2f", cart.getSubTotal()));
        }

        // The list is written after it changes in both branches, so the stored cart always matches
        // the list shown, and repricing is asked for only after that write.
        String json = gson.toJson(cartList);
        localStorage.setCart(json);
        ((Callbacks) context).updateOrderPrice();
    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }

    /**
     * Looks the row views up once per inflated row; an id missing from recycler_view_checkout
     * leaves its field null, and binding then throws.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView foodName, foodQuantity, subTotal, foodAddons;
        ImageView plusIcon, minusIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            foodName = itemView.findViewById(R.id.textView65);
            foodQuantity = itemView.findViewById(R.id.textView67);
            subTotal = itemView.findViewById(R.id.textView68);
            foodAddons = itemView.findViewById(R.id.textView70);
            plusIcon = itemView.findViewById(R.id.imageView35);
            minusIcon = itemView.findViewById(R.id.imageView36);
        }
    }
}
