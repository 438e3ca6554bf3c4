package com.jalriria.playlinksdk.system.services;

import android.content.Context;

/**
 * What every SDK service offers: the context it was built with and its version.
 */
public interface PSService {

    Context getContext();

    String getVersion();
}
