/*
 * Gets the text decoded from a scanned code.
 */
package com.cytator.listener;

public interface ScanCompleteListener {
    void result(String code);
}
