/*
 * Called when the photo viewer's 删除 button confirms.
 */
package com.cytator.listener;

public interface ActivityBtnClickCompleteListener {
    void done();
}
