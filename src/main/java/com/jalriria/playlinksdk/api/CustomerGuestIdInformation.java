package com.jalriria.playlinksdk.api;

/**
 * Read access to the customer's guest id, for holders that need nothing else of the customer.
 */
public interface CustomerGuestIdInformation {

    String getCustomerGuestId();
}
