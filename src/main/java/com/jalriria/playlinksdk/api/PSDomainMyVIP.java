package com.jalriria.playlinksdk.api;

import androidx.annotation.NonNull;

import java.util.Date;

/**
 * myVIP tier tracking
 */
public interface PSDomainMyVIP {

    /** Call to account the MyVIP tier when it is upgraded
     * @param tier        number of the level acquired
     * @param startDate   date and time when the player acquired the new myVIP tier
     */
    void tierUp(long tier, @NonNull Date startDate);

    /** Call to account the MyVIP tier when it is downgraded
     * @param tier      number of the new level acquired
     * @param endDate   date and time when the player was downgraded to the new myVIP tier
     */
    void tierDown(long tier, @NonNull Date endDate);
}
