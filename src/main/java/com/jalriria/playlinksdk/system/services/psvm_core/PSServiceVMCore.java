package com.jalriria.playlinksdk.system.services.psvm_core;

import com.jalriria.playlinksdk.system.services.PSService;

/**
 * Keeps the downloaded VM script up to date and runs it.
 */
public interface PSServiceVMCore extends PSService {

    String decodeEvent();

    void executeJS(String Jsvalue);
}
