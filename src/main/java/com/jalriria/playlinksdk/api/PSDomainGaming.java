package com.jalriria.playlinksdk.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * Represents all Gaming events to track in the respective apps
 */
public interface PSDomainGaming {

    /**
     * Call this method when the first screen of your application has loaded
     */
    void firstScreenLoad();

    /**
     * Call this method when the first screen of your application has loaded
     * @param screenName  first screen
     */
    void firstScreenLoad(String screenName);

    /**
     * Call this function when you finish a tutorial
     */
    void finishedGuide();

    /** Call to pass a Game SessionId
     * @param gameSessionId Session id for provided service
     */
    void startup(String gameSessionId);

    /**
     * Set the Game Session Id
     * @param gameSessionId session id for provided service
     */
    void setGameSessionId(String gameSessionId);

    /**
     * Set the PlayLink Unity version
     * @param unityVersion PlayLink Unity version
     */
    void setPlaylinkUnityVersion(String unityVersion);

    /** Call to pass a value of the current currency being consumed
     * @param currencyType type of currency
     * @param balance balance of currency
     * @param reason description of what was purchased
     */
    void currencyOut(@NonNull String currencyType, double balance, @NonNull String reason);

    /** Call to pass a value of the current currency being received
     * @param currencyType type of currency
     * @param balance balance of currency
     * @param reason description of where the currency came from
     */
    void currencyIn(@NonNull String currencyType, double balance, @NonNull String reason);

    /** Call to indicate the currency balance is low
     * @param currencyType type of currency
     * @param balance balance of currency
     * @param location where the low balance occurred
     */
    void currencyLow(@NonNull String currencyType, double balance, @NonNull String location);

    /** Call to pass a value when currency is exhausted
     * @param currencyType type of currency
     * @param location where the out of funds occurred
     */
    void noBalance(String currencyType, String location);

    /** Call to pass a value of current currency of the user before initiating game
     * @param currencyType type of currency
     * @param balance balance of currency under user
     */
    void currencyStart(@NonNull String currencyType, double balance);

    /** Call to indicate the user plays a game
     * @param gameId Identifier of game
     * @param gameName Game name
     */
    void play(String gameId, String gameName);

    /** Call to pass the amount won in a game
     * @param gameId Identifier of game Associated with player
     * @param won amount won
     */
    void won(String gameId, Double won);

    /** Call to pass user reached new level of game
     * @param level level reached in game
     */
    void levelUp(long level);

    /** Call to indicate player received his/her time-based reward(s)
     * @param count    Number of rewards claimed at this time.
     * @param interval Seconds until next reward claim opportunity.
     */
    void collectTimeReward(double count, @Nullable Double interval);

    /** Call to indicate user received his/her daily reward.
     * @param count Bonus amount claimed as value of reward.
     * @param day   Number of days in succession bonus was claimed (optional).
     */
    void collectDailyBonus(double count, @Nullable Double day);

    /** Call to indicate user completes a Milestone Event while playing.
     * @param milestone identifier of milestone
     * @param name      display name of milestone
     */
    void milestoneComplete(String milestone, String name);

    /** Call to indicate user completes a Milestone Event while playing.
     * @param milestone identifier of milestone
     * @param name      display name of milestone
     * @param level     level reached in game
     * @param score     final score
     */
    void milestoneComplete(String milestone, String name, Long level, Long score);

    /**
     * Logs a custom event
     * @param name      Name of event to log
     * @param hashMap   hashMap to log
     */
    void logEvent(@NonNull String name, @Nullable HashMap<String, String> hashMap);

    /**
     * Logs a custom event with its full attribute map
     * @param name      Name of event to log
     * @param hashMap   hashMap to log
     */
    void logEventFull(@NonNull String name, @Nullable HashMap<String, String> hashMap);
}
