/*
 * Declares two ways to send user service events: one with a single parameter map, and a login
 * event with separate user, device and app maps.
 */
package com.jalriria.playlinksdk.system.services.service_user;

import com.jalriria.playlinksdk.system.services.PSService;

import java.util.HashMap;

/**
 * Sends user events to the user service backend.
 */
public interface PSServiceUser extends PSService {

    void sendUserServiceEvent(String event, HashMap<String, String> parameters);

    void sendUserServiceLoginEvent(String event, HashMap<String, String> user, HashMap<String, String> device, HashMap<String, String> app);
}
