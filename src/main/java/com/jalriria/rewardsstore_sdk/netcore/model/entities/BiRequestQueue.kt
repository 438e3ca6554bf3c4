/*
 * Queues BI events, either BIRequest objects or string maps, and sends them one at a time through
 * NetCore. Each success callback chains the next send. The isBusy flag keeps a single send in
 * flight: enqueueing starts a send only when idle, success drains the queue until it is empty, and
 * a failure or an empty token stops the chain. On failure a fresh ERROR event is queued if there
 * is room, and an Unauthorized code shows an alert. The lazily created shared instance holds at
 * most three pending items.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.entities

import com.jalriria.rewardsstore_sdk.R
import com.jalriria.rewardsstore_sdk.netcore.NetCore
import com.jalriria.rewardsstore_sdk.netcore.model.HttpStatusCodes
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.EventType
import com.jalriria.rewardsstore_sdk.utils.Logger
import com.jalriria.rewardsstore_sdk.utils.extensions.showAlertDialog
import java.util.LinkedList
import java.util.Queue

class BiRequestQueue(
        private val capacity: Int,
        private val netCore: NetCore = NetCore(),
    ) {
        companion object {
            private const val MAX_TIME = 5
            private const val MAX_REQUESTS_PER_QUEUE = 3

            private var instance: BiRequestQueue? = null

            /**
             * The first call creates the shared queue with capacity MAX_REQUESTS_PER_QUEUE.
             */
            fun getInstance(): BiRequestQueue {
                if (instance == null) {
                    instance = BiRequestQueue(MAX_REQUESTS_PER_QUEUE)
                }
                return instance!!
            }
        }

        /**
         * Holds BIRequest or Map items; sendBiRequest picks the NetCore overload by runtime type.
         */
        private val requestQueue: Queue<Any> = LinkedList()
        /**
         * Counts accepted enqueues only, is never decremented, and feeds only the debug log.
         */
        private var totalRequestCount = 0
        private var isBusy = false

        /**
         * Success callback: keeps sending until the queue is empty, then marks the queue idle.
         */
        private fun continueSendingOrStop() {
            if (requestQueue.isEmpty()) {
                isBusy = false
            } else {
                sendBiRequest()
            }
        }

        /**
         * Failure callback. When this is the shared instance, isBusy is still true at the enqueue,
         * so the ERROR event is only queued. It then waits, with the rest of the queue, for the
         * next enqueue to restart sending.
         */
        private fun onErrorSendingBIEvent(e: CustomError?) {
            val context = AppPreferences.context
            if (getInstance().hasCapacity) {
                val factory = BIRequestFactory(context)
                getInstance().enqueueRequest(factory.makeRequestWithDeviceData(EventType.ERROR.value))
            }
            isBusy = false

            // The status value is converted to a string because the error's code is compared as
            // text; a null error takes the warning branch.
            if (e?.code == HttpStatusCodes.Unauthorized.value.toString()) {
                val title = context.getString(R.string.network_alert_title)
                val message = context.getString(R.string.player_id_error)

                context.showAlertDialog(title, message)
            } else {
                Logger.warn("Request to BI failed")
            }
        }

        private fun sendBiRequest() {
            // The item is removed only once a token is present; an empty token leaves it queued
            // and clears isBusy.
            val token = AppPreferences.tokenInvariant

            if (token.isEmpty()) {
                Logger.warn("Empty token on internal BI log...")
                isBusy = false
                return
            }

            // The queue is never empty here in practice, because both callers add or check items
            // first. A null still returns without touching isBusy.
            val requestToSend = requestQueue.poll() ?: return

            // Set before the network call, so enqueues that arrive meanwhile are only queued.
            isBusy = true

            when (requestToSend) {
                is BIRequest -> netCore.sendBIEvent(
                    requestToSend,
                    token,
                    this::continueSendingOrStop,
                    this::onErrorSendingBIEvent,
                )
                is Map<*, *> ->
                    netCore.sendBIEvent(
                        requestToSend as Map<String, String>,
                        token,
                        this::continueSendingOrStop,
                        this::onErrorSendingBIEvent,
                    )
            }
        }

        fun enqueueRequest(request: BIRequest): Boolean {
            // Capacity counts queued items only, not the one in flight. With capacity 3 and three
            // items waiting, 3 < 3 is false and a fourth is rejected.
            if (!hasCapacity) {
                Logger.warn("Failed to enqueue BI request, capacity exceeded")
                return false
            }
            totalRequestCount++
            Logger.debug("Total requests: $totalRequestCount")
            requestQueue.add(request)
            if (!isBusy) {
                sendBiRequest()
            }
            return true
        }

        val hasCapacity: Boolean
            get() = requestQueue.size < capacity

        /**
         * Same flow as the BIRequest overload, for prebuilt key/value payloads.
         */
        fun enqueueRequest(request: Map<String, String>): Boolean {
            if (!hasCapacity) {
                Logger.warn("Failed to enqueue BI request, capacity exceeded")
                return false
            }
            totalRequestCount++
            Logger.debug("Total requests: $totalRequestCount")
            requestQueue.add(request)
            if (!isBusy) {
                sendBiRequest()
            }
            return true
        }
    }
