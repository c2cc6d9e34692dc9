/* Plain stand-in for Baidu's OCR SDK (a remote service, not served by any registry): its error. */
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    public OCRError(String message) {
        super(message);
    }
}
