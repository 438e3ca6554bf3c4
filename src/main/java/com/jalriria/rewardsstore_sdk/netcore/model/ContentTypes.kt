/*
 * Content types, each case holding its MIME type as text.
 */
package com.jalriria.rewardsstore_sdk.netcore.model

enum class ContentTypes(val value: String) {
    Html("text/html"), Jpeg("image/jpeg"), Css("text/css"), Plain("text/plain")
}
