/*
 * Gets ID-card OCR output: the card and image URI, or an error.
 */
package com.cytator.listener;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardResult;

public interface OCRIdCardResultListener {
    void result(IDCardResult result, String url);

    void error(OCRError error, String message);
}
