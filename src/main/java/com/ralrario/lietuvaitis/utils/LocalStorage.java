/*
 * Keeps the app's per-user and per-order state in one private SharedPreferences file, with one
 * fixed key per value. Each setter writes through an editor and apply, and each getter returns
 * null, or 0 for the integer values, when its key is absent. The cart is the one structured value:
 * it is saved as a single JSON string, and the cart methods parse it with Gson into a list of
 * Cart, putting each parse in the shared cartList field. Every instance opens the same file, so a
 * value written through one is read back through any other. A static Volley queue is also handed
 * out here for requests.
 */
package com.ralrario.lietuvaitis.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralrario.lietuvaitis.models.Cart;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * LOCAL STORAGE
 * <p>
 * Defined variables are used to get, modify, and delete certain user's data
 * across the app.
 */

public class LocalStorage extends AppCompatActivity {

    /**
     * Each constant's text is the key its value sits under in the preferences file. Changing a
     * key's text means values saved earlier under the old text are no longer found. A getter and
     * its setter pair up only by using the same constant.
     */
    private final static String CHOSENCITY = "CHOSENCITY";
    private final static String CHOSENCITYPOS = "CHOSENCITYPOS";
    private final static String CART = "CART";
    private final static String RESTAURANTNAME = "RESTAURANTNAME";
    private final static String RESTAURANTIMAGE = "RESTAURANTIMAGE";
    private final static String RESTAURANTSTREET = "RESTAURANTSTREET";
    private final static String RESTAURANTNUMBER = "RESTAURANTNUMBER";
    private final static String RESTAURANTCITY = "RESTAURANTCITY";
    private final static String RESTAURANTTIME1 = "RESTAURANTTIME1";
    private final static String RESTAURANTTIME2 = "RESTAURANTTIME2";
    private final static String RESTAURANTPRICE = "RESTAURANTPRICE";
    private final static String RESTAURANTID = "RESTAURANTID";
    private final static String CATEGORYNAME = "CATEGORYNAME";
    private final static String LOCATIONADRESS = "LOCATIONADRESS";
    private final static String LOCATIONNUMBER = "LOCATIONNUMBER";
    private final static String LOCATIONCITY = "LOCATIONCITY";
    private final static String USER = "USER";
    private final static String FULLNAME = "FULLNAME";
    private final static String USEREMAIL = "USEREMAIL";
    private final static String PAYMENTMETHOD = "PAYMENTMETHOD";
    private final static String ORDERNUMBER = "ORDERNUMBER";
    private final static String ORDERDATE = "ORDERDATE";
    private final static String LIKECOUNT = "LIKECOUNT";
    private final static String TYPE = "TYPE";
    private final static String USERLIKED = "USERLIKED";
    private final static String ADDRESSTYPE = "ADDRESSTYPE";
    private final static String ADDRESSINFO = "ADDRESSINFO";
    private final static String USERTEL = "USERTEL";
    private final static String ADDRESSOPERATION = "ADDRESSOPERATION";
    private final static String FAVORITESS = "FAVORITESS";
    private final static String PLACIAU = "PLACIAU";
    private final static String NORAI = "NORAI";
    private final static String POSITION = "POSITION";
    private final static String DISCOUNT = "DISCOUNT";
    /**
     * The backend's address, which each endpoint URL prefixes; the system property
     * "lietuvaitis.server" changes it.
     */
    public static final String SERVER = System.getProperty("lietuvaitis.server", "http://localhost:8765/");
    /**
     * The one Volley queue that every request of the app goes through, made on first use.
     */
    private static RequestQueue requestQueue;
    /**
     * Opened once in the constructor and used by every getter and setter. Being final, it ties an
     * instance to the file it was built with.
     */
    private final SharedPreferences sharedPreferences;
    /**
     * Holds the list from the most recent parse and is reassigned on each cart read. It starts
     * empty, and getCartList makes it a new empty list whenever no cart is saved.
     */
    private List<Cart> cartList = new ArrayList<>();
    /**
     * Parser for the cart JSON. The cart methods assign a new one before each parse, so they work
     * even when onCreate never ran for this object.
     */
    private Gson gson;

    /**
     * Constructor to init shared preferences of context passed in activity.
     */
    public LocalStorage(Context context) {

        // The file name is fixed, so every LocalStorage built from any context of the app reads
        // and writes the same preferences.
        String PREFS = "Preferences";
        // MODE_PRIVATE, inherited here from Context, limits the file to this app's own user ID.
        sharedPreferences = context.getSharedPreferences(PREFS, MODE_PRIVATE);

    }


    /**
     * Android calls this only when it creates this class as an activity. An object made with the
     * constructor never gets here, so the gson set here is not available to it, and the cart
     * methods make their own.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
    }

    /**
     * Returns the app's Volley queue, bound to the application context.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        // The null check inside a synchronized method makes concurrent first callers share one
        // queue instead of each building its own. The application context lives as long as the
        // process, so the static queue keeps no finished activity reachable.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }

    /**
     * Return cart count.
     **/
    public int cartCount() {
        // A fresh Gson per call keeps this method independent of onCreate.
        gson = new Gson();
        // getCart yields null only when the CART key is absent, before the first setCart or after
        // deleteCart. In that case the count is 0 and nothing is parsed.
        if (getCart() != null) {
            String jsonCart = getCart();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Cart
            // objects rather than untyped maps.
            Type type = new TypeToken<List<Cart>>() {
            }.getType();
            // This overwrites the shared cartList field with a new list. A list a caller read from
            // the field earlier is no longer the one the field holds. A stored string that is not
            // valid JSON makes Gson throw here.
            cartList = gson.fromJson(jsonCart, type);
            // For a stored array of three carts the result is 3. It counts Cart entries, not food
            // units; getCartSize sums the units instead.
            return cartList.size();
        } else return 0;
    }

    /**
     * Returns saved cart.
     **/
    public List<Cart> getCartList() {
        // Same fresh parser as in cartCount, for the same reason.
        gson = new Gson();
        // Without a saved cart this returns a new empty list, also after deleteCart.
        if (getCart() != null) {
            String jsonCart = getCart();
            Type type = new TypeToken<List<Cart>>() {
            }.getType();
            // Each call returns a newly parsed list. Changes made to it stay in memory until the
            // caller serialises the list and passes it to setCart.
            cartList = gson.fromJson(jsonCart, type);
            return cartList;
        } else return cartList = new ArrayList<>();
    }

    /**
     * Returns subtotal price of the cart.
     **/
    public Double getTotalPrice() {
        // Loads the list into cartList. The cartCount call below parses the stored JSON again and
        // replaces cartList, so the loop walks that second parse.
        cartList = getCartList();
        Double totalPrice = 0.0;
        // Checking the count first returns 0.0 for an empty or missing cart without entering the
        // loop.
        int cartCount = cartCount();
        if (cartCount > 0) {
            // Example: two entries with subtotals 4.5 and 3.0 give 0.0 + 4.5 + 3.0 = 7.5. The
            // result is the plain sum of subtotals. Delivery price and discount are stored under
            // their own keys and are not applied here.
            for (int i = 0; i < cartList.size(); i++) {
                totalPrice += cartList.get(i).getSubTotal();
            }
        } else return 0.0;
        return totalPrice;
    }

    /**
     * Returns cart size.
     **/
    public String getCartSize() {
        // As in getTotalPrice, cartCount below reparses the JSON, and the loop reads the list it
        // leaves in cartList.
        cartList = getCartList();
        int cartSize = 0;
        int cartCount = cartCount();
        // The count is returned as text, so a missing or empty cart yields "0".
        if (cartCount > 0) {
            for (int i = 0; i < cartList.size(); i++) {
                // Sums units rather than entries: quantities "2" and "3" give 5, returned as "5".
                // Each quantity has to be a decimal integer string, or parseInt throws
                // NumberFormatException.
                cartSize += Integer.parseInt(cartList.get(i).getFoodQuantity());
            }
        } else return String.valueOf(0);
        return String.valueOf(cartSize);
    }

    /**
     * Returns saved discount.
     **/
    public Integer getDiscount() {
        // An absent key gives 0, the same as a stored discount of 0, so callers cannot tell the
        // two apart.
        if (sharedPreferences.contains(DISCOUNT)) {
            return sharedPreferences.getInt(DISCOUNT, 0);
        } else return 0;
    }

    /**
     * Sets discount
     **/
    public void setDiscount(Integer mDiscount) {
        // apply updates the in-memory values at once and writes the file in the background.
        // Getters in this process therefore see the new value right away, before the write
        // finishes.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The Integer argument is unboxed here, so a null discount throws NullPointerException
        // rather than being stored.
        editor.putInt(DISCOUNT, mDiscount);
        editor.apply();
    }

    /**
     * Returns saved type.
     **/
    public String getType() {
        // Like every string getter here, this returns null both when the key was never set and
        // after it was removed.
        if (sharedPreferences.contains(TYPE)) {
            return sharedPreferences.getString(TYPE, null);
        } else return null;
    }

    /**
     * Sets type.
     **/
    public void setType(String mType) {
        // By the editor's contract, putString with a null value acts like remove on the key, after
        // which getType returns null again.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TYPE, mType);
        editor.apply();
    }

    /**
     * Sets category name.
     **/
    public void setCategoryName(String mCategoryName) {
        // The category name is a single value, so each call replaces the previous one.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CATEGORYNAME, mCategoryName);
        editor.apply();
    }

    /**
     * Returns category name.
     **/
    public String getCategoryName() {
        if (sharedPreferences.contains(CATEGORYNAME)) {
            return sharedPreferences.getString(CATEGORYNAME, null);
        } else return null;
    }

    /**
     * Sets chosen city.
     **/
    public void setChosenCity(String mChosenCity) {
        // Stored as free text. Nothing here checks it against the saved city position.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CHOSENCITY, mChosenCity);
        editor.apply();
    }

    /**
     * Return chosen city.
     **/
    public String getChosenCity() {
        if (sharedPreferences.contains(CHOSENCITY)) {
            return sharedPreferences.getString(CHOSENCITY, null);
        } else return null;
    }

    /**
     * Sets chosen city position.
     **/
    public void setChosenCityPos(int mChosenCityPos) {
        // Stored under its own int key, independent of the city name saved by setChosenCity.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(CHOSENCITYPOS, mChosenCityPos);
        editor.apply();
    }

    /**
     * Return chosen city position.
     **/
    public int getChosenCityPos() {
        // Returns 0 when nothing is saved, the same as a saved position 0.
        if (sharedPreferences.contains(CHOSENCITYPOS)) {
            return sharedPreferences.getInt(CHOSENCITYPOS, 0);
        } else return 0;
    }

    /**
     * Sets cart restaurant name.
     **/
    public void setRestaurantName(String mRestaurantName) {
        // Each restaurant field below has a separate key, so writing one leaves the others as they
        // were. deleteCart removes only the cart JSON and none of these fields.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(RESTAURANTNAME, mRestaurantName);
        editor.apply();
    }

    /**
     * Return cart restaurant name.
     **/
    public String getRestaurantName() {
        if (sharedPreferences.contains(RESTAURANTNAME)) {
            return sharedPreferences.getString(RESTAURANTNAME, null);
        } else return null;
    }

    /**
     * Sets cart restaurant image.
     **/
    public void setRestaurantImage(String mRestaurantImage) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(RESTAURANTIMAGE, mRestaurantImage);
        editor.apply();
    }

    /**
     * Return cart restaurant image.
     **/
    public String getRestaurantImage() {
        if (sharedPreferences.contains(RESTAURANTIMAGE)) {
            return sharedPreferences.getString(RESTAURANTIMAGE, null);
        } else return null;
    }

    /**
     * Sets cart restaurant street.
     **/
    public void setRestaurantStreet(String mRestaurantStreet) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(RESTAURANTSTREET, mRestaurantStreet);
        editor.apply();
    }

    /**
     * Return cart restaurant street.
     **/
    public String getRestaurantStreet() {
        if (sharedPreferences.contains(RESTAURANTSTREET)) {
            return sharedPreferences.getString(RESTAURANTSTREET, null);
        } else return null;
    }

    /**
     * Sets cart restaurant number.
     **/
    public void setRestaurantNumber(String mRestaurantNumber) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(RESTAURANTNUMBER, mRestaurantNumber);
        editor.apply();
    }

    /**
     * Return cart restaurant number.
     **/
    public String getRestaurantNumber() {
        if (sharedPreferences.contains(RESTAURANTNUMBER)) {
            return sharedPreferences.getString(RESTAURANTNUMBER, null);
        } else return null;
    }

    /**
     * Sets cart restaurant city.
     **/
    public void setRestaurantCity(String mRestaurantCity) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(RESTAURANTCITY, mRestaurantCity);
        editor.apply();
    }

    /**
     * Return cart restaurant city.
     **/
    public String getRestaurantCity() {
        if (sharedPreferences.contains(RESTAURANTCITY)) {
            return sharedPreferences.getString(RESTAURANTCITY, null);
        } else return null;
    }

    /**
     * Sets cart restaurant first delivery time.
     **/
    public void setRestaurantDelFirstTime(String mFirstDelTime) {
        // Times are stored as whatever strings the caller gives. Nothing here parses them or
        // checks their format.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(RESTAURANTTIME1, mFirstDelTime);
        editor.apply();
    }

    /**
     * Return cart restaurant first delivery time.
     **/
    public String getRestaurantDelFirstTime() {
        if (sharedPreferences.contains(RESTAURANTTIME1)) {
            return sharedPreferences.getString(RESTAURANTTIME1, null);
        } else return null;
    }

    /**
     * Sets cart restaurant end delivery time.
     **/
    public void setRestaurantDelEndTime(String mEndDelTime) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(RESTAURANTTIME2, mEndDelTime);
        editor.apply();
    }

    /**
     * Return cart restaurant end delivery time.
     **/
    public String getRestaurantDelEndTime() {
        if (sharedPreferences.contains(RESTAURANTTIME2)) {
            return sharedPreferences.getString(RESTAURANTTIME2, null);
        } else return null;
    }

    /**
     * Sets cart restaurant delivery price.
     **/
    public void setRestaurantDelPrice(String mDelPrice) {
        // The delivery price is kept as a string. getTotalPrice does not add it.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(RESTAURANTPRICE, mDelPrice);
        editor.apply();
    }

    /**
     * Return cart restaurant delivery price.
     **/
    public String getRestaurantDelPrice() {
        if (sharedPreferences.contains(RESTAURANTPRICE)) {
            return sharedPreferences.getString(RESTAURANTPRICE, null);
        } else return null;
    }

    /**
     * Sets cart restaurant ID.
     **/
    public void setRestaurantID(String mRestaurantID) {
        // The ID is kept as a string, not a number, so it round-trips exactly as given.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(RESTAURANTID, mRestaurantID);
        editor.apply();
    }

    /**
     * Return cart restaurant ID.
     **/
    public String getRestaurantID() {
        if (sharedPreferences.contains(RESTAURANTID)) {
            return sharedPreferences.getString(RESTAURANTID, null);
        } else return null;
    }

    /**
     * Return cart in JSON format.
     **/
    public String getCart() {
        // Holds the raw JSON that the cart methods above parse. A null result means no cart is
        // saved.
        if (sharedPreferences.contains(CART)) {
            return sharedPreferences.getString(CART, null);
        } else return null;
    }

    /**
     * Sets cart in JSON format.
     **/
    public void setCart(String mCart) {
        // Replaces the whole cart in one value. The cart readers expect a JSON array of Cart here;
        // anything else makes their Gson parse throw.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CART, mCart);
        editor.apply();
    }

    /**
     * Deletes Cart.
     **/
    public void deleteCart() {
        // Afterwards cartCount reports 0, getCartSize "0", getTotalPrice 0.0 and getCartList an
        // empty list. Restaurant and order keys stay in place.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(CART);
        editor.apply();
    }

    /**
     * Saves entered location address.
     **/
    public void setLocationAddress(String mLocationAddress) {
        // Location address, number and city are three separate keys, written and read
        // independently.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LOCATIONADRESS, mLocationAddress);
        editor.apply();
    }

    /**
     * Return location address.
     **/
    public String getLocationAddress() {
        if (sharedPreferences.contains(LOCATIONADRESS)) {
            return sharedPreferences.getString(LOCATIONADRESS, null);
        } else return null;
    }

    /**
     * Saves entered location number.
     **/
    public void setLocationNumber(String mLocationNumber) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LOCATIONNUMBER, mLocationNumber);
        editor.apply();
    }

    /**
     * Return location number.
     **/
    public String getLocationNumber() {
        if (sharedPreferences.contains(LOCATIONNUMBER)) {
            return sharedPreferences.getString(LOCATIONNUMBER, null);
        } else return null;
    }

    /**
     * Saves entered location city.
     **/
    public void setLocationCity(String mLocationCity) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LOCATIONCITY, mLocationCity);
        editor.apply();
    }

    /**
     * Return location city.
     **/
    public String getLocationCity() {
        if (sharedPreferences.contains(LOCATIONCITY)) {
            return sharedPreferences.getString(LOCATIONCITY, null);
        } else return null;
    }

    /**
     * Saves selected payment method.
     **/
    public void setPaymentMethod(String mPaymentMethod) {
        // The payment method is stored as the caller's string, with no check against a fixed set.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PAYMENTMETHOD, mPaymentMethod);
        editor.apply();
    }

    /**
     * Return payment method.
     **/
    public String getPaymentMethod() {
        if (sharedPreferences.contains(PAYMENTMETHOD)) {
            return sharedPreferences.getString(PAYMENTMETHOD, null);
        } else return null;
    }

    /**
     * Saves current user.
     **/
    public void setCurrentUser(String mUid) {
        // Only the user ID is saved here. Name and email have their own setters, and
        // deleteCurrentUser clears all three together.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER, mUid);
        editor.apply();
    }

    /**
     * Return current user.
     **/
    public String getCurrentUser() {
        if (sharedPreferences.contains(USER)) {
            return sharedPreferences.getString(USER, null);
        } else return null;
    }

    /**
     * Deletes current user and his data.
     */
    public void deleteCurrentUser() {
        // Removes the three user keys in one editor, so apply commits them as one change. Phone,
        // addresses, favorites, discount and cart are left in place.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(USER);
        editor.remove(FULLNAME);
        editor.remove(USEREMAIL);
        editor.apply();
    }

    /**
     * Saves cart order number.
     **/
    public void setOrderNumber(String mOrderNumber) {
        // Holds one order number at a time; each call replaces the previous one.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ORDERNUMBER, mOrderNumber);
        editor.apply();
    }

    /**
     * Return cart order number.
     **/
    public String getOrderNumber() {
        if (sharedPreferences.contains(ORDERNUMBER)) {
            return sharedPreferences.getString(ORDERNUMBER, null);
        } else return null;
    }

    /**
     * Saves cart order date.
     **/
    public void setOrderDate(String mOrderDate) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ORDERDATE, mOrderDate);
        editor.apply();
    }

    /**
     * Return cart order date.
     **/
    public String getOrderDate() {
        if (sharedPreferences.contains(ORDERDATE)) {
            return sharedPreferences.getString(ORDERDATE, null);
        } else return null;
    }

    /**
     * Saves restaurant likes count.
     **/
    public void setRestaurantLikeCount(String mRestaurantLikeCount) {
        // The like count is stored as a string, so callers parse it themselves to do arithmetic.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LIKECOUNT, mRestaurantLikeCount);
        editor.apply();
    }

    /**
     * Return restaurant likes count.
     **/
    public String getRestaurantLikeCount() {
        if (sharedPreferences.contains(LIKECOUNT)) {
            return sharedPreferences.getString(LIKECOUNT, null);
        } else return null;
    }

    /**
     * Save if user liked this restaurant.
     **/
    public void setRestaurantUserLiked(String mUserLiked) {
        // The liked flag is a string, not a boolean preference, and comes back exactly as given.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USERLIKED, mUserLiked);
        editor.apply();
    }

    /**
     * Return if user liked this restaurant.
     **/
    public String getRestaurantUserLiked() {
        if (sharedPreferences.contains(USERLIKED)) {
            return sharedPreferences.getString(USERLIKED, null);
        } else return null;
    }

    /**
     * Save user's name, surname.
     **/
    public void setCurrentUserFullName(String mFullName) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(FULLNAME, mFullName);
        editor.apply();
    }

    /**
     * Return user's name, surname.
     **/
    public String getCurrentUserFullName() {
        if (sharedPreferences.contains(FULLNAME)) {
            return sharedPreferences.getString(FULLNAME, null);
        } else return null;
    }

    /**
     * Save user's email.
     **/
    public void setCurrentUserEmail(String mUserEmail) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USEREMAIL, mUserEmail);
        editor.apply();
    }

    /**
     * Return user's email.
     **/
    public String getCurrentUserEmail() {
        if (sharedPreferences.contains(USEREMAIL)) {
            return sharedPreferences.getString(USEREMAIL, null);
        } else return null;
    }

    /**
     * Save address type.
     **/
    public void setAddressType(String mAddressType) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ADDRESSTYPE, mAddressType);
        editor.apply();
    }

    /**
     * Return address type.
     **/
    public String getAddressType() {
        if (sharedPreferences.contains(ADDRESSTYPE)) {
            return sharedPreferences.getString(ADDRESSTYPE, null);
        } else return null;
    }

    /**
     * Save detailed address information.
     **/
    public void setAddressInfo(String mAddressInfo) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ADDRESSINFO, mAddressInfo);
        editor.apply();
    }

    /**
     * Return detailed address information.
     **/
    public String getAddressInfo() {
        if (sharedPreferences.contains(ADDRESSINFO)) {
            return sharedPreferences.getString(ADDRESSINFO, null);
        } else return null;
    }

    /**
     * Save user's phone number.
     **/
    public void setUserPhone(String mPhone) {
        // Not cleared by deleteCurrentUser, so it survives a user being removed.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USERTEL, mPhone);
        editor.apply();
    }

    /**
     * Return user's phone number.
     **/
    public String getUserPhone() {
        if (sharedPreferences.contains(USERTEL)) {
            return sharedPreferences.getString(USERTEL, null);
        } else return null;
    }

    /**
     * Saves current address operation.
     **/
    public void setAddressOperation(String mAddressOperation) {
        // Holds a single operation value that each call replaces.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ADDRESSOPERATION, mAddressOperation);
        editor.apply();
    }

    /**
     * Returns current address operation.
     **/
    public String getAddressOperation() {
        if (sharedPreferences.contains(ADDRESSOPERATION)) {
            return sharedPreferences.getString(ADDRESSOPERATION, null);
        } else return null;
    }

    /**
     * Stores user's favorites.
     **/
    public void setFavorites(String mFavorites) {
        // Favorites are stored as one string whose format the callers choose. Nothing here parses
        // it.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(FAVORITESS, mFavorites);
        editor.apply();
    }

    /**
     * Returns user's favorites.
     **/
    public String getFavorites() {
        if (sharedPreferences.contains(FAVORITESS)) {
            return sharedPreferences.getString(FAVORITESS, null);
        } else return null;
    }

    /**
     * Deletes user's favorites.
     */
    public void deleteFavorites() {
        // After this, getFavorites returns null until setFavorites is called again.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(FAVORITESS);
        editor.apply();
    }

    /**
     * Stores the "Plačiau" click state.
     */
    public void setClickedPlačiau(String mClickedPlačiau) {
        // Stored as a string under the PLACIAU key, so it remains after the screen that set it is
        // closed.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PLACIAU, mClickedPlačiau);
        editor.apply();
    }

    /**
     * Returns the "Plačiau" click state.
     */
    public String getClickedPlačiau() {
        if (sharedPreferences.contains(PLACIAU)) {
            return sharedPreferences.getString(PLACIAU, null);
        } else return null;
    }

    /**
     * Stores the "Norai" click state.
     */
    public void setClickedNorai(String mClickedNorai) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(NORAI, mClickedNorai);
        editor.apply();
    }

    /**
     * Returns the "Norai" click state.
     */
    public String getClickedNorai() {
        if (sharedPreferences.contains(NORAI)) {
            return sharedPreferences.getString(NORAI, null);
        } else return null;
    }

    /**
     * Stores last clicked address position.
     */
    public void setLastClickedAddressPosition(String mPosition) {
        // The position is kept as a string, unlike the city position, which is an int.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(POSITION, mPosition);
        editor.apply();
    }

    /**
     * Returns last clicked address position.
     */
    public String getLastClickedAddressPosition() {
        // Returns null when no position has been stored yet.
        if (sharedPreferences.contains(POSITION)) {
            return sharedPreferences.getString(POSITION, null);
        } else return null;
    }
}
