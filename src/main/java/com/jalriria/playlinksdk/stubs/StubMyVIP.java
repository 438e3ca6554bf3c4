/*
 * No-op VIP tier tracker: tierUp and tierDown accept a tier and expiry date and record nothing.
 */
package com.jalriria.playlinksdk.stubs;

import androidx.annotation.NonNull;

import com.jalriria.playlinksdk.api.PSDomainMyVIP;

import java.util.Date;

public class StubMyVIP implements PSDomainMyVIP 
{
    
    @Override
    public void tierDown(long playerTier, @NonNull Date tierExpiryDate) 
    {
        
    }

    
    @Override
    public void tierUp(long playerTier, @NonNull Date tierExpiryDate) 
    {
        
    }
}
