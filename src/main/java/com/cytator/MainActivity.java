/*
 * Native entry points that start payment, ID-card OCR, a photo viewer and liveness detection, each
 * reporting back through a listener. Alipay blocks, so it runs on a worker thread and answers on
 * the UI thread. WeChat pay answers later through WXPayEntryActivity's static fields. The photo
 * viewer answers through onActivityResult, matched by PHOTO_REQUEST_CODE and the stored
 * btnClickListener.
 */
package com.cytator;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.cytator.base.BaseActivity;
import com.cytator.listener.ActivityBtnClickCompleteListener;
import com.cytator.listener.AlipayResultListener;
import com.cytator.listener.OCRIdCardResultListener;
import com.cytator.listener.OCRResultListener;
import com.cytator.listener.WangyiCheckListener;
import com.cytator.listener.WechatPayResultListener;
import com.cytator.util.ToastUtil;
import com.netease.nis.alivedetected.AliveDetector;
import com.netease.nis.alivedetected.DetectedListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

import cn.zhongyigo.epc.wxapi.WXPayEntryActivity;

public class MainActivity extends BaseActivity {

    /**
     * Request code of the photo viewer; distinct from BaseActivity's and the gallery's.
     */
    public static final int PHOTO_REQUEST_CODE = 2001;
    /**
     * Holds the listener of the latest startNewActivity call; a second call replaces it before the
     * first viewer returns.
     */
    private ActivityBtnClickCompleteListener btnClickListener;

    /**
     * 支付宝支付. payV2 blocks, so it runs off the UI thread; the listener gets the result status and
     * the paid order's total_amount ("" when the answer has none).
     */
    public void toalipay(final String info, final AlipayResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 returns a map whose "resultStatus" and "result" entries are read below.
                final Map<String, String> result = new PayTask(MainActivity.this).payV2(info, true);
                String money = "";
                try {
                    // For example, {"alipay_trade_app_pay_response":{"total_amount":"9.00"}} gives
                    // "9.00". A null or non-JSON result throws, which leaves money as "".
                    money = new JSONObject(result.get("result")).getJSONObject("alipay_trade_app_pay_response").optString("total_amount");
                } catch (Exception e) {
                }
                final String totalAmount = money;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread, so the listener may touch views.
                        listener.payResult(result.get("resultStatus"), totalAmount);
                    }
                });
            }
        }).start();
    }

    /**
     * 身份证识别: "1" and a text of the card with the image's URI, or "0" and the error message.
     */
    public void openOCR(String info, final OCRResultListener listener) {
        OCR_IdCard(info, new OCRIdCardResultListener() {
            @Override
            public void result(IDCardResult result, String url) {
                // Passes the SDK's own text form of the card result.
                listener.result("1", result.toString(), url);
            }

            @Override
            public void error(OCRError error, String message) {
                listener.result("0", message, "");
            }
        });
    }

    /**
     * 查看图片; the viewer's button comes back through onActivityResult.
     */
    public void startNewActivity(String photo, ActivityBtnClickCompleteListener listener) {
        // Stored before the viewer starts, because only onActivityResult can call it later.
        this.btnClickListener = listener;
        Intent intent = new Intent(this, PhotoActivity.class);
        intent.putExtra("photo", photo);
        startActivityForResult(intent, PHOTO_REQUEST_CODE);
    }

    /**
     * 微信支付. WeChat answers to WXPayEntryActivity, which calls the listener; when the request
     * can't be sent the flow has returned at once.
     */
    public void weixinpay(String noncestr, String partnerid, String appid, String prepayid, String sign,
                          String timestamp, String packages, WechatPayResultListener listener) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, appid);
        // The app is registered under the same id that the request and the entry activity use.
        api.registerApp(appid);
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.packageValue = packages;
        req.sign = sign;
        // Set before sendReq so the entry activity finds the id and the listener as soon as WeChat
        // answers.
        WXPayEntryActivity.appId = appid;
        WXPayEntryActivity.payListener = listener;
        // When the request can't be handed over, the pending listener is cleared and called at
        // once. The caller therefore gets exactly one payresult either way.
        if (!api.sendReq(req)) {
            ToastUtil.showShort("您尚未安装微信！");
            WXPayEntryActivity.payListener = null;
            listener.payresult();
        }
    }

    /**
     * 活体检测
     */
    public void wangyiCheck(final WangyiCheckListener listener) {
        AliveDetector.detect(this, new DetectedListener() {
            @Override
            public void onPassed(String token) {
                listener.checkSuccess(token);
            }

            @Override
            public void onError(String message) {
                // On error it only shows a toast; the listener gets no call.
                ToastUtil.showShort(message);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK comes only from PhotoActivity's 删除 button; leaving with back gives no call.
        if (requestCode == PHOTO_REQUEST_CODE && resultCode == RESULT_OK && btnClickListener != null) {
            btnClickListener.done();
        }
    }
}
