/*
 * Passes game-analytics calls through to the gaming domain object returned by PlayLinkSDK.game().
 * Each PSDomainGaming method is a one-line delegation. The extra ...JSON methods take string
 * arguments, decode them into Double, Long or HashMap values through Converters, and then call the
 * typed method on this class, which does the delegation. No state is kept here, and every call
 * looks up PlayLinkSDK.game() again, so the SDK must be ready before any method runs.
 */
package com.jalriria.playlinksdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainGaming;

import java.util.HashMap;

public class PlayLinkUnityProxyGaming implements PSDomainGaming {
    
    @Override
    public void collectDailyBonus(double amount, @Nullable Double position) {
        PlayLinkSDK.game().collectDailyBonus(amount, position);
    }

    /**
     * String form of collectDailyBonus: positionString is decoded by Converters.decodeDouble into
     * the nullable position, so the value reaches the SDK only after the typed overload above.
     */
    public void collectDailyBonusJSON(double amount, String positionString) {
        collectDailyBonus(amount, Converters.decodeDouble(positionString));
    }

    @Override
    public void collectTimeReward(double amount, @Nullable Double position) {
        PlayLinkSDK.game().collectTimeReward(amount, position);
    }

    /**
     * Same decode-then-delegate path as collectDailyBonusJSON, but for the time reward.
     */
    public void collectTimeRewardJSON(double amount, String positionString) {
        collectTimeReward(amount, Converters.decodeDouble(positionString));
    }

    @Override
    public void currencyIn(@NonNull String type, double amount, @NonNull String source) {
        PlayLinkSDK.game().currencyIn(type, amount, source);
    }

    @Override
    public void currencyLow(@NonNull String type, double amount, @NonNull String source) {
        PlayLinkSDK.game().currencyLow(type, amount, source);
    }

    @Override
    public void currencyOut(@NonNull String type, double amount, @NonNull String source) {
        PlayLinkSDK.game().currencyOut(type, amount, source);
    }

    @Override
    public void currencyStart(@NonNull String type, double amount) {
        PlayLinkSDK.game().currencyStart(type, amount);
    }

    @Override
    public void finishedGuide() {
        PlayLinkSDK.game().finishedGuide();
    }

    @Override
    public void firstScreenLoad() {
        PlayLinkSDK.game().firstScreenLoad();
    }

    /**
     * Overload with a screen name. The no-argument version above stays a separate delegation, so
     * each one reaches its own counterpart on the SDK.
     */
    @Override
    public void firstScreenLoad(String screenName) {
        PlayLinkSDK.game().firstScreenLoad(screenName);
    }

    @Override
    public void levelUp(long level) {
        PlayLinkSDK.game().levelUp(level);
    }

    @Override
    public void logEvent(@NonNull String eventName, @Nullable HashMap<String, String> params) {
        PlayLinkSDK.game().logEvent(eventName, params);
    }

    @Override
    public void logEventFull(@NonNull String eventName, @Nullable HashMap<String, String> params) {
        PlayLinkSDK.game().logEventFull(eventName, params);
    }

    /**
     * paramsJSON is turned into a HashMap<String, String> by Converters.decodeHashMapStrStr and
     * passed to logEventFull, where params is declared nullable.
     */
    public void logEventFullJSON(@NonNull String eventName, String paramsJSON) {
        logEventFull(eventName, Converters.decodeHashMapStrStr(paramsJSON));
    }

    /**
     * Same decoding as logEventFullJSON, but the map goes to the plain logEvent.
     */
    public void logEventJSON(@NonNull String eventName, String paramsJSON) {
        logEvent(eventName, Converters.decodeHashMapStrStr(paramsJSON));
    }

    @Override
    public void milestoneComplete(String type, String name) {
        PlayLinkSDK.game().milestoneComplete(type, name);
    }

    @Override
    public void milestoneComplete(String type, String name, Long value, Long additionalValue) {
        PlayLinkSDK.game().milestoneComplete(type, name, value, additionalValue);
    }

    /**
     * The two string counts are decoded separately by Converters.decodeLong into the boxed Long
     * values of the four-argument milestoneComplete.
     */
    public void milestoneCompleteJSON(String name, String type, String value, String additionalValue) {
        milestoneComplete(name, type, Converters.decodeLong(value), Converters.decodeLong(additionalValue));
    }

    @Override
    public void noBalance(String type, String position) {
        PlayLinkSDK.game().noBalance(type, position);
    }

    @Override
    public void play(String gameId, String position) {
        PlayLinkSDK.game().play(gameId, position);
    }

    @Override
    public void setGameSessionId(String sessionId) {
        PlayLinkSDK.game().setGameSessionId(sessionId);
    }

    @Override
    public void setPlaylinkUnityVersion(String version) {
        PlayLinkSDK.game().setPlaylinkUnityVersion(version);
    }

    @Override
    public void startup(String firstScreenName) {
        PlayLinkSDK.game().startup(firstScreenName);
    }

    /**
     * amount is a boxed Double, so wonJSON can pass its decoded string straight through without
     * unboxing.
     */
    @Override
    public void won(String gameId, Double amount) {
        PlayLinkSDK.game().won(gameId, amount);
    }

    /**
     * amountString goes through Converters.decodeDouble and then to won, which delegates to the
     * SDK.
     */
    public void wonJSON(String gameId, String amountString) {
        won(gameId, Converters.decodeDouble(amountString));
    }

}
