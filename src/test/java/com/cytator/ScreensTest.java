/*
 * Checks the screens that `tools` opens as their own activities: update download and install, an
 * in-app web page, WeChat sharing and the photo viewer. Each test takes the intent the main
 * activity started and starts that screen with `startedActivity`. It then inspects what the screen
 * shows, starts or returns. The download case serves bytes from a local JDK `HttpServer`, so no
 * outside network is used.
 */
package com.cytator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends JsCaller {

    @Test
    public void downloadAppSavesAndInstalls() throws Exception {
        final byte[] apk = "PK fake apk".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back on the next lines to build
        // `base`.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only "/app.apk" has a context, so "/missing.apk" gets a 404 from the server, which
        // drives the failure case.
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(apk);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            tools.downloadApp(base + "/app.apk");
            DownloadActivity download = startedActivity(shadowOf(activity).getNextStartedActivity(), DownloadActivity.class);
            // The test waits for the download screen to finish itself rather than checking at
            // once.
            waitFor(download::isFinishing);
            // The saved "update.apk" in the external files dir must match the served bytes
            // exactly.
            assertArrayEquals(apk, Files.readAllBytes(new File(app.getExternalFilesDir(""), "update.apk").toPath()));
            Intent install = shadowOf(download).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The install intent must hand over the APK through the app's FileProvider authority,
            // not as a raw file path.
            assertEquals("cn.zhongyigo.epc.fileprovider", install.getData().getAuthority());

            tools.downloadApp(base + "/missing.apk");
            download = startedActivity(shadowOf(activity).getNextStartedActivity(), DownloadActivity.class);
            waitFor(download::isFinishing);
            assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
            // On failure there is only the "下载失败" toast and no install intent.
            assertNull(shadowOf(download).getNextStartedActivity());
        } finally {
            // Stopping in `finally` frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void openurlLoadsThePage() {
        tools.openurl("https://example.com/news");
        WebViewNormalActivity page = startedActivity(shadowOf(activity).getNextStartedActivity(), WebViewNormalActivity.class);
        // The WebView is expected as the first child of the content root, so the screen builds its
        // view in code.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/news", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void shareWechatSendsTheInvitation() throws Exception {
        // Registering WeChat's share activity makes the share path see WeChat as installed.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        File img = new File(app.getExternalFilesDir(""), "invite.jpg");
        Files.write(img.toPath(), new byte[]{1});
        tools.shareWechat("https://example.com/invite?code=7", "13800000000", img.getPath());
        InvitationPersonActivity share = startedActivity(shadowOf(activity).getNextStartedActivity(), InvitationPersonActivity.class);
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://example.com/invite?code=7", send.getStringExtra(Intent.EXTRA_TEXT));
        // The stream is a content URI under the "external_files" root of the FileProvider, which
        // maps the external files dir holding invite.jpg.
        assertEquals("content://cn.zhongyigo.epc.fileprovider/external_files/invite.jpg", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(share.isFinishing());

        // With `checkActivities(true)`, Robolectric throws `ActivityNotFoundException` for intents
        // that match no activity. Once the share component is removed, the screen must toast
        // "您尚未安装微信！" instead.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        tools.shareWechat("https://example.com/invite?code=7", "13800000000", "");
        startedActivity(shadowOf(activity).getNextStartedActivity(), InvitationPersonActivity.class);
        assertEquals("您尚未安装微信！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showPhotoButtonAnswersTheAttachId() {
        tools.showPhoto(Uri.fromFile(new File(app.getFilesDir(), "p.jpg")).toString(), "attach-9", onError, onSuccess);
        Intent view = shadowOf(activity).getNextStartedActivity();
        PhotoActivity photo = startedActivity(view, PhotoActivity.class);
        // The delete button is the first child of the content root's first child.
        Button delete = (Button) ((ViewGroup) ((ViewGroup) photo.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        // `returnFrom` delivers the photo screen's result to the caller. Pressing delete must
        // answer with the attach id.
        returnFrom(view, photo);
        assertEquals("attach-9", answers.get(0)[0]);

        answers.clear();
        tools.showPhoto("file:///none.jpg", "attach-10", onError, onSuccess);
        view = shadowOf(activity).getNextStartedActivity();
        photo = startedActivity(view, PhotoActivity.class);
        // Leaving with back must give no answer at all.
        photo.onBackPressed();
        returnFrom(view, photo);
        assertTrue(answers.isEmpty());
    }
}
