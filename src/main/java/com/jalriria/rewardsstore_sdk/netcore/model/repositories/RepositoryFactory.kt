/*
 * Makes a new Repository on each call and keeps nothing.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.repositories

class RepositoryFactory {
    fun build(): Repository = Repository()
}
