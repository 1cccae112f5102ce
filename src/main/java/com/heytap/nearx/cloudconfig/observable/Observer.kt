/*
 * A value callback that can also receive errors through ErrorObserver.
 */
package com.heytap.nearx.cloudconfig.observable

interface Observer<T> : ErrorObserver , (T) -> Unit {
}
