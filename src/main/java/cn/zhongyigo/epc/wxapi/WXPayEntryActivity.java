/*
 * Receives the pay answer that WeChat delivers to this screen and passes it to the listener that
 * MainActivity.weixinpay left in the static fields. Both fields must be set before WeChat opens
 * this activity. onCreate builds an API with appId and dispatches the launch intent, which calls
 * onResp. It then finishes at once without setting any content view.
 */
package cn.zhongyigo.epc.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.cytator.listener.WechatPayResultListener;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sends the pay answer here; the pending listener of MainActivity.weixinpay gets it.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Static so that weixinpay can set it before WeChat starts this activity in a fresh instance.
     */
    public static String appId;
    public static WechatPayResultListener payListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, appId).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && payListener != null) {
            payListener.payresult();
            // Cleared so the listener of one pay request runs only once.
            payListener = null;
        }
    }
}
