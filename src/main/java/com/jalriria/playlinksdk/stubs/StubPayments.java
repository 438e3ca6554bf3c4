package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainPayments;

/**
 * Stands for the payments feature while it is not linked in or the SDK is not initialized.
 */
public class StubPayments implements PSDomainPayments {
}
