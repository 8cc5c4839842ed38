/*
 * Single-method callback that hands a true or false outcome back to its caller.
 */
package com.brilenex.cityline.base.interfaces;

public interface BooleanCallback {

    public void onResult(boolean result);
}
