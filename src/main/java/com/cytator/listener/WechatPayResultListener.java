/*
 * Called once when a WeChat pay attempt has ended.
 */
package com.cytator.listener;

public interface WechatPayResultListener {
    void payresult();
}
