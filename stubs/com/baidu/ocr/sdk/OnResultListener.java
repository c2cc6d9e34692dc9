/* Plain stand-in for Baidu's OCR SDK (a remote service, not served by any registry): its result callback. */
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
