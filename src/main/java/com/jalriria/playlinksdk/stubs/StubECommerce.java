/*
 * No-op e-commerce tracking: the store view, purchase attempt, completion, failure and cancel
 * calls accept their arguments and do nothing, so purchase flows can run without sending data.
 */
package com.jalriria.playlinksdk.stubs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalriria.playlinksdk.api.PSDomainECommerce;

public class StubECommerce implements PSDomainECommerce 
{

    
    @Override
    public void storeView(String currency) 
    {
        
    }

    
    @Override
    public void attempt(@NonNull String currency, @NonNull String package_id, String purchase_type_code, double credits_spent) 
    {
    }

    /**
     * Two complete overloads exist, one taking a purchase type code and the other a package name
     * and currency. Neither records anything.
     */
    @Override
    public void complete(@NonNull String package_id, @NonNull String purchase_type_code, String transaction_id, double package_price, @Nullable Long quantity, @Nullable Double total_tax) 
    {
        
    }

    
    @Override
    public void complete
            (
                    @NonNull final String package_name,
                    @NonNull final String package_id,
                    @Nullable final String currency,
                    @NonNull final String transaction_id,
                    final double package_price,
                    @Nullable final Long quantity,
                    @Nullable final Double total_tax) 
    {
        
    }

    
    @Override
    public void purchaseFail(String currency, String transaction_id, String purchase_type_code, double credits_spent) 
    {
        
    }

    
    @Override
    public void cancel(String currency, String transaction_id, String purchase_type_code, double credits_spent) 
    {
        
    }
}
