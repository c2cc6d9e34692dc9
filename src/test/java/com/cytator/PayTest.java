/*
 * Drives the payment, ID-card OCR and face-check calls of the inherited `tools` object the way
 * page script would, then reads what its `onSuccess` and `onError` callbacks put into `answers`.
 * The Alipay and OCR cases wait with `awaitAnswer`. The WeChat and face-check cases read
 * `answers.get(0)` at once, so those calls must answer before they return. The WeChat callback
 * case starts `WXPayEntryActivity` with a pay response intent built by hand, and checks that the
 * static `payListener` runs.
 */
package com.cytator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import cn.zhongyigo.epc.wxapi.WXPayEntryActivity;

public class PayTest extends JsCaller {

    @Test
    public void alipayAnswersUnpaid() throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        tools.openalipay("app_id=2021000000000000&biz_content=%7B%22total_amount%22%3A%220.01%22%7D", onError, onSuccess);
        Object status = awaitAnswer()[0];
        assertTrue(status instanceof String);
        // The only check on the status is that it is a string other than "9000", so any other
        // result code passes.
        assertNotEquals("9000", status);
    }

    @Test
    public void wechatPayWithoutWechatIsOverAtOnce() {
        // The test expects this call, with WeChat not installed, to toast and answer "payover"
        // before returning.
        tools.wechatpay("nonce", "1900000109", "wx0123456789", "wx201410272009395522657a690389285100", "sign", "1412000000", "Sign=WXPay", onError, onSuccess);
        assertEquals("您尚未安装微信！", ShadowToast.getTextOfLatestToast());
        assertEquals("payover", answers.get(0)[0]);
    }

    @Test
    public void wechatPayAnswerCallsBack() {
        // The static listener is replaced so that a call to it shows up as a "payover" answer,
        // which proves the activity reached it.
        WXPayEntryActivity.payListener = () -> answers.add(new Object[]{"payover"});
        String content = "weixin://sendresp?appid=wx0123456789";
        Bundle answer = new Bundle();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.prepayId = "wx201410272009395522657a690389285100";
        // `toBundle` writes `errCode` and `prepayId` into the extras, so the activity reads them
        // as a pay response.
        resp.toBundle(answer);
        // The extras imitate a response from the WeChat package: content, SDK version, sender
        // package, a checksum extra filled from those three values, and the pay command type.
        Intent intent = new Intent().putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, Build.SDK_INT, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
        // `setup()` runs create, start and resume, so the activity handles the intent before the
        // assertion.
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
        assertEquals("payover", answers.get(0)[0]);
    }

    @Test
    public void ocrReadsTheBackSide() throws Exception {
        // Side "2" must open the camera for the back of the card ("IDCardBack").
        tools.openOCR("2", onError, onSuccess);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals("IDCardBack", camera.getStringExtra("contentType"));
        jpeg(activity.getSaveFile(app));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Object[] answer = awaitAnswer();
        assertEquals("1", answer[0]);
        assertTrue(((String) answer[1]).contains("back"));
        assertTrue(((String) answer[2]).startsWith("file://"));

        // The second round deletes the image, so the OCR stub cannot read it and reports an error:
        // "0", a non-empty message and an empty path.
        answers.clear();
        activity.getSaveFile(app).delete();
        tools.openOCR("1", onError, onSuccess);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        answer = awaitAnswer();
        assertEquals("0", answer[0]);
        assertTrue(((String) answer[1]).length() > 0);
        assertEquals("", answer[2]);
    }

    @Test
    public void faceCheckGivesAToken() {
        tools.openFaceCheck("invite", onError, onSuccess);
        assertTrue(((String) answers.get(0)[0]).length() > 0);
    }
}
