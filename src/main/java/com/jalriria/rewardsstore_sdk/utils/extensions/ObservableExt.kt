package com.jalriria.rewardsstore_sdk.utils.extensions

import android.annotation.SuppressLint
import b6.e
import d6.a_2

/**
 * Move to observe the result on the main thread.
 */
fun<T> e<T>.observeOnMain(): e<T> =
    this.k(r6.a_2.a()).d(a_2.a())

/**
 * Observable extension to make the selection and subscription on main thread easier.
 *
 * @param onNext - The action performed on onNext
 * @param onError - The action performed on error
 */
@SuppressLint("CheckResult")
fun <T> e<T>.subscribeOnMain(
    onNext: (T) -> Unit,
    onError: (Throwable) -> Unit
) {
    // The result of h is dropped, so nothing here keeps a handle to stop the subscription.
    this.observeOnMain().h(
        { onNext(it) },
        { onError(it) }
    )
}
