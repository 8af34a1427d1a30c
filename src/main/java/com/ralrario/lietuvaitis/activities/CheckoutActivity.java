/*
 * Builds the checkout screen from values kept in LocalStorage. The stored total and discount
 * percent fill the order, discount and total labels, the cart list feeds a CheckoutAdapter, and
 * the saved address, payment method and phone fill their labels when present. Buttons open the
 * address, delivery, payment method, telephone and discount screens, while clearing the cart or
 * closing returns to a new main menu. Confirming checks address, payment method, signed-in user
 * and phone in that order, and only then opens a dialog whose Yes picks a payment screen by the
 * stored method; updateOrderPrice repeats the price math when the Callbacks hook fires.
 */
package com.ralrario.lietuvaitis.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrario.lietuvaitis.PaymentActivity2;
import com.ralrario.lietuvaitis.R;
import com.ralrario.lietuvaitis.TelephoneActivity;
import com.ralrario.lietuvaitis.adapters.CheckoutAdapter;
import com.ralrario.lietuvaitis.models.Cart;
import com.ralrario.lietuvaitis.utils.Callbacks;
import com.ralrario.lietuvaitis.utils.LocalStorage;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class CheckoutActivity extends AppCompatActivity implements Callbacks {

    /**
     * Read by the confirm dialog and updateOrderPrice; the listeners set up in onCreate use a
     * second LocalStorage built on this same activity.
     */
    private LocalStorage localStorage;

    private TextView orderPrice;
    private TextView deliveryPrice;
    private TextView total;
    /**
     * emptyCart and constraintLayout are swapped together: the content goes GONE and the empty
     * view VISIBLE when the cart list is empty or the total reaches 0.
     */
    private ConstraintLayout emptyCart;
    private ConstraintLayout constraintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        localStorage = new LocalStorage(CheckoutActivity.this);

        orderPrice = findViewById(R.id.textView37);
        deliveryPrice = findViewById(R.id.textView38);
        total = findViewById(R.id.textView42);
        TextView location_address = findViewById(R.id.textView51);
        TextView payment_method = findViewById(R.id.textView55);
        TextView clear_cart = findViewById(R.id.textView112);
        ImageView close = findViewById(R.id.imageView24);
        Button address = findViewById(R.id.button4);
        Button delivery = findViewById(R.id.button6);
        Button payment = findViewById(R.id.button7);
        Button phone = findViewById(R.id.button8);
        Button discount = findViewById(R.id.button9);
        Button confirmButton = findViewById(R.id.button5);
        constraintLayout = findViewById(R.id.cartContent);
        emptyCart = findViewById(R.id.emptyCart);
        TextView discountPrice = findViewById(R.id.textView76);

        // The discount is a whole percent. With a stored total of 20.00 and discount 10, the order
        // price is 20 × 0.90 = 18.00, the difference is 20 × 10 / 100 = 2.00 and the total is
        // 18.00 + 1.99 = 19.99. Locale.US keeps a dot as the decimal mark.
        Double old_price = localStorage.getTotalPrice();
        int discount_value = localStorage.getDiscount();
        Double price_after_discount = old_price * ((100 - discount_value) * 0.01);
        Double price_difference = old_price * discount_value / 100;
        orderPrice.setText(String.format(Locale.US, "%.2f", price_after_discount));
        total.setText(String.format(Locale.US, "%.2f", price_after_discount + 1.99));
        discountPrice.setText(String.format(Locale.US, "%.2f", price_difference));

        LocalStorage storage = new LocalStorage(this);
        List<Cart> carts = storage.getCartList();

        // An empty list only swaps visibility; the price labels above are still filled.
        if (carts.size() == 0) {
            constraintLayout.setVisibility(View.GONE);
            emptyCart.setVisibility(View.VISIBLE);
        }

        // Clearing finishes this screen and then starts the main menu, so the emptied checkout
        // does not stay on the back stack.
        clear_cart.setOnClickListener(v -> {
            storage.deleteCart();
            finish();
            startActivity(new Intent(CheckoutActivity.this, MainMenuActivity.class));
        });

        close.setOnClickListener(v -> {
            finish();
            startActivity(new Intent(CheckoutActivity.this, MainMenuActivity.class));
        });

        // Stores the operation value "Adresas" before the address screen opens.
        address.setOnClickListener(v -> {
            storage.setAddressOperation("Adresas");
            startActivity(new Intent(CheckoutActivity.this, AddressActivity.class));
        });

        payment.setOnClickListener(v -> startActivity(new Intent(CheckoutActivity.this,
                PaymentMethodActivity.class)));

        delivery.setOnClickListener(v -> startActivity(new Intent(CheckoutActivity.this,
                DeliveryActivity.class)));

        // Each label keeps its layout text when the stored value is null.
        if (storage.getPaymentMethod() != null) {
            payment_method.setText(storage.getPaymentMethod());
        }

        // Both address parts must be set, and they are joined by one space, so street "Main" and
        // number "12" show as "Main 12".
        if ((storage.getLocationAddress() != null) && (storage.getLocationNumber() != null)) {
            location_address.setText(storage.getLocationAddress() + " " + storage.getLocationNumber());
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerViewCheckout);
        recyclerView.setLayoutManager(new LinearLayoutManager(CheckoutActivity.this));
        // The adapter gets the same list that was checked for emptiness above, with this activity
        // as its context.
        recyclerView.setAdapter(new CheckoutAdapter(CheckoutActivity.this, carts));


        TextView telephone = findViewById(R.id.textView124);
        if (storage.getUserPhone() != null) {
            telephone.setText(storage.getUserPhone());
        }

        phone.setOnClickListener(v -> startActivity(new Intent(CheckoutActivity.this,
                TelephoneActivity.class)));

        // This screen finishes after it opens the discount screen. DiscountActivity's back press
        // starts a new CheckoutActivity, whose onCreate reruns the price math with any newly
        // stored discount.
        discount.setOnClickListener(v -> {
            startActivity(new Intent(CheckoutActivity.this, DiscountActivity.class));
            finish();
        });

        // The checks run in a fixed order and only the first missing item gets a toast. The dialog
        // appears only when address, number, payment method, current user and phone are all
        // non-null.
        confirmButton.setOnClickListener(v -> {

            if ((storage.getLocationAddress() != null) && (storage.getLocationNumber() != null)) {
                if (storage.getPaymentMethod() != null) {
                    if (storage.getCurrentUser() != null) {
                        if (storage.getUserPhone() != null) {
                            AlertDialog openDialog = showConfirmDialog();
                            openDialog.show();
                        } else Toast.makeText(CheckoutActivity.this, "Įveskite telefoną",
                                Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(CheckoutActivity.this, "Prisijunkite prie sistemos",
                                Toast.LENGTH_SHORT).show();
                } else Toast.makeText(CheckoutActivity.this, "Pasirinkite atsiskaitymo būdą",
                        Toast.LENGTH_SHORT).show();
            } else Toast.makeText(CheckoutActivity.this, "Pasirinkite mokėjimo adresą",
                    Toast.LENGTH_SHORT).show();
        });

    }

    private AlertDialog showConfirmDialog() {
        return new AlertDialog.Builder(this)
                .setTitle("Užsakymo patvirtinimas")
                .setMessage("Ar tikrai norite atlikti užsakymą?")
                .setPositiveButton("Taip", (dialog, which) -> {
                    // The method must equal "Paypal" exactly, case included; any other value leads
                    // to PaymentActivity2. Each branch starts its payment screen before dismissing
                    // the dialog, and this activity stays open.
                    if (Objects.equals(localStorage.getPaymentMethod(), "Paypal")) {
                        startActivity(new Intent(CheckoutActivity.this, PaymentActivity.class));
                        dialog.dismiss();
                    } else {
                        startActivity(new Intent(CheckoutActivity.this, PaymentActivity2.class));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Ne", (dialog, which) -> {
                    dialog.dismiss();
                })
                .create();
    }

    /**
     * Callbacks hook. It shows the stored total less the stored discount, the discount and that
     * sum with 1.99 added for the total, as onCreate does. An exact 0 hides the content and shows
     * the empty view.
     */
    @Override
    public void updateOrderPrice() {
        Double old_price = localStorage.getTotalPrice();
        Double price_after_discount = old_price * ((100 - localStorage.getDiscount()) * 0.01);
        orderPrice.setText(String.format(Locale.US, "%.2f", price_after_discount));
        total.setText(String.format(Locale.US, "%.2f", price_after_discount + 1.99));
        ((TextView) findViewById(R.id.textView76)).setText(String.format(Locale.US, "%.2f", old_price * localStorage.getDiscount() / 100));
        // The comparison with 0 is exact, so only a total stored as exactly 0 swaps to the empty
        // view, and nothing here swaps back for a non-zero total.
        if (localStorage.getTotalPrice() == 0) {
            invalidateOptionsMenu();
            constraintLayout.setVisibility(View.GONE);
            emptyCart.setVisibility(View.VISIBLE);
        }
    }

    // Grįžimas į pagrindinį meniu
    @Override
    public void onBackPressed() {
        // Back always ends on a newly started main menu, not on the screen that opened checkout.
        super.onBackPressed();
        finish();
        startActivity(new Intent(this, MainMenuActivity.class));
    }

}
