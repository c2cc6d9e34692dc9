/*
 * Exposes native actions to the React Native JavaScript side: showing and hiding a loading dialog,
 * leaving or finishing the app, opening screens by Intent, and starting photo, payment, OCR, scan
 * and face-check flows. Most methods forward to the activity returned by
 * MainApplication.getActivity(), cast to BaseActivity or MainActivity. Those that report back pass
 * a listener whose method invokes the JavaScript success Callback once the activity delivers its
 * result. The rest start screens from getCurrentActivity() of the React context.
 */
package com.cytator.util;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.cytator.DownloadActivity;
import com.cytator.InvitationPersonActivity;
import com.cytator.MainActivity;
import com.cytator.MainApplication;
import com.cytator.WebViewNormalActivity;
import com.cytator.base.BaseActivity;
import com.cytator.listener.ActivityBtnClickCompleteListener;
import com.cytator.listener.AlipayResultListener;
import com.cytator.listener.OCRResultListener;
import com.cytator.listener.PictureSelectedListener;
import com.cytator.listener.ScanCompleteListener;
import com.cytator.listener.TakePhotoCallBackListener;
import com.cytator.listener.WangyiCheckListener;
import com.cytator.listener.WechatPayResultListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.IllegalViewOperationException;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class RNTools extends ReactContextBaseJavaModule {

    private ReactApplicationContext context;

    public RNTools(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }


    /**
     * Shows the dialog only when the app-level activity exists and is a BaseActivity; otherwise
     * the call does nothing, and JavaScript gets no signal either way.
     */
    @ReactMethod
    public void startLoading(){
        //开始loading
        if(MainApplication.getActivity() != null && MainApplication.getActivity() instanceof BaseActivity){
            ((BaseActivity) MainApplication.getActivity()).showLoadingDialog();
        }
    }

    /**
     * Looks the activity up again rather than reusing the one from startLoading, so if the
     * activity changed in between, the hide goes to the new one.
     */
    @ReactMethod
    public void stopLoading(){
        //关闭
        if(MainApplication.getActivity() != null && MainApplication.getActivity() instanceof BaseActivity){
            ((BaseActivity) MainApplication.getActivity()).hideLoadingDialog();
        }
    }

    /**
     * Does not close the app: it sends the home-screen Intent (ACTION_MAIN with CATEGORY_HOME),
     * which brings the launcher to the front and leaves this task running in the background.
     */
    @ReactMethod
    public void exitApp(){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        getCurrentActivity().startActivity(intent);

    }


    /**
     * JavaScript reaches this module as NativeModules.RNTools, so changing this string breaks
     * every JavaScript caller.
     */
    @Override
    public String getName() {
        return "RNTools";
    }


    /**
     * Returns a fixed value chosen by the code in moudle: "1" and any unrecognised code give the
     * same string, "2" gives a dotted package-style string, and "3" gives an integer, which
     * reaches JavaScript as a number. For example, getVersionInfo("3", ...) calls successCallback
     * with 47.
     */
    @ReactMethod
    public void getVersionInfo(String moudle, Callback errorCallback, Callback successCallback){

        try {
            // Typed as Object so one variable can hold either a String or the Integer boxed from
            // 47.
            Object nameString = "";
            if("1".equals(moudle)){
                nameString = "2.3.7";
            }else if("2".equals(moudle)){
                nameString = "cn.zhongyigo.epc";
            }else if("3".equals(moudle)){
                nameString = 47;
            }else {
                nameString = "2.3.7";
            }
            successCallback.invoke(nameString);
        } catch (IllegalViewOperationException e) {
            errorCallback.invoke(e.getMessage());
        }

    }


    /**
     * Starts DownloadActivity from the app-level activity, handing the url over as the "url"
     * extra.
     */
    @ReactMethod
    public void downloadApp(String url){
        Intent intent = new Intent(MainApplication.getActivity(), DownloadActivity.class);
        intent.putExtra("url", url);
        MainApplication.getActivity().startActivity(intent);
    }

    /**
     * Forwards oper unchanged to BaseActivity.showOper under the same null and type guard as the
     * loading methods; nothing is sent back to JavaScript.
     */
    @ReactMethod
    public void openkefu(String oper){
        if(MainApplication.getActivity() != null && MainApplication.getActivity() instanceof BaseActivity){
            ((BaseActivity) MainApplication.getActivity()).showOper(oper);
        }
    }

    /**
     * Same guard as openkefu; deal_id goes unchanged to BaseActivity.toAddPersonPay, with no
     * result returned.
     */
    @ReactMethod
    public void toAddPersonPay(String deal_id){
        if(MainApplication.getActivity() != null && MainApplication.getActivity() instanceof BaseActivity){
            ((BaseActivity) MainApplication.getActivity()).toAddPersonPay(deal_id);
        }
    }

    /**
     * time selects the source: "1" takes a photo, "0" picks from the album, and any other value
     * does nothing, so neither callback fires. In both branches onSuccess receives one string, the
     * path reported by MainActivity.
     */
    @ReactMethod
    public void openLocalAlbum(String time, Callback onError, final Callback onSuccess){
        //打开摄像头、注意传过来的参数在这边用的是Success接收，入参是字符串

        if(!EasyPermissions.hasPermissions(MainApplication.getActivity(), Manifest.permission.CAMERA)){
            // The notice does not end the call: either branch below still runs after it.
            ToastUtil.showShort("您未授予相机权限，请到设置中开启权限");
        }
        try {
            if("1".equals(time)){ //拍照

                Log.e("paizhao", "come in.......");
                ((MainActivity)MainApplication.getActivity()).takePhoto(new TakePhotoCallBackListener() {
                    @Override
                    public void onResult(String photoUrl) {
                        Log.e("paizhao", "回调成功......." + photoUrl);
                        onSuccess.invoke(photoUrl);
                    }
                });

            }else if("0".equals(time)){ //相册

                ((MainActivity)MainApplication.getActivity()).takePicture(1, true, new PictureSelectedListener() {
                    @Override
                    public void onSelected(List<String> photo) {
                        // An empty selection sends an empty string, so JavaScript always gets
                        // exactly one string; if several pictures come back, only the first is
                        // sent.
                        String img_url = "";
                        if(photo.size() == 0){
                            img_url = "";
                        }else {
                            img_url = photo.get(0);
                        }
                        onSuccess.invoke(img_url);
                    }
                });

            }

        } catch (IllegalViewOperationException e) {
            onError.invoke(e.getMessage());
        }

    }

    /**
     * Opens InvitationPersonActivity with url, share_img and phone as extras. Any exception while
     * building or starting it is caught and dropped, so JavaScript gets no error.
     */
    @ReactMethod
    public void shareWechat(String url, String phone, String share_img){

        try {
            Intent intent = new Intent(getCurrentActivity(), InvitationPersonActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("share_img", share_img);
            intent.putExtra("phone", phone);
            getCurrentActivity().startActivity(intent);

        } catch (Exception e) {
        }
    }


    /**
     * Hands info to MainActivity.toalipay and passes only the result string to onSuccess; the
     * money value the listener also receives is not sent on.
     */
    @ReactMethod
    public void openalipay(String info, Callback onError, final Callback onSuccess){
        try {
            ((MainActivity)MainApplication.getActivity()).toalipay(info, new AlipayResultListener() {
                @Override
                public void payResult(String result, String money) {
                    onSuccess.invoke(result);
                }
            });
        } catch (IllegalViewOperationException e) {
            onError.invoke(e.getMessage());
        }
    }

    /**
     * onSuccess receives three arguments, code, message and info, in the listener's order. With no
     * activity neither callback fires.
     */
    @ReactMethod
    public void openOCR(String info, Callback onError, final Callback onSuccess){
        try {
            if(MainApplication.getActivity() != null){
                ((MainActivity)MainApplication.getActivity()).openOCR(info, new OCRResultListener() {
                    @Override
                    public void result(String code, String message, String info) {
                        onSuccess.invoke(code, message, info);
                    }
                });
            }
        } catch (IllegalViewOperationException e) {
            onError.invoke(e.getMessage());
        }
    }

    /**
     * When the listener's done() fires, onSuccess gets back the attach_id the caller passed in
     * rather than anything from the opened screen. That lets JavaScript match the completion to
     * the attachment it asked about.
     */
    @ReactMethod
    public void showPhoto(final String photo, final String attach_id, Callback onError, final Callback onSuccess){
        try {

            if(MainApplication.getActivity() != null){
                ((MainActivity)MainApplication.getActivity()).startNewActivity(photo, new ActivityBtnClickCompleteListener() {
                    @Override
                    public void done() {
                        onSuccess.invoke(attach_id);
                    }
                });

            }
        } catch (IllegalViewOperationException e) {
            onError.invoke(e.getMessage());
        }
    }

    /**
     * Opens WebViewNormalActivity with the url as the "url" extra, launched from the React current
     * activity.
     */
    @ReactMethod
    public void openurl(String url){
        Intent intent = new Intent(getCurrentActivity(), WebViewNormalActivity.class);
        intent.putExtra("url", url);
        getCurrentActivity().startActivity(intent);
    }



    /**
     * Reads the JPush registration ID using the current activity as context and passes it to
     * onSuccess as it stands.
     */
    @ReactMethod
    public void getRegistrationId(Callback onError, final Callback onSuccess) {
        try {
            String id = JPushInterface.getRegistrationID(getCurrentActivity());
            onSuccess.invoke(id);

        } catch (IllegalViewOperationException e) {
            onError.invoke(e.getMessage());
        }
    }

    /**
     * 0 selects landscape; 1 and every other value select portrait, so for example type 2 also
     * gives portrait.
     */
    @ReactMethod
    public void changeScreenOrientation(int type) {
        if(type == 0){//横屏
            getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else if(type == 1){ //竖屏
            getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else {
            getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * Passes the seven payment fields to weixinpay in the same order. The listener carries no
     * data, so onSuccess only ever receives the fixed string "payover".
     */
    @ReactMethod
    public void wechatpay(String noncestr, String partnerid, String appid, String prepayid, String sign, String timestamp, String packages,  Callback onError, final Callback onSuccess) {

        try {
            if(MainApplication.getActivity() != null){
                ((MainActivity)MainApplication.getActivity()).weixinpay(noncestr, partnerid, appid, prepayid, sign, timestamp, packages, new WechatPayResultListener() {
                    @Override
                    public void payresult() {
                        onSuccess.invoke("payover");
                    }
                });
            }
        } catch (IllegalViewOperationException e) {
            onError.invoke(e.getMessage());
        }
    }

    /**
     * Finishes only the current activity, unlike exitApp, which leaves the app running behind the
     * home screen.
     */
    @ReactMethod
    public void finishApp(){
        getCurrentActivity().finish();
    }


    /**
     * Passes the scanned code string from the listener to onSuccess; with no activity neither
     * callback fires.
     */
    @ReactMethod
    public void openScan(Callback onError, final Callback onSuccess){
        try {

            if(MainApplication.getActivity() != null){
                ((MainActivity)MainApplication.getActivity()).openscan(new ScanCompleteListener() {
                    @Override
                    public void result(String code) {
                        onSuccess.invoke(code);
                    }
                });
            }

        } catch (IllegalViewOperationException e) {
            onError.invoke(e.getMessage());
        }

    }

    /**
     * Starts wangyiCheck on MainActivity and passes the token from checkSuccess to onSuccess. The
     * listener here handles only checkSuccess, so onError is reached only through the catch below.
     */
    @ReactMethod
    public void openFaceCheck(String inviteCode, Callback onError, final Callback onSuccess){

        try {

            ((MainActivity)MainApplication.getActivity()).wangyiCheck(new WangyiCheckListener() {
                @Override
                public void checkSuccess(String token) {
                    onSuccess.invoke(token);
                }
            });

        } catch (IllegalViewOperationException e) {
            onError.invoke(e.getMessage());
        }

    }

}
