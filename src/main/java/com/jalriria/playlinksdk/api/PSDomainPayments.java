package com.jalriria.playlinksdk.api;

/**
 * Payments module, an optional feature linked in when present
 */
public interface PSDomainPayments {
}
