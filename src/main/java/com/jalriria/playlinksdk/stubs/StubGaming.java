/*
 * No-op gaming tracker: every session, progress, currency and custom-event call returns
 * immediately without storing or sending anything. Callers can invoke them in any order and with
 * any values, including null for annotated parameters, and get no effect or error.
 */
package com.jalriria.playlinksdk.stubs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalriria.playlinksdk.api.PSDomainGaming;

import java.util.HashMap;

public class StubGaming implements PSDomainGaming
{
    

    
    /**
     * startup and the version and session setters keep nothing, so no later call here sees those
     * values.
     */
    @Override
    public void startup(String playlinkVersion) 
    {
    }

    
    @Override
    public void setGameSessionId(String gameSessionId) 
    {

    }

    
    @Override
    public void setPlaylinkUnityVersion(String unityPlaylinkVersion) 
    {
        
    }

    
    @Override
    public void play(String gameName, String denomination) 
    {
        
    }

    
    @Override
    public void firstScreenLoad() 
    {
        
    }

    
    @Override
    public void firstScreenLoad(String screenIdentifier) 
    {
        
    }

    
    @Override
    public void finishedGuide() 
    {
        
    }

    
    @Override
    public void milestoneComplete(String milestoneId, String milestoneName) 
    {
        
    }

    
    /**
     * The longer milestoneComplete overload also ignores its counts; a null Long is accepted since
     * nothing unboxes it.
     */
    @Override
    public void milestoneComplete(String milestoneId, String milestoneName, Long milestoneCount, Long totalMilestones) 
    {

    }

    
    @Override
    public void levelUp(long playerLevel) 
    {
        
    }

    
    @Override
    public void won(String amount, Double creditsTotal) 
    {
        
    }

    
    @Override
    public void currencyStart(String currency, double amount) 
    {
        
    }

    
    /**
     * currencyIn, currencyOut and currencyLow share the currency-and-amount pattern plus a source
     * or sink label, and all three discard them.
     */
    @Override
    public void currencyIn(String currency, double amount, String source) 
    {
        
    }

    
    @Override
    public void currencyOut(String currency, double amount, String sink) 
    {

    }

    
    @Override
    public void currencyLow(String currency, double amount, String source) 
    {
    }

    
    @Override
    public void noBalance(String currency, String source) 
    {
        
    }

    
    @Override
    public void collectTimeReward(double amount, @Nullable Double tierRequired) 
    {
        
    }

    
    @Override
    public void collectDailyBonus(double amount, @Nullable Double tierRequired) 
    {
        
    }

    
    /**
     * Neither logEvent nor logEventFull reads the map, so a null or empty dictionary behaves the
     * same as a filled one.
     */
    @Override
    public void logEvent(@NonNull String eventName, @Nullable HashMap<String, String> playDataDictionary) 
    {
        
    }

    
    @Override
    public void logEventFull(@NonNull String eventName, @Nullable HashMap<String, String> eventData) 
    {

    }
}
