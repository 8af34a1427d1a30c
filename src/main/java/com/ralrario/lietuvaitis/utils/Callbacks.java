package com.ralrario.lietuvaitis.utils;

/**
 * Single-method hook that lets a holder ask its owner to refresh the order price.
 */
public interface Callbacks {

    /**
     * Updates order price.
     */
    void updateOrderPrice();
}
