/*
 * Plain stand-in for Baidu's OCR SDK (a remote service, not served by any registry): reads the image and
 * answers with an IDCardResult that recognises no text; a missing or undecodable image gives onError.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.io.File;

public class OCR {

    private static final OCR INSTANCE = new OCR();

    public static OCR getInstance(Context context) {
        return INSTANCE;
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        File image = params.getImageFile();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (image != null && image.isFile()) {
            BitmapFactory.decodeFile(image.getPath(), options);
        }
        if (options.outWidth <= 0) {
            listener.onError(new OCRError("图片无法读取: " + image));
            return;
        }
        listener.onResult(new IDCardResult(params.getIdCardSide(),
                image.getPath() + " " + options.outWidth + "x" + options.outHeight));
    }
}
