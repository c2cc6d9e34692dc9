/*
 * Gets a code ("1"/"0"), a message and extra info.
 */
package com.cytator.listener;

public interface OCRResultListener {
    void result(String code, String message, String info);
}
