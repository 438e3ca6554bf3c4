package com.jalriria.playlinksdk.api;

/**
 * Customer support module, an optional feature linked in when present
 */
public interface PSDomainCustomerSupport {
}
