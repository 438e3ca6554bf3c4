/*
 * Turns game-side calls (guide completion, bonus and reward collection, wins, plays, level ups,
 * custom events, milestones, currency changes) into events on the shared event bus and into flat
 * string maps for the BI service. Most public methods stamp a single Date. They build one or more
 * info or customer events with string attributes and publish them with a limitation type that the
 * bus applies. They then send a BI map through the sendEventDataToBi helpers, which add the
 * "action" and "domain" keys. The constructor stores the four services and registers an info-event
 * listener, so the three "first_*" events that come back from the bus produce extra BI records in
 * handleInfoEvent.
 */
package com.jalriria.playlinksdk.system.domain_logic.gaming;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSCustomerEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.events.PSNavigationEvent;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.service_user.PSServiceUser;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class PSDomainLogicGamingImpl extends PSDomainLogicCompact implements PSDomainLogicGaming {
    /**
     * Names published on the bus, BI action names, attribute keys shared by bus events and BI
     * maps, and the level numbers that trigger an extra event.
     */
    public static class Constants {
        public static final String EVENT_NAME_FINISH_GUIDE = "finish_guide";
        public static final String EVENT_NAME_COLLECT_DAILY_BONUS = "collect_daily_bonus";
        public static final String EVENT_NAME_FIRST_COLLECT_DAILY_BONUS = "first_collect_daily_bonus";
        public static final String EVENT_NAME_COLLECT_TIME_REWARD = "collect_time_reward";
        public static final String EVENT_NAME_FIRST_COLLECT_TIME_REWARD = "first_collect_time_reward";
        public static final String EVENT_NAME_FIRST_NO_BALANCE = "first_no_balance";
        public static final String EVENT_NAME_WON_GAME = "won_game";
        public static final String EVENT_NAME_PLAYED_GAME = "played_game";
        public static final String EVENT_NAME_PLAYING_USER = "playing_user";
        public static final String EVENT_NAME_STARTUP = "startup";
        public static final String EVENT_NAME_NO_BALANCE = "no_balance";
        public static final String EVENT_NAME_LEVEL_UP = "level_up";

        public static final String BI_LOADING_TIME_EVENT_SCREEN_LOAD = "first_screen_load";
        public static final String BI_LOADING_TIME_EVENT_LOBBY_LOAD = "lobby_load";

        public static final String ATTRIBUTE_GAME_NAME = "game_name";
        public static final String ATTRIBUTE_WIN_AMOUNT = "win_amount";
        public static final String ATTRIBUTE_ACTION_NAME = "action_name";
        public static final String ATTRIBUTE_LAST_DAILY_BONUS_AMOUNT = "last_daily_bonus_amount";
        public static final String ATTRIBUTE_TOTAL_DAILY_BONUS_COUNT = "total_daily_bonus_count";
        public static final String ATTRIBUTE_LAST_TIME_BONUS_AMOUNT = "last_time_bonus_amount";
        public static final String ATTRIBUTE_TOTAL_TIME_BONUS_COUNT = "total_time_bonus_count";
        public static final String ATTRIBUTE_AMOUNT = "amount";
        public static final String ATTRIBUTE_COUNT = "count";
        public static final String ATTRIBUTE_LEVEL = "level";
        public static final String ATTRIBUTE_NO_BALANCE_COUNT = "no_balance_count";

        public static final double DEFAULT_STORED_ON_DISK_ATTRIBUTE_VALUE = 0;

        /**
         * Maps a level number to the extra event name that levelUp publishes. Keys are Long so
         * that levelUp's long argument, autoboxed, matches them. The map is static and filled once
         * at class load, so any change here affects every instance.
         */
        public static final Map<Long, String> SPECIAL_LEVELS = new HashMap<>();
        static {
            SPECIAL_LEVELS.put(2L, "level2");
            SPECIAL_LEVELS.put(5L, "level5");
            SPECIAL_LEVELS.put(8L, "level8");
            SPECIAL_LEVELS.put(11L, "level11");
            SPECIAL_LEVELS.put(18L, "level18");
            SPECIAL_LEVELS.put(26L, "level26");
            SPECIAL_LEVELS.put(33L, "level33");
            SPECIAL_LEVELS.put(41L, "level41");
            SPECIAL_LEVELS.put(61L, "level61");
            SPECIAL_LEVELS.put(90L, "level90");
            SPECIAL_LEVELS.put(123L, "level123");
            SPECIAL_LEVELS.put(140L, "level140");
            SPECIAL_LEVELS.put(180L, "level180");
            SPECIAL_LEVELS.put(200L, "level200");
            SPECIAL_LEVELS.put(250L, "level250");
        }
    }

    /**
     * Returned by logTAG and used for the debug log in logEventFull.
     */
    private static final String TAG = PSDomainLogicGamingImpl.class.getSimpleName();

    /**
     * The services are public for tests and are set only in the constructor. Each getter below
     * returns its field unchanged.
     */
    @VisibleForTesting
    public PSServiceEventBus mEventBus;
    @VisibleForTesting
    public PSServicePersistence mServicePersistence;
    @VisibleForTesting
    public PSServiceUser mServiceUser;
    @VisibleForTesting
    public PSServiceBi mServiceBi;

    /**
     * Each instance registers its own info-event listener on the given bus when it is constructed.
     */
    public PSDomainLogicGamingImpl(PSServiceEventBus eventBus,
                                   PSServicePersistence servicePersistence,
                                   PSServiceUser serviceUser,
                                   PSServiceBi serviceBi) {
        mEventBus = eventBus;
        mServicePersistence = servicePersistence;
        mServiceUser = serviceUser;
        mServiceBi = serviceBi;
        // Registration comes after the fields are set, because the handler reaches the bus and BI
        // service through them.
        registerToEventBusEvents();
    }

    @Override
    public String logTAG() {
        return TAG;
    }

    private PSServiceEventBus getEventBus() {
        return mEventBus;
    }

    private PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }

    private PSServiceUser getServiceUser() {
        return mServiceUser;
    }

    /**
     * Unlike the other getters, this one is public so tests can reach the BI service.
     */
    @VisibleForTesting
    public PSServiceBi getServiceBi() {
        return mServiceBi;
    }

    @Override
    public void finishedGuide() {
        // Uses the three-argument publish with no limitation type. The BI map carries only the
        // action and domain keys.
        final Date eventDate = new Date();
        PSInfoEvent psInfoEvent = new PSInfoEvent(Constants.EVENT_NAME_FINISH_GUIDE, eventDate);

        getEventBus().publishEvent(Constants.EVENT_NAME_FINISH_GUIDE, null, psInfoEvent);
        sendEventDataToBi(Constants.EVENT_NAME_FINISH_GUIDE);
    }

    @Override
    public void collectDailyBonus(double amount, @Nullable Double currentCount) {
        final Date eventDate = new Date();

        // With a null count, the info event and BI get "0" while the customer total gets an empty
        // string. For example, a count of 3.0 gives "3.0" in both.
        final String amountS = Double.toString(amount);
        final String count_str = (currentCount != null) ? currentCount.toString() : "0";
        final String totalCount = (currentCount != null) ? currentCount.toString() : "";

        PSEvent psInfoEvent = new PSInfoEvent(Constants.EVENT_NAME_COLLECT_DAILY_BONUS, eventDate);
        psInfoEvent.addAttribute(Constants.ATTRIBUTE_AMOUNT, amountS);
        psInfoEvent.addAttribute(Constants.ATTRIBUTE_COUNT, count_str);

        PSEvent psCustomerEvent = new PSCustomerEvent(Constants.EVENT_NAME_COLLECT_DAILY_BONUS, eventDate);
        psCustomerEvent.addAttribute(Constants.ATTRIBUTE_LAST_DAILY_BONUS_AMOUNT, amountS);
        psCustomerEvent.addAttribute(Constants.ATTRIBUTE_TOTAL_DAILY_BONUS_COUNT, totalCount);

        // No limitation type is passed, so every call reaches the bus with both events.
        getEventBus().publishEvent(Constants.EVENT_NAME_COLLECT_DAILY_BONUS, null, psInfoEvent);
        getEventBus().publishEvent(Constants.EVENT_NAME_COLLECT_DAILY_BONUS, null, psCustomerEvent);

        /// first time daily bonus

        PSEvent firstPSInfoEvent = new PSInfoEvent(Constants.EVENT_NAME_FIRST_COLLECT_DAILY_BONUS, eventDate);
        firstPSInfoEvent.addAttribute(Constants.ATTRIBUTE_AMOUNT, amountS);
        firstPSInfoEvent.addAttribute(Constants.ATTRIBUTE_COUNT, count_str);

        // With a null count, the bus decides via ONCE_PER_INSTALL whether this is the first
        // collection. A count equal to 1 (1.0 after unboxing) publishes unconditionally. Any other
        // count, such as 2.0, publishes no first event.
        if (currentCount == null) {
            getEventBus().publishEvent(firstPSInfoEvent.getName(), null, firstPSInfoEvent, PSEventLimitationType.ONCE_PER_INSTALL);
        } else if (currentCount == 1) {
            getEventBus().publishEvent(firstPSInfoEvent.getName(), null, firstPSInfoEvent, PSEventLimitationType.NONE);
        }

        // BI

        HashMap<String, String> eventData = new HashMap<>();
        eventData.put(Constants.ATTRIBUTE_AMOUNT, amountS);
        eventData.put(Constants.ATTRIBUTE_COUNT, count_str);
        // The BI record uses count_str, so a null count is reported as "0". Any BI record for the
        // first collection comes separately from handleInfoEvent.
        sendEventDataToBi(Constants.EVENT_NAME_COLLECT_DAILY_BONUS, eventData);
    }

    @Override
    public void collectTimeReward(double amount, @Nullable Double currentCount) {
        final Date eventDate = new Date();

        final String amountS = Double.toString(amount);
        // Same null handling as the daily bonus: "0" for the info event and BI, an empty string
        // for the customer total.
        final String count_str = (currentCount != null) ? currentCount.toString() : "0";
        final String totalCount = (currentCount != null) ? currentCount.toString() : "";

        PSEvent psInfoEvent = new PSInfoEvent(Constants.EVENT_NAME_COLLECT_TIME_REWARD, eventDate);
        psInfoEvent.addAttribute(Constants.ATTRIBUTE_AMOUNT, amountS);
        psInfoEvent.addAttribute(Constants.ATTRIBUTE_COUNT, count_str);

        PSEvent psCustomerEvent = new PSCustomerEvent(Constants.EVENT_NAME_COLLECT_TIME_REWARD, eventDate);
        psCustomerEvent.addAttribute(Constants.ATTRIBUTE_LAST_TIME_BONUS_AMOUNT, amountS);
        psCustomerEvent.addAttribute(Constants.ATTRIBUTE_TOTAL_TIME_BONUS_COUNT, totalCount);

        // Unlike the daily bonus, the info event is limited to once per session, while the
        // customer event is always published.
        getEventBus().publishEvent(Constants.EVENT_NAME_COLLECT_TIME_REWARD, null, psInfoEvent, PSEventLimitationType.SESSION);
        getEventBus().publishEvent(Constants.EVENT_NAME_COLLECT_TIME_REWARD, null, psCustomerEvent, PSEventLimitationType.NONE);

        /// first time time reward

        PSEvent firstPSInfoEvent = new PSInfoEvent(Constants.EVENT_NAME_FIRST_COLLECT_TIME_REWARD, eventDate);
        firstPSInfoEvent.addAttribute(Constants.ATTRIBUTE_AMOUNT, amountS);
        firstPSInfoEvent.addAttribute(Constants.ATTRIBUTE_COUNT, count_str);

        // Same first-collection rule as the daily bonus: null means once per install, 1.0 means
        // always, any other count means never.
        if (currentCount == null) {
            getEventBus().publishEvent(firstPSInfoEvent.getName(), null, firstPSInfoEvent, PSEventLimitationType.ONCE_PER_INSTALL);
        } else if (currentCount == 1) {
            getEventBus().publishEvent(firstPSInfoEvent.getName(), null, firstPSInfoEvent, PSEventLimitationType.NONE);
        }

        // BI

        HashMap<String, String> eventData = new HashMap<>();
        eventData.put(Constants.ATTRIBUTE_AMOUNT, amountS);
        eventData.put(Constants.ATTRIBUTE_COUNT, count_str);
        sendEventDataToBi(Constants.EVENT_NAME_COLLECT_TIME_REWARD, eventData);
    }

    @Override
    public void won(String gameName, Double winAmount) {
        // A null winAmount throws NullPointerException when it is unboxed for Double.toString.
        final Date eventDate = new Date();

        final String winAmountS = Double.toString(winAmount);
        PSEvent psInfoEvent = new PSInfoEvent(Constants.EVENT_NAME_WON_GAME, eventDate);
        psInfoEvent.addAttribute(Constants.ATTRIBUTE_GAME_NAME, gameName);
        psInfoEvent.addAttribute(Constants.ATTRIBUTE_WIN_AMOUNT, winAmountS);

        // Passing gameName as the parameter makes the daily limit apply per game, so a win in each
        // of two games is published once each per day.
        getEventBus().publishEvent(Constants.EVENT_NAME_WON_GAME, gameName, psInfoEvent, PSEventLimitationType.DAY_PER_PARAM);

        HashMap<String, String> eventData = new HashMap<>();
        eventData.put(Constants.ATTRIBUTE_GAME_NAME, gameName);
        eventData.put(Constants.ATTRIBUTE_WIN_AMOUNT, String.valueOf(winAmount));
        // The BI map also stores the event time under the event's own name, formatted by
        // DateUtilities.
        eventData.put(Constants.EVENT_NAME_WON_GAME, DateUtilities.convertToBiTimeStamp(eventDate));
        sendEventDataToBi(Constants.EVENT_NAME_WON_GAME, eventData);
    }

    @Override
    public void play(String gameName, String actionName) {
        final Date eventDate = new Date();

        PSEvent psInfoEvent = new PSInfoEvent(Constants.EVENT_NAME_PLAYED_GAME, eventDate);
        psInfoEvent.addAttribute(Constants.ATTRIBUTE_GAME_NAME, gameName);
        // The action name is lowercased with the default locale for the bus event only. The BI
        // maps below get the caller's original casing.
        psInfoEvent.addAttribute(Constants.ATTRIBUTE_ACTION_NAME, actionName.toLowerCase(Locale.getDefault()));

        PSEvent psInfoEvent2 = new PSInfoEvent(Constants.EVENT_NAME_PLAYING_USER, eventDate);

        // played_game is limited daily per game name. playing_user has a null parameter, so its
        // daily limit does not depend on the game.
        getEventBus().publishEvent(psInfoEvent.getName(), gameName, psInfoEvent, PSEventLimitationType.DAY_PER_PARAM);
        getEventBus().publishEvent(psInfoEvent2.getName(), null, psInfoEvent2, PSEventLimitationType.DAY);

        // BI

        HashMap<String, String> eventData = new HashMap<>();
        // Two BI records are sent per call: one with action played_game and one with action
        // playing_user. Each carries the game, the action and a timestamp.
        eventData.put(Constants.ATTRIBUTE_GAME_NAME, gameName);
        eventData.put(Constants.ATTRIBUTE_ACTION_NAME, actionName);
        eventData.put(Constants.EVENT_NAME_PLAYED_GAME, DateUtilities.convertToBiTimeStamp(eventDate));
        sendEventDataToBi(Constants.EVENT_NAME_PLAYED_GAME, eventData);

        // BI
        HashMap<String, String> eventData2 = new HashMap<>();
        eventData2.put(Constants.ATTRIBUTE_GAME_NAME, gameName);
        eventData2.put(Constants.ATTRIBUTE_ACTION_NAME, actionName);
        eventData2.put(Constants.EVENT_NAME_PLAYING_USER + " ", DateUtilities.convertToBiTimeStamp(eventDate));
        sendEventDataToBi(Constants.EVENT_NAME_PLAYING_USER, eventData2);
    }

    @Override
    public void startup(String version) {
        final Date eventDate = new Date();
        // The navigation event carries the version string passed in.
        PSNavigationEvent psNavigationEvent = new PSNavigationEvent(Constants.EVENT_NAME_STARTUP, eventDate, version);

        getEventBus().publishEvent(Constants.EVENT_NAME_STARTUP, null, psNavigationEvent);
        // The BI action sent is lobby_load, not startup.
        sendEventDataToBi(Constants.BI_LOADING_TIME_EVENT_LOBBY_LOAD);
    }

    @Override
    public void noBalance(String gameName, String actionName) {
        // "no_balance" is limited to once per session,
        // "first_no_balance" to once per install.

        final Date eventDate = new Date();

        // Both info events carry the same game name and lowercased action. A null actionName
        // throws NullPointerException here before anything is published.
        PSEvent psNoBalanceEvent = new PSInfoEvent(Constants.EVENT_NAME_NO_BALANCE, eventDate);
        psNoBalanceEvent.addAttribute(Constants.ATTRIBUTE_GAME_NAME, gameName);
        psNoBalanceEvent.addAttribute(
                Constants.ATTRIBUTE_ACTION_NAME,
                actionName.toLowerCase(Locale.getDefault())
        );

        PSEvent psFirstNoBalanceEvent = new PSInfoEvent(Constants.EVENT_NAME_FIRST_NO_BALANCE, eventDate);
        psFirstNoBalanceEvent.addAttribute(Constants.ATTRIBUTE_GAME_NAME, gameName);
        psFirstNoBalanceEvent.addAttribute(
                Constants.ATTRIBUTE_ACTION_NAME,
                actionName.toLowerCase(Locale.getDefault())
        );

        // The customer event always reports a count of "1". Because it is published with NONE,
        // every call sends it.
        PSEvent psCustomerEvent = new PSCustomerEvent(Constants.EVENT_NAME_NO_BALANCE, eventDate);
        psCustomerEvent.addAttribute(Constants.ATTRIBUTE_NO_BALANCE_COUNT, "1");

        // No BI map is sent from this method. BI for this flow comes only from handleInfoEvent
        // when first_no_balance returns through the bus.
        getEventBus().publishEvent(
                Constants.EVENT_NAME_NO_BALANCE,
                null,
                psNoBalanceEvent,
                PSEventLimitationType.SESSION
        );
        getEventBus().publishEvent(
                Constants.EVENT_NAME_NO_BALANCE,
                null,
                psCustomerEvent,
                PSEventLimitationType.NONE
        );
        getEventBus().publishEvent(
                Constants.EVENT_NAME_FIRST_NO_BALANCE,
                null,
                psFirstNoBalanceEvent,
                PSEventLimitationType.ONCE_PER_INSTALL
        );
    }

    @Override
    public void levelUp(long level) {
        // The level is turned into a string once and shared by both events.
        final Date eventDate = new Date();
        final String levelS = Long.toString(level);

        PSEvent psInfoEvent = new PSInfoEvent(Constants.EVENT_NAME_LEVEL_UP, eventDate);
        psInfoEvent.addAttribute(Constants.ATTRIBUTE_LEVEL, levelS);

        PSEvent psCustomerEvent = new PSCustomerEvent(Constants.EVENT_NAME_LEVEL_UP, eventDate);
        psCustomerEvent.addAttribute(Constants.ATTRIBUTE_LEVEL, levelS);

        // Both events are published with no limitation type, so every level up is reported.
        getEventBus().publishEvent(Constants.EVENT_NAME_LEVEL_UP, null, psInfoEvent);
        getEventBus().publishEvent(Constants.EVENT_NAME_LEVEL_UP, null, psCustomerEvent);

        // An extra info event named after the special level is published with no attributes. For
        // example, level 5 publishes "level5", while level 6 publishes nothing extra.
        if (Constants.SPECIAL_LEVELS.containsKey(level)) {
            String specialEventName = Constants.SPECIAL_LEVELS.get(level);
            PSEvent psInfoEvent2 = new PSInfoEvent(specialEventName, eventDate);
            getEventBus().publishEvent(specialEventName, null, psInfoEvent2);
        }

        HashMap<String, String> eventData = new HashMap<>();
        eventData.put(Constants.ATTRIBUTE_LEVEL, String.valueOf(level));
        // The user service gets its own map, with the attribute name "level" also used as the
        // event name.
        getServiceUser().sendUserServiceEvent(Constants.ATTRIBUTE_LEVEL, eventData);

        // BI

        HashMap<String, String> eventData2 = new HashMap<>();
        eventData2.put(Constants.ATTRIBUTE_LEVEL, String.valueOf(level));
        // A separate map is used for BI, because sendEventDataToBi adds action and domain to
        // whatever map it receives.
        sendEventDataToBi(Constants.EVENT_NAME_LEVEL_UP, eventData2);
    }

    // Events Handling

    private void handleInfoEvent(PSInfoEvent psInfoEvent) {
        if(psInfoEvent.getName().equals(Constants.EVENT_NAME_FIRST_COLLECT_DAILY_BONUS)) {
            HashMap<String, String> eventData = new HashMap<>();
            eventData.put(
                    Constants.ATTRIBUTE_AMOUNT,
                    psInfoEvent.getAttribute(Constants.ATTRIBUTE_AMOUNT)
            );
            sendEventDataToBi(Constants.EVENT_NAME_FIRST_COLLECT_DAILY_BONUS, eventData);
        } else if(psInfoEvent.getName().equals(Constants.EVENT_NAME_FIRST_COLLECT_TIME_REWARD)) {
            HashMap<String, String> eventData = new HashMap<>();
            eventData.put(
                    Constants.ATTRIBUTE_AMOUNT,
                    psInfoEvent.getAttribute(Constants.ATTRIBUTE_AMOUNT)
            );
            sendEventDataToBi(Constants.EVENT_NAME_FIRST_COLLECT_TIME_REWARD, eventData);
        } else if(psInfoEvent.getName().equals(Constants.EVENT_NAME_FIRST_NO_BALANCE)) {
            HashMap<String, String> eventData = new HashMap<>();
            eventData.put(
                    Constants.ATTRIBUTE_GAME_NAME,
                    psInfoEvent.getAttribute(Constants.ATTRIBUTE_GAME_NAME)
            );
            eventData.put(
                    Constants.ATTRIBUTE_ACTION_NAME,
                    psInfoEvent.getAttribute(Constants.ATTRIBUTE_ACTION_NAME)
            );
            sendEventDataToBi(Constants.EVENT_NAME_FIRST_NO_BALANCE, eventData);
        }
    }

    private void registerToEventBusEvents() {
        // The cast relies on the bus delivering only PSInfoEvent instances for this registration.
        getEventBus().register(PSInfoEvent.class, event -> handleInfoEvent((PSInfoEvent) event));
    }

    // BI Utilities

    private void sendEventDataToBi(String eventName, HashMap<String, String> eventData) {
        eventData.put("action", eventName);
        eventData.put("domain", "gaming");
        getServiceBi().sendClientDataToBi(eventData);
    }

    /**
     * For BI records with no data beyond the action and domain.
     */
    private void sendEventDataToBi(String eventName) {
        HashMap<String, String> eventData = new HashMap<>();
        sendEventDataToBi(eventName, eventData);
    }

    /**
     * Adds only the domain, with no action key. firstScreenLoad(String) uses it, putting its
     * timestamp under the first_screen_load key instead.
     */
    private void sendEventDataToBi(HashMap<String, String> eventData) {
        eventData.put("domain", "gaming");
        getServiceBi().sendClientDataToBi(eventData);
    }

    @Override
    public void firstScreenLoad() {
        // Sends first_screen_load as the action with no timestamp. The overload below records the
        // time as a value.
        sendEventDataToBi(Constants.BI_LOADING_TIME_EVENT_SCREEN_LOAD);
    }

    @Override
    public void firstScreenLoad(String screenName) {
        HashMap<String, String> eventData = new HashMap<>();

        eventData.put(
                Constants.BI_LOADING_TIME_EVENT_SCREEN_LOAD,
                DateUtilities.convertToBiTimeStamp(new Date())
        );

        // The screen name is added only when it is non-null and non-empty, so the BI record then
        // carries just the timestamp and domain.
        if(screenName != null && !screenName.isEmpty()) {
            eventData.put("screen_name", screenName);
        }
        sendEventDataToBi(eventData);
    }

    @Override
    public void setGameSessionId(String gameSessionId) {
        // Both setters pass the value straight to the BI service, which keeps it. This class
        // stores no copy.
        getServiceBi().setGameSessionId(gameSessionId);
    }

    @Override
    public void setPlaylinkUnityVersion(String unityVersion) {
        getServiceBi().setUnityVersion(unityVersion);
    }

    @Override
    public void logEvent(@NonNull String eventName,
                         @Nullable HashMap<String, String> attributes) {

        // Names starting with "s_" are rejected and logged, and nothing is published. For example,
        // "s_tap" is dropped.
        if (eventName.startsWith("s_")){
            Log.e("PlaylinkSDK", "LogEvent error! Event Name cannot start with s_");
            return;
        }

        final Date eventDate = new Date();

        // The prefix is added after the check, so the check looks at the caller's name. For
        // example, "tap" is published as "app_tap".
        eventName = "app_" + eventName; // add prefix

        PSEvent psInfoEvent = new PSInfoEvent(eventName, eventDate);

        // A null attributes map publishes the event with no attributes. Otherwise every entry is
        // copied onto the event. No BI record is sent from this method.
        if (isObjectNotNull(attributes)) {
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                psInfoEvent.addAttribute(entry.getKey(), entry.getValue());
            }
        }

        getEventBus().publishEvent(eventName, null, psInfoEvent);
    }

    @Override
    public void logEventFull(@NonNull final String eventName,
                             @Nullable HashMap<String, String> attributes) {

        // A null name is logged and ignored.
        if (eventName == null) {
            Log.d(TAG, "logEventFull: Param name is null!");
            return;
        }
        // Rejects "s_" names here as well, because the BI record below is sent directly rather
        // than through logEvent.
        if (eventName.startsWith("s_")){
            Log.e("PlaylinkSDK", "LogEventFull error! Event Name cannot start with s_");
            return;
        }

        // A null map is replaced with an empty one, so the copy and the BI record below still
        // work.
        if (attributes == null) {
            attributes = new HashMap<>();
        }

        // Removes entries with a null key in place, so the caller's map is changed. The iterator's
        // remove is used because removing through the map during the loop would throw
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, String>> iterator = attributes.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getKey() == null) {
                iterator.remove();
            }
        }

        // The raw name is passed, and logEvent adds the "app_" prefix itself.
        logEvent(eventName, attributes);

        // A copy is used so that the flow, action and domain keys added for BI do not appear in
        // the caller's map. A flow key that is absent or has a null value becomes "custom_events".
        HashMap<String, String> eventData = new HashMap<>(attributes);
        if (eventData.get("flow") == null) {
            eventData.put("flow", "custom_events");
        }
        // The BI action matches the bus event name, for example "app_tap".
        sendEventDataToBi("app_" + eventName, eventData);
    }

    @Override
    public void milestoneComplete(String milestoneId, String milestoneName) {
        // -1 for both goal and value tells the full overload to add no goal attributes.
        milestoneComplete(milestoneId, milestoneName, -1L, -1L);
    }

    @Override
    public void milestoneComplete(String milestoneId,
                                  String milestoneName, Long milestoneGoal, Long milestoneValue) {

        final Date eventDate = new Date();
        // The event name is built from both parts. For example, id "7" and name "boss" give
        // "milestone_7_boss".
        String milestoneEventKey = String.format("milestone_%s_%s", milestoneId, milestoneName);
        final PSEvent psInfoEvent = new PSInfoEvent(milestoneEventKey, eventDate);
        // Attributes are added only when neither number is -1. For example, a goal of 10 and a
        // value of 4 add "10" and "4". The Longs are unboxed for the comparison, so a null
        // argument throws.
        if(milestoneGoal != -1 && milestoneValue != -1) {
            psInfoEvent.addAttribute("goal", String.format("%s", milestoneGoal));
            psInfoEvent.addAttribute("current_value", String.format("%s", milestoneValue));
        }

        // Published with no limitation type and no BI record.
        getEventBus().publishEvent(milestoneEventKey, null, psInfoEvent);
    }

    @Override
    public void currencyStart(@NonNull String name, double balance) {
        // The currency methods send only BI records and publish nothing on the bus. This one
        // reports the starting balance under action currency_balance_start.
        HashMap<String, String> eventData = new HashMap<>();
        eventData.put("currency_name", name);
        eventData.put("currency_amount", Double.toString(balance));
        sendEventDataToBi("currency_balance_start", eventData);
    }

    @Override
    public void currencyIn(@NonNull String name, double amount, @NonNull String source) {
        // Records an incoming amount and its source under action currency_in.
        HashMap<String, String> eventData = new HashMap<>();
        eventData.put("currency_name", name);
        eventData.put("currency_amount", Double.toString(amount));
        eventData.put("currency_source", source);
        sendEventDataToBi("currency_in", eventData);
    }

    @Override
    public void currencyOut(@NonNull String name, double amount, @NonNull String source) {
        // Same keys as currencyIn, reported under action currency_out.
        HashMap<String, String> eventData = new HashMap<>();
        eventData.put("currency_name", name);
        eventData.put("currency_amount", Double.toString(amount));
        eventData.put("currency_source", source);
        sendEventDataToBi("currency_out", eventData);
    }

    @Override
    public void currencyLow(@NonNull String name, double amount, @NonNull String source) {

        // Same keys again, reported under action currency_low.
        HashMap<String, String> eventData = new HashMap<>();
        eventData.put("currency_name", name);
        eventData.put("currency_amount", Double.toString(amount));
        eventData.put("currency_source", source);
        sendEventDataToBi("currency_low", eventData);
    }

}
