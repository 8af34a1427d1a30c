/*
 * Lists one product per row, with plus and minus controls that keep the row's quantity text in
 * step with a cart stored as JSON through LocalStorage. Each bind and each tap reloads the cart
 * list from storage, edits the matching entry by product id, writes the whole list back with Gson,
 * then calls updateOrderPrice on the context, which must therefore implement Callbacks. Tapping a
 * row whose product has addons and a quantity of at least one toggles a nested list driven by
 * AddonAdapter. The quantity text is the only per-row counter, so every step parses it as an
 * integer.
 */
package com.ralrario.lietuvaitis.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.models.Addon;
import com.ralrario.lietuvaitis.models.Cart;
import com.ralrario.lietuvaitis.models.Product;
import com.ralrario.lietuvaitis.utils.Callbacks;
import com.ralrario.lietuvaitis.utils.LocalStorage;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    /**
     * Holds the last copy of the cart read from storage; bind and every click reload it before
     * use, so storage stays the source the edits start from.
     */
    private List<Cart> cartList = new ArrayList<>();
    private final Context context;
    private final List<Product> products;
    private LocalStorage localStorage;
    /**
     * Scratch value shared by the plus and minus listeners; each sets it and parses it back at
     * once.
     */
    private String subtotal;
    private final Gson gson = new Gson();

    public ProductAdapter(Context context, List<Product> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        localStorage = new LocalStorage(context);
        // The cart is read at every bind, so a recycled row shows the quantity stored for its new
        // product.
        cartList = localStorage.getCartList();

        Glide.with(context).
                load(products.get(position).getProductImage()).
                circleCrop().
                into(holder.productImage);

        holder.productName.setText(products.get(position).getProductName());
        holder.productDescription.setText(products.get(position).getProductDescription());
        holder.productPrice.setText(products.get(position).getPrice());

        // The quantity view holds the row's count as text and must always parse as an integer. A
        // recycled row starts again from 0, and the cart below sets the count of a product it
        // holds. At 0 there is nothing to remove, so the minus control is hidden.
        holder.productQuantity.setText("0");
        if (Integer.parseInt(holder.productQuantity.getText().toString()) == 0) {
            holder.minusIcon.setVisibility(View.GONE);
        }

        // Cart entries match products by id ignoring case; a matching entry's quantity must be an
        // integer string, since it is parsed here.
        if (!cartList.isEmpty()) {
            for (int i = 0; i < cartList.size(); i++) {
                if (cartList.get(i).getId().equalsIgnoreCase(products.get(position).getId())) {
                    holder.productQuantity.setText(cartList.get(i).getFoodQuantity());
                    holder.minusIcon.setVisibility(View.VISIBLE);
                    if (Integer.parseInt(cartList.get(i).getFoodQuantity()) == 0) {
                        cartList.remove(i);
                        String json = new Gson().toJson(cartList);
                        // A matching entry with quantity "0" is dropped from storage during bind,
                        // the text stays "0" and the minus control is hidden again.
                        localStorage.setCart(json);
                        ((Callbacks) context).updateOrderPrice();
                        holder.minusIcon.setVisibility(View.GONE);
                    }
                }
            }
        }

        holder.plusIcon.setOnClickListener(view -> {
            // First add: a new cart entry with quantity 1 and subtotal price times one, e.g. price
            // "4.50" gives 4.5. The addons and their prices are set to the text "null", which the
            // later checks read as no addons.
            if (Integer.parseInt(holder.productQuantity.getText().toString()) == 0) {
                Cart cart = new Cart();
                cart.setId(products.get(position).getId());
                cart.setFoodName(products.get(position).getProductName());
                cart.setFoodPrice(products.get(position).getPrice());
                holder.productQuantity.setText("1");
                cart.setFoodQuantity(holder.productQuantity.getText().toString());
                cart.setSubTotal(Double.parseDouble(cart.getFoodPrice()) * Double.parseDouble(cart.getFoodQuantity()));
                cart.setFoodImage(products.get(position).getProductImage());
                cart.setRestaurantId(products.get(position).getRestaurantID());
                cart.setFoodDescription(products.get(position).getProductDescription());
                cart.setFoodContents(products.get(position).getContents());
                cart.setRestaurantDelivery(products.get(position).getResDelivery());
                cart.setFoodAddons("null");
                cart.setFoodAddonsPrices("null");

                // Reloading before appending keeps entries stored since this row was bound; the
                // appended list is written back whole.
                cartList = localStorage.getCartList();
                cartList.add(cart);
                String json = gson.toJson(cartList);
                localStorage.setCart(json);
                ((Callbacks) context).updateOrderPrice();
                holder.minusIcon.setVisibility(View.VISIBLE);
            } else {
                // Later adds raise the matching entry by one and recompute its subtotal from
                // scratch. Example: price 4.50, addon price "1.20", new quantity 2 gives (4.5 × 2)
                // + (1.2 × 2) = 11.4. The addon price is parsed as one number, so it must hold a
                // single value.
                cartList = localStorage.getCartList();
                for (int i = 0; i < cartList.size(); i++) {
                    int quantityUpdate = Integer.parseInt(holder.productQuantity.getText().toString());
                    if (cartList.get(i).getId().equalsIgnoreCase(products.get(position).getId())) {
                        quantityUpdate = quantityUpdate + 1;
                        String quantityText = "" + quantityUpdate;
                        holder.productQuantity.setText(quantityText);
                        cartList.get(i).setFoodQuantity(holder.productQuantity.getText().toString());
                        if (cartList.get(i).getFoodAddonsPrices() != null && !Objects.equals(cartList.get(i).getFoodAddonsPrices(), "null")){
                            subtotal = String.valueOf(
                                    (Double.parseDouble(holder.productPrice.getText().toString()) * Double.parseDouble(quantityText)) +
                                            (Double.parseDouble(cartList.get(i).getFoodAddonsPrices()) * Double.parseDouble(quantityText)));
                        } else {
                            subtotal = String.valueOf(Double.parseDouble(holder.productPrice.getText().toString()) * Double.parseDouble(quantityText));
                        }
                        //increase subtotal
                        cartList.get(i).setSubTotal(Double.parseDouble(subtotal));
                        // The product object keeps the same quantity text as the view and cart.
                        products.get(position).setProductQuantity(holder.productQuantity.getText().toString());

                        // Storage is written and the order price refreshed for each matching
                        // entry.
                        String json = gson.toJson(cartList);
                        localStorage.setCart(json);
                        ((Callbacks) context).updateOrderPrice();
                    }
                }
            }
        });

        //Minus
        holder.minusIcon.setOnClickListener(view -> {
            // A quantity of 0 leaves the cart untouched; only the panel check below still runs.
            if (Integer.parseInt(holder.productQuantity.getText().toString()) != 0) {
                cartList = localStorage.getCartList();
                for (int i = 0; i < cartList.size(); i++) {
                    if (cartList.get(i).getId().equalsIgnoreCase(products.get(position).getId())) {

                        int quantityUpdate = Integer.parseInt(holder.productQuantity.getText().toString());
                        // The count never goes below zero; e.g. 1 becomes 0 and the subtotal
                        // becomes 0.0.
                        if (quantityUpdate <= 0) {
                            quantityUpdate = 0;
                        } else {
                            quantityUpdate = quantityUpdate - 1;
                        }
                        String quantityText = "" + quantityUpdate;
                        holder.productQuantity.setText(quantityText);
                        cartList.get(i).setFoodQuantity(holder.productQuantity.getText().toString());

                        if (cartList.get(i).getFoodAddonsPrices() != null && !Objects.equals(cartList.get(i).getFoodAddonsPrices(), "null")){
                            subtotal = String.valueOf(
                                    (Double.parseDouble(holder.productPrice.getText().toString()) * Double.parseDouble(quantityText)) +
                                            (Double.parseDouble(cartList.get(i).getFoodAddonsPrices()) * Double.parseDouble(quantityText)));
                        } else {
                            subtotal = String.valueOf(Double.parseDouble(holder.productPrice.getText().toString()) * Double.parseDouble(quantityText));
                        }
                        //decrease subtotal
                        cartList.get(i).setSubTotal(Double.parseDouble(subtotal));
                        products.get(position).setProductQuantity(holder.productQuantity.getText().toString());

                        String json = gson.toJson(cartList);
                        localStorage.setCart(json);
                        ((Callbacks) context).updateOrderPrice();

                        // When the count reaches zero the entry is removed and the cart written a
                        // second time, so storage holds no zero-quantity entry after this tap.
                        if (Integer.parseInt(holder.productQuantity.getText().toString()) == 0) {
                            Log.d("DOMKE", holder.productQuantity.getText().toString());
                            cartList.remove(i);
                            localStorage.setCart(new Gson().toJson(cartList));

                            ((Callbacks) context).updateOrderPrice();
                            holder.minusIcon.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // The addon panel closes whenever the count is zero, even if no cart entry matched.
            if (Integer.parseInt(holder.productQuantity.getText().toString()) == 0) {
                holder.constraintPriedas.setVisibility(View.GONE);
            }
        });

        // The panel toggles only for products whose addons are not the text "null" and whose row
        // count is at least one.
        holder.constraintProduct.setOnClickListener(view -> {
            if (!products.get(position).getAddons().equals("null")) {
                if (Integer.parseInt(holder.productQuantity.getText().toString()) >= 1) {
                    if (holder.constraintPriedas.getVisibility() == View.GONE){
                        holder.constraintPriedas.setVisibility(View.VISIBLE);


                        // Addons and prices are parallel lists split on ", ", e.g. "Cheese, Bacon"
                        // with "0.50, 1.00" gives two pairs; the prices need at least as many
                        // entries as the addons, since each addon index reads one price.
                        String[] priedai = products.get(position).getAddons().split(", ");
                        String[] kainos = products.get(position).getPrices().split(", ");

                        List<Addon> addonsList = new ArrayList<>();
                        for (int index =0; index<priedai.length; index++){
                            Addon addon = new Addon();
                            addon.setPriedas(priedai[index]);
                            addon.setKaina(kainos[index]);
                            addon.setProduct_id(products.get(position).getId());
                            addonsList.add(addon);
                        }

                        // A new layout manager and AddonAdapter are attached on each opening, so
                        // the nested list is rebuilt from the product's current text every time.
                        holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
                        AddonAdapter addonAdapter = new AddonAdapter(addonsList, context);
                        holder.recyclerView.setAdapter(addonAdapter);
                    } else {
                        holder.constraintPriedas.setVisibility(View.GONE);
                    }
                }
            }
        });






    }

    //Items count in product list
    @Override
    public int getItemCount() {
        // Every product gets a row; there is no cap on the count.
        return products.size();
    }

    /**
     * Caches the row's views; it is an inner class, so each holder keeps a reference to its
     * adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView productName, productDescription, productPrice, productQuantity;
        ImageView productImage, plusIcon, minusIcon;
        ConstraintLayout constraintProduct, constraintPriedas;
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.textView60);
            productDescription = itemView.findViewById(R.id.textView61);
            productPrice = itemView.findViewById(R.id.textView62);
            productQuantity = itemView.findViewById(R.id.textView63);
            productImage = itemView.findViewById(R.id.imageView13);
            plusIcon = itemView.findViewById(R.id.imageView40);
            minusIcon = itemView.findViewById(R.id.imageView41);
            constraintProduct = itemView.findViewById(R.id.constraintLayout14);
            constraintPriedas = itemView.findViewById(R.id.constraintPriedas);
            recyclerView = itemView.findViewById(R.id.recViewAddons);
        }
    }
}
