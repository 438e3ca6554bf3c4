package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentRestoreReceiptModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentsUserTokenModel;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Network helper api request class for the payment/receipt api
 */
public interface PSNetworkHelperPaymentsApi {

    /**
     * Get the purchase token for the user
     * @param body Type : RequestBody doesn't need to be encoded.
     * @return Result with the response body.
     */
    @POST( "xsolla/purchase" )
    Call<PaymentsUserTokenModel> getPurchaseToken(@Body RequestBody body );

    /**
     * Get the purchase receipt for the user
     * @param transactionId The transaction id for the purchase
     * @return Result with the response body.
     */
    @GET( "xsolla/receipts/{transactionId}" )
    Call<PaymentsUserTokenModel> getPurchaseReceipt( @Path( "transactionId" ) String transactionId );

    /**
     * Restore the purchases the user has made for this account.
     * @return Result with the response body.
     */
    @GET( "xsolla/receipts" )
    Call<List<PaymentRestoreReceiptModel>> restorePurchase();

    /**
     * Complete the purchase receipt for the user
     * @param body Type : RequestBody doesn't need to be encoded.
     * @return Returns nothing on success or error
     */
    @POST( "/xsolla/receipts/complete/" )
    Call<Void> completePurchaseReceipt(@Body RequestBody body );

}
