/*
 * Robolectric tests that call RNTools as JS would for a camera photo, a gallery pick and a QR
 * scan. Each outside screen is played by hand: the tests write the image files, feed activity
 * results, or push a preview frame to the camera. Answers arrive through onSuccess into answers,
 * and any onError call fails the test.
 */
package com.cytator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.cytator.scan.google.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.PictureSelectorActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class MediaTest extends JsCaller {

    @Test
    public void cameraPhotoComesBackCompressed() throws Exception {
        // Storage is mounted and the camera permission granted, so openLocalAlbum goes straight to
        // the capture intent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // "1" asks for the camera; "0" below asks for the gallery.
        tools.openLocalAlbum("1", onError, onSuccess);
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://cn.zhongyigo.epc.fileprovider/external_files/" + output.getLastPathSegment(), output.toString());
        // Plays the camera app: it writes a 64x48 JPEG where the output URI points.
        jpeg(new File(app.getExternalFilesDir(""), output.getLastPathSegment()));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);

        // The answer is a file: URI of the processed photo. The assertions check that it is still
        // a JPEG and that a 64-pixel-wide image keeps its width.
        Uri photo = Uri.parse((String) awaitAnswer()[0]);
        assertEquals("file", photo.getScheme());
        BitmapFactory.Options options = new BitmapFactory.Options();
        assertEquals(64, BitmapFactory.decodeFile(photo.getPath(), options).getWidth());
        assertEquals("image/jpeg", options.outMimeType);
    }

    @Test
    public void galleryGivesTheFirstPick() throws Exception {
        tools.openLocalAlbum("0", onError, onSuccess);
        Intent selector = shadowOf(activity).getNextStartedActivity();
        // The app must start the library's PictureSelectorActivity, which in turn starts the
        // system picker.
        PictureSelectorActivity picker = startedActivity(selector, PictureSelectorActivity.class);
        Intent pick = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // openLocalAlbum asks for a single pick.
        assertFalse(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
        Intent picked = new Intent();
        // Two files come back anyway; only the first, a.jpg, should reach JS.
        ClipData clip = ClipData.newRawUri(null, Uri.fromFile(jpeg(new File(app.getCacheDir(), "a.jpg"))));
        clip.addItem(new ClipData.Item(Uri.fromFile(jpeg(new File(app.getCacheDir(), "b.jpg")))));
        picked.setClipData(clip);
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, picked);
        returnFrom(selector, picker);

        // The first pick is copied into the internal files dir under a name ending "_0", byte for
        // byte the same size as a.jpg.
        File first = new File(Uri.parse((String) awaitAnswer()[0]).getPath());
        assertTrue(first.getPath().startsWith(app.getFilesDir().getPath()));
        assertTrue(first.getName().endsWith("_0"));
        assertEquals(Files.size(new File(app.getCacheDir(), "a.jpg").toPath()), first.length());

        answers.clear();
        tools.openLocalAlbum("0", onError, onSuccess);
        selector = shadowOf(activity).getNextStartedActivity();
        picker = startedActivity(selector, PictureSelectorActivity.class);
        // RESULT_OK with no data makes the answer an empty string.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, null);
        returnFrom(selector, picker);
        assertEquals("", awaitAnswer()[0]);

        // A limit of 3 turns on multiple selection in the system picker.
        activity.takePicture(3, true, null);
        picker = startedActivity(shadowOf(activity).getNextStartedActivity(), PictureSelectorActivity.class);
        assertTrue(shadowOf(picker).getNextStartedActivity().getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
    }

    @Test
    public void scanGivesTheCodesText() throws Exception {
        tools.openScan(onError, onSuccess);
        Intent scan = shadowOf(activity).getNextStartedActivity();
        CaptureActivity capture = startedActivity(scan, CaptureActivity.class);
        // CaptureActivity's only content view is its SurfaceView.
        SurfaceView preview = (SurfaceView) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            // Robolectric's fake holder makes no surface, so the callbacks are called by hand to
            // open the camera.
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is sized to the preview, so each matrix cell maps to one pixel of the frame.
        BitMatrix code = new QRCodeWriter().encode("EPC-12345", BarcodeFormat.QR_CODE, size.width, size.height);
        // NV21 size is width*height of luminance plus half that again of chroma; for example,
        // 640x480 gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luminance plane is filled: dark modules are 0 and light ones 255. The
                // chroma stays zero, because the reader never reads it.
                frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // A decoded frame must finish the capture screen at once.
        assertTrue(capture.isFinishing());
        returnFrom(scan, capture);
        assertEquals("EPC-12345", awaitAnswer()[0]);

        answers.clear();
        tools.openScan(onError, onSuccess);
        // A cancelled scan with no data must give no answer at all.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(answers.isEmpty());
    }
}
