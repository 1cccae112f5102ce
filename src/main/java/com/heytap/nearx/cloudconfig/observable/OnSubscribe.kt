/*
 * Called per subscription to push values to the new subscriber.
 */
package com.heytap.nearx.cloudconfig.observable

interface OnSubscribe<T> {

    fun subscribe(subscriber: (T) -> Unit)

}
