package com.jalriria.rewardsstore_sdk.utils.extensions

import android.annotation.SuppressLint
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Move to observe the result on the main thread.
 */
fun<T> Observable<T>.observeOnMain(): Observable<T> =
    this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * Observable extension to make the selection and subscription on main thread easier.
 *
 * @param onNext - The action performed on onNext
 * @param onError - The action performed on error
 */
@SuppressLint("CheckResult")
fun <T> Observable<T>.subscribeOnMain(
    onNext: (T) -> Unit,
    onError: (Throwable) -> Unit
) {
    // The result of subscribe is dropped, so nothing here keeps a handle to stop the subscription.
    this.observeOnMain().subscribe(
        { onNext(it) },
        { onError(it) }
    )
}

@JvmName("subscribeObservableOnMain")
fun <T> subscribeOnMain(observable: Observable<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) =
    observable.subscribeOnMain(onSuccess, onError)
