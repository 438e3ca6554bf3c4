/*
 * Environment names, each case holding its short lower-case text.
 */
package com.jalriria.rewardsstore_sdk.utils

enum class EnvironmentType(val value: String) {
    DEV("dev"), STG("stg"), PRD("prd")
}
