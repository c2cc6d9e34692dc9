/*
 * Gets the token of a passed liveness check.
 */
package com.cytator.listener;

public interface WangyiCheckListener {
    void checkSuccess(String token);
}
