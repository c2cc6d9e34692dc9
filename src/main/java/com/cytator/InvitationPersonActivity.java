/*
 * Hands extra "url" as plain text to WeChat's share screen. When "share_img" names an existing
 * local file, it switches to an image share with a FileProvider URI instead. If starting the
 * explicit component fails, it toasts 您尚未安装微信！. The activity finishes in every case.
 */
package com.cytator;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.cytator.util.ToastUtil;

import java.io.File;

/**
 * 邀请: sends extra "url" (and "share_img" when it names a local file) to WeChat's share screen.
 */
public class InvitationPersonActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        intent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("url"));
        intent.setType("text/plain");
        String shareImg = getIntent().getStringExtra("share_img");
        try {
            File img = shareImg == null ? null : new File(Uri.parse(shareImg).getPath());
            if (img != null && img.isFile()) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", img));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // Throws ActivityNotFoundException when the explicit WeChat component is absent, which
            // lands in the catch below.
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showShort("您尚未安装微信！");
        }
        finish();
    }
}
