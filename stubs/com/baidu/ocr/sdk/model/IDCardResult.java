/*
 * Plain stand-in for Baidu's OCR SDK (a remote service, not served by any registry): an ID-card answer.
 * No text is recognised here; it tells the side asked and the image read.
 */
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private final String idCardSide;
    private final String image;

    public IDCardResult(String idCardSide, String image) {
        this.idCardSide = idCardSide;
        this.image = image;
    }

    @Override
    public String toString() {
        return "IDCardResult{idCardSide=" + idCardSide + ", image=" + image + ", words=(no OCR service here)}";
    }
}
