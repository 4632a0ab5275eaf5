/*
 * Generic one-method callback that hands a single value of type T to its receiver; CityUtil passes
 * null on failure.
 */
package com.pelbelia.common.interfaces;

public abstract class CommonCallback<T> {
    public abstract void callback(T bean);
}
