/*
 * Gets Alipay's resultStatus and the paid total_amount.
 */
package com.cytator.listener;

public interface AlipayResultListener {
    void payResult(String result, String money);
}
