/*
 * Stages of the store, from closed through preloading to showing.
 */
package com.jalriria.rewardsstore_sdk.globalstates

enum class StoreState {
    Closed, Started, PreloadingInProgress, ReadyToShow, Showing
}
