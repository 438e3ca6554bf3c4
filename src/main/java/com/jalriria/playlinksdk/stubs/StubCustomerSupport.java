package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainCustomerSupport;

/**
 * Stands for the customer support feature while it is not linked in or the SDK is not initialized.
 */
public class StubCustomerSupport implements PSDomainCustomerSupport {
}
