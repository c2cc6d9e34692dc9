/*
 * Plain stand-in for the camera screen of Baidu's OCR SDK (not served by any registry): shows the
 * camera preview, and 拍照 writes one JPEG to KEY_OUTPUT_FILE_PATH and returns RESULT_OK.
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class CameraActivity extends Activity implements SurfaceHolder.Callback {

    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
    public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";

    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        Button shoot = new Button(this);
        shoot.setText("拍照");
        shoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera != null) {
                    camera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] jpeg, Camera c) {
                            try (OutputStream out = new FileOutputStream(getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH))) {
                                out.write(jpeg);
                                setResult(RESULT_OK, new Intent().putExtra(KEY_CONTENT_TYPE, getIntent().getStringExtra(KEY_CONTENT_TYPE)));
                            } catch (Exception e) {
                                setResult(RESULT_CANCELED);
                            }
                            finish();
                        }
                    });
                }
            }
        });
        layout.addView(shoot);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
