/*
 * Gets the picked date, already formatted, or a message.
 */
package com.cytator.listener;

public interface DateCompleteListener {
    void onComplete(String date);
}
