/*
 * Looks up the device's public IP address and sends BI events through a repository built when the
 * class is constructed, reporting each result to caller callbacks. Every request is passed to
 * subscribeOnMain together with a success handler and an error handler. An IP lookup stores the
 * address it finds in AppPreferences.PUBLIC_IP before reporting it, and if the first lookup fails
 * it falls back to the second. A failed BI send is turned into a CustomError by obtainError,
 * logged, and then passed to the optional error callback.
 */
package com.jalriria.rewardsstore_sdk.netcore

import com.jalriria.rewardsstore_sdk.netcore.model.entities.BIRequest
import com.jalriria.rewardsstore_sdk.netcore.model.entities.CustomError
import com.jalriria.rewardsstore_sdk.netcore.model.repositories.Repository
import com.jalriria.rewardsstore_sdk.netcore.model.repositories.RepositoryFactory
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.Logger
import com.jalriria.rewardsstore_sdk.utils.extensions.subscribeOnMain
import retrofit2.HttpException
import java.io.IOException

class NetCore(
    repositoryFactory: RepositoryFactory = RepositoryFactory()
) {

    private var hostApi: Repository

    /**
     * Runs for each instance: it calls the default client setup first and then builds the
     * repository that every request method here uses.
     */
    init {
        RetrofitFactory.createDefaultClient()
        hostApi = repositoryFactory.build()
    }

    /**
     * The caller's onError fires only when a service returns a null ip, or when both lookups end
     * in an error. A null ip from the first service does not trigger the fallback.
     */
    fun getIpAddress(onSuccess: (String) -> Unit, onError: (() -> Unit)? = null) {
        subscribeOnMain(
            hostApi.getIpIpify(),
            onSuccess = {
                it.ip?.let { ip ->
                    AppPreferences.PUBLIC_IP = ip
                    onSuccess(ip)
                }
                if (it.ip == null) {
                    onError?.invoke()
                }
            },
            onError = {
                // Fall back to the second IP lookup service
                getIpMyIP(onSuccess, onError)
            }
        )
    }

    fun getIpMyIP(onSuccess: (String) -> Unit, onError: (() -> Unit)? = null) {
        subscribeOnMain(
            hostApi.getIpMyip(),
            onSuccess = {
                it.ip?.let { ip ->
                    AppPreferences.PUBLIC_IP = ip
                    onSuccess(ip)
                }
                if (it.ip == null) {
                    onError?.invoke()
                }
            },
            onError = {
                Logger.error("Error in myip request")
                onError?.invoke()
            }
        )
    }

    /**
     * Branches are tested from top to bottom, so the first matching type decides the result. A
     * null throwable reaches else and produces a null code with an empty message.
     */
    fun obtainError(e: Throwable?): CustomError {
        return when {
            e is RequestException -> CustomError(
                e.response.code.toString(), e.response.message
            )
            e is IOException -> CustomError(null, e.message ?: "")
            // An HTTP 404, for example, becomes code "404" with the response's status message.
            e is HttpException -> CustomError(e.code().toString(), e.message())
            else -> CustomError(null, e?.message ?: "")
        }
    }

    /**
     * Sends a typed BIRequest. The caller's onSuccess runs before the success is logged.
     */
    fun sendBIEvent(
        biRequest: BIRequest,
        token: String,
        onSuccess: () -> Unit,
        onError: ((CustomError) -> Unit)? = null
    ) {
        subscribeOnMain(
            hostApi.sendBIEvent(biRequest = biRequest, token =  token ),
            onSuccess = {
                onSuccess()
                Logger.info( "send BI event ok" )
            },
            onError = {
                val error = obtainError(it)
                Logger.error( "send BI event error code: ${error.code}, message: ${error.message}" )
                onError?.invoke(error)
            }
        )
    }

    /**
     * Works the same way as the overload above, but sends a raw string map instead of a BIRequest.
     */
    fun sendBIEvent(
        params: Map<String, String>,
        token: String,
        onSuccess: () -> Unit,
        onError: ((CustomError) -> Unit)? = null
    ) {
        subscribeOnMain(
            hostApi.sendBIEvent(params = params, token =  token ),
            onSuccess = {
                onSuccess()
                Logger.info( "send BI event ok" )
            },
            onError = {
                val error = obtainError(it)
                Logger.error( "send BI event error code: ${error.code}, message: ${error.message}" )
                onError?.invoke(error)
            }
        )
    }


}
