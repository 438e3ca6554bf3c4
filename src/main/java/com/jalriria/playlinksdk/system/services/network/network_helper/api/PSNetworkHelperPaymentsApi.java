package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentRestoreReceiptModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentsUserTokenModel;

import java.util.List;

import q8.z;

import s9.b_2;

import v9.a_2;
import v9.f;
import v9.o_2;
import v9.s_2;

/**
 * Network helper api request class for the payment/receipt api
 */
public interface PSNetworkHelperPaymentsApi {

    /**
     * Get the purchase token for the user
     * @param body Type : RequestBody doesn't need to be encoded.
     * @return Result with the response body.
     */
    @o_2( "xsolla/purchase" )
    b_2<PaymentsUserTokenModel> getPurchaseToken(@a_2 z body );

    /**
     * Get the purchase receipt for the user
     * @param transactionId The transaction id for the purchase
     * @return Result with the response body.
     */
    @f( "xsolla/receipts/{transactionId}" )
    b_2<PaymentsUserTokenModel> getPurchaseReceipt( @s_2( "transactionId" ) String transactionId );

    /**
     * Restore the purchases the user has made for this account.
     * @return Result with the response body.
     */
    @f( "xsolla/receipts" )
    b_2<List<PaymentRestoreReceiptModel>> restorePurchase();

    /**
     * Complete the purchase receipt for the user
     * @param body Type : RequestBody doesn't need to be encoded.
     * @return Returns nothing on success or error
     */
    @o_2( "/xsolla/receipts/complete/" )
    b_2<Void> completePurchaseReceipt(@a_2 z body );

}
