/*
 * Base activity for React Native screens that adds device helpers: QR scanning, camera capture,
 * gallery picking, ID-card OCR, date pickers, a loading dialog and contact shortcuts. Each
 * launcher method stores its listener (and any mode) in a field, then starts an activity with a
 * request code. onActivityResult routes the returned result by that code to the stored listener.
 * Image results are compressed or parsed off the main thread and handed back on the UI thread as
 * file URI strings. Shared fields carry state between launch and result: tempPhotoName for
 * takePhoto, certType for OCR_IdCard, and the fixed getSaveFile path for the ID-card camera and
 * recognition.
 */
package com.cytator.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.zhongyigo.epc.R;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.bigkoo.pickerview.TimePickerView;
import com.cytator.entity.E_MessageEvent;
import com.cytator.listener.DateCompleteListener;
import com.cytator.listener.OCRIdCardResultListener;
import com.cytator.listener.PictureSelectedListener;
import com.cytator.listener.ScanCompleteListener;
import com.cytator.listener.TakePhotoCallBackListener;
import com.cytator.scan.google.zxing.activity.CaptureActivity;
import com.cytator.scan.google.zxing.utils.CommonUtil;
import com.cytator.util.DialogUtil;
import com.cytator.util.TimestampTool;
import com.cytator.util.ToastUtil;
import com.facebook.react.ReactActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends ReactActivity {

    /**
     * Set by takePhoto and read again when its result arrives to rebuild the same file path; a
     * second takePhoto before the first returns overwrites it.
     */
    private String tempPhotoName;
    private TakePhotoCallBackListener takePhotoCallBackListener;
    /**
     * Request code that routes results from the ID-card camera to recIDCard.
     */
    private static final int REQUEST_CODE_OCR_IDCARD = 102;
    private static final int REQUEST_CODE_GATHER_IDCARD = 1020;
    private OCRIdCardResultListener ocrIdCardCallBack;
    private String mFilePath;
    /**
     * Current loading dialog; hideLoadingDialog only dismisses it, so the reference stays until
     * the next showLoadingDialog replaces it.
     */
    private Dialog mBaseDialog = null;
    private DialogUtil mDialogUtil = null;
    /**
     * Package-private; set by takePicture and called when the gallery result comes back.
     */
    PictureSelectedListener pictureListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showLoadingDialog depends on this helper, so it can only be used after onCreate has run.
        mDialogUtil = new DialogUtil(this);
        // EventBus rejects a registering class with no @Subscribe method; onEventDownload supplies
        // one. The registration is undone in onDestroy so the bus does not keep a destroyed
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because it is sticky, the last posted sticky E_MessageEvent is delivered on the main thread
     * right after registration; the empty body consumes it without effect unless a subclass
     * overrides it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventDownload(E_MessageEvent e) {
    }

    /**
     * A previous dialog that is still showing is dismissed first, so at most one loading dialog is
     * visible; a hidden previous one is simply replaced.
     */
    public void showLoadingDialog() {
        if (mBaseDialog != null) {
            if (mBaseDialog.isShowing()) {
                mBaseDialog.dismiss();
                mBaseDialog = null;
            }
        }
        mBaseDialog = mDialogUtil.showLoading("正在加载中...请稍等");

    }

    public void hideLoadingDialog() {
        if (mBaseDialog != null) {
            if (mBaseDialog.isShowing()) {
                mBaseDialog.dismiss();
            }
        }
    }

    /**
     * Request code for the QR scan screen started by openscan.
     */
    private int REQUEST_CODE = 1;
    /**
     * Public so other code can recognise camera results by this code.
     */
    public static final int TAKE_PHOTO_REQUEST_CODE = 10010;
    private int RESULT_OK111111 = 161;
    private ScanCompleteListener scanCompleteListener;
    private String certType = "";

    /**
     * Each block checks its own request code, so one result triggers at most one branch; listeners
     * must already be set by the matching launcher method.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The recognised image is read from getSaveFile, the same path OCR_IdCard passed as the
        // camera output, so data is only checked for null and not read.
        if (requestCode == REQUEST_CODE_OCR_IDCARD) {
            if (resultCode == RESULT_OK) {
                Log.e("ocr_wait", "come in......");
                if (data != null) {
                    recIDCard(getSaveFile(getApplicationContext()).getAbsolutePath());
                }
            }
        }

        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (data != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<LocalMedia> localResult = PictureSelector.obtainMultipleResult(data);
                        List<String> imgs = new ArrayList<>();
                        if (localResult != null && localResult.size() > 0) {
                            for (LocalMedia media : localResult) {
                                imgs.add(Uri.fromFile(new File(media.getPath())).toString());
                            }
                        }
                        // The listener is called on the UI thread; an empty selection still calls
                        // it with an empty list rather than skipping it.
                        runOnUiThread(() -> {
                            if(pictureListener!=null){
                                if(imgs!=null && imgs.size()>0){
                                    pictureListener.onSelected(imgs);
                                }else{
                                    pictureListener.onSelected(new ArrayList<String>());
                                }
                            }
                        });
                    }
                }).start();
            }
        }

        // Rebuilds the exact path takePhoto gave the camera, compresses it with default options,
        // and passes the compressed file's URI to the listener on the UI thread; on failure the
        // listener is not called.
        if (resultCode == RESULT_OK && requestCode == TAKE_PHOTO_REQUEST_CODE) {
            Log.e("paizhao", "拍照回调触发.......");
            try {
                Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                File file1 = new File(getExternalFilesDir("") + "/" + tempPhotoName);
                Tiny.getInstance().source(file1).asFile().withOptions(options).compress(new FileCallback() {
                    @Override
                    public void callback(boolean isSuccess, String outfile, Throwable t) {
                        if (isSuccess) {
                            Log.e("paizhao", "图片压缩成功.......");
                            if (takePhotoCallBackListener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        takePhotoCallBackListener.onResult(Uri.fromFile(new File(outfile)).toString());
                                    }
                                });
                            }
                        } else {
                            Log.getStackTraceString(t);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // 扫码被取消时没有返回数据
        if (requestCode == REQUEST_CODE && data != null && data.getExtras() != null) {
            // The key must match what CaptureActivity puts in its result, and the listener can
            // receive null if it is missing.
            String result = data.getExtras().getString("qr_scan_result");
            if (scanCompleteListener != null) {
                scanCompleteListener.result(result);
            }
        }
    }


    /**
     * 扫码
     *
     * @param scanCompleteListener
     */
    public void openscan(ScanCompleteListener scanCompleteListener) {
        // The listener is replaced even when the camera check fails; in that case only a toast is
        // shown and no result is ever delivered.
        this.scanCompleteListener = scanCompleteListener;
        if (CommonUtil.isCameraCanUse()) {
            Intent intent = new Intent(BaseActivity.this, CaptureActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            Toast.makeText(BaseActivity.this, "请打开此应用的摄像头权限！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ocr 识别
     *
     * @param filePath
     */
    private void recIDCard(String filePath) {
        // Sends the captured card image to the OCR SDK and, on success, compresses the same file
        // and returns both the recognition result and the compressed file's URI.
        IDCardParams idCardParams = new IDCardParams();
        idCardParams.setImageFile(new File(filePath));
        // 设置身份证正反面
        if ("1".equals(certType)) {
            idCardParams.setIdCardSide("front");
        } else if ("2".equals(certType)) {
            idCardParams.setIdCardSide("back");
        } else {
            idCardParams.setIdCardSide("front");
        }

        idCardParams.setDetectDirection(true);
        idCardParams.setImageQuality(20);
        // Recognition is asynchronous; the compression inside onResult starts only after a result
        // is returned.
        OCR.getInstance(BaseActivity.this).recognizeIDCard(idCardParams, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // 压缩识别用的图片并返回其地址
                Log.e("ocr_resut", result.toString() + "");
                try {
                    Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                    Tiny.getInstance().source(new File(filePath)).asFile().withOptions(options).compress(new FileCallback() {
                        @Override
                        public void callback(boolean isSuccess, String outfile, Throwable t) {
                            if (isSuccess) {
                                if (ocrIdCardCallBack != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Posted to the UI thread because the compression
                                            // callback may arrive on another thread.
                                            ocrIdCardCallBack.result(result, Uri.fromFile(new File(outfile)).toString());
                                        }
                                    });
                                }
                            } else {
                                Log.getStackTraceString(t);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(OCRError error) {
                // Errors are forwarded to the same listener with the SDK's message text.
                ocrIdCardCallBack.error(error, error.getMessage());
            }
        });

    }


    /**
     * 拍照
     *
     * @param takePhotoCallBackListener
     */
    public void takePhoto(TakePhotoCallBackListener takePhotoCallBackListener) {
        this.takePhotoCallBackListener = takePhotoCallBackListener;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //执行拍照
            Intent intent_take_photo = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // The name is the current time in milliseconds plus .jpg, e.g. 1234.jpg, and is kept
            // so onActivityResult can find the file.
            tempPhotoName = System.currentTimeMillis()
                    + ".jpg";
            File dirFile = new File(getExternalFilesDir("") + "/" + tempPhotoName);

            //兼容android7.0
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Uri contentUri = FileProvider.getUriForFile(BaseActivity.this, getApplicationInfo().packageName + ".fileprovider", dirFile);
                intent_take_photo.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            } else {
                intent_take_photo.putExtra(
                        MediaStore.EXTRA_OUTPUT, Uri.fromFile(dirFile));
            }

            startActivityForResult(intent_take_photo, TAKE_PHOTO_REQUEST_CODE);

        } else {
            // No camera is started here, so the stored listener is never called.
            Log.e("takePhoto", "请确认已经插入SD卡");
        }
    }

    /**
     * Opens the gallery for images only; maxSelectNum of 1 or less gives single selection, and the
     * picked paths come back through the CHOOSE_REQUEST branch of onActivityResult.
     */
    public void takePicture(int maxSelectNum,boolean closeAndroidCamera, PictureSelectedListener listener) {
        this.pictureListener = listener;
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(maxSelectNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .compress(true)// 是否压缩
                .withAspectRatio(16, 9)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cropCompressQuality(90)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }


    /**
     * 获取照片存储路径
     *
     * @return
     */
    public String getSDKImgPath() {
        // Returns null when external storage is not mounted; otherwise it creates a per-day folder
        // under ykjd/photo named by TimestampTool.getCurrentDate and returns its path.
        String path = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().toString() + "/ykjd/photo/" + TimestampTool.getCurrentDate();
            File dirFile = new File(path);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
        }
        return path;
    }

    /**
     * 时间控件（限制起始结束）
     * startcalendarF 开始时间控制
     * endcalendarF 结束时间控制
     *
     * @param defaultDate
     * @param dateListener
     */
    public void showDateControlForEndDay(boolean showHour, String defaultDate, String pattern, Calendar startcalendarF, Calendar endcalendarF, DateCompleteListener dateListener) {
        // Building and showing the picker is posted to the UI thread, so this can be called from a
        // non-UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //  没有默认日期的时候，以当前时间为准
                Calendar date = Calendar.getInstance();
                // A null or blank default opens the picker at the current time; otherwise the text
                // is parsed with the same pattern used for output.
                if (defaultDate != null && defaultDate.trim().length() > 0) {
                    date = TimestampTool.parseDateToCalendar(defaultDate, pattern);
                }
                TimePickerView pvTime = new TimePickerView.Builder(BaseActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        if (dateListener != null) {
                            // The chosen date is formatted with that same pattern, so input and
                            // output strings share one format.
                            dateListener.onComplete(getTime(date, pattern));
                        }
                    }
                })
                        .setType(new boolean[]{true, true, true, showHour, showHour, showHour})//分别对应年月日时分秒
                        .setLabel("", "", "", "", "", "")
                        .isCenterLabel(false)
                        .setDividerColor(Color.DKGRAY)//设置分割线的颜色
                        .setContentSize(21)//设置滚轮文字大小
                        .setDate(date)
                        .setRangDate(startcalendarF, endcalendarF)//起始终止年月日设定
                        .setDecorView(null)//非dialog模式下,设置ViewGroup, pickerView将会添加到这个ViewGroup中
                        .build();
                pvTime.show();
            }
        });

    }


    /**
     * 时间控件
     *
     * @param defaultDate
     * @param dateListener
     */
    public void showDateControl(boolean showHour, String defaultDate, String pattern, DateCompleteListener dateListener) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //  没有默认日期的时候，以当前时间为准
                Calendar date = Calendar.getInstance();
                if (defaultDate != null && defaultDate.trim().length() > 0) {
                    // Same as the ranged picker, but parsed with TimestampTool.parseDate and with
                    // no limit on the selectable range.
                    date = TimestampTool.parseDate(defaultDate, pattern);
                }
                TimePickerView pvTime = new TimePickerView.Builder(BaseActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        if (dateListener != null) {
                            dateListener.onComplete(getTime(date, pattern));
                        }
                    }
                })
                        .setType(new boolean[]{true, true, true, showHour, showHour, showHour})//分别对应年月日时分秒
                        .setLabel("", "", "", "", "", "")
                        .isCenterLabel(false)
                        .setDividerColor(Color.DKGRAY)//设置分割线的颜色
                        .setContentSize(21)//设置滚轮文字大小
                        .setDate(date)
                        .setDecorView(null)//非dialog模式下,设置ViewGroup, pickerView将会添加到这个ViewGroup中
                        .build();
                pvTime.show();
            }
        });

    }


    /**
     * An invalid pattern makes SimpleDateFormat throw IllegalArgumentException, which is
     * swallowed, so the caller gets the fallback message text instead of a date.
     */
    private String getTime(Date date, String pattern) {//可根据需要自行截取数据显示
        String curTime = "日期格式化有误！";
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            curTime = format.format(date);
        } catch (Exception e) {

        }
        return curTime;
    }


    ///跳转系统到应用详情
    public void toSelfSetting() {
        // Opens this app's page in system settings, where the user can grant permissions such as
        // the camera.
        Intent mIntent = new Intent();
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri mUri = Uri.fromParts("package", getPackageName(), null);
        mIntent.setData(mUri);
        startActivity(mIntent);
    }

    /**
     * 关闭软键盘
     */
    public void closedKeyBroad() {
        // peekDecorView returns null if the window's decor view has not been created yet; then
        // there is no window token and nothing is hidden.
        View view = BaseActivity.this.getWindow().peekDecorView();//用于获得屏幕上当前处于焦点的view
        if (view != null) {//判断当前获得焦点的view是否为空
            InputMethodManager inputmanger = (InputMethodManager) BaseActivity.this.getSystemService(INPUT_METHOD_SERVICE);//获得系统内的InputMethodManager
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);//隐藏软键盘
        }
    }

    /**
     * 三种方式联系客户
     */
    public void showOper(final String tel) {
        // The dialog is shown before its window content is set, so the custom layout replaces the
        // default content the dialog installs when shown.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.kehu_show, null);
        view.findViewById(R.id.kehu_show_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                startActivity(intent);
            }
        });
        view.findViewById(R.id.kehu_show_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    // Starts a messaging app's launcher activity by explicit component; if that
                    // app is missing, startActivity throws and the toast in the catch is shown
                    // instead.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                    // The number is copied to the clipboard only after the launch succeeded, so
                    // the user can paste it there.
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText(null, tel));
                    ToastUtil.showShort("请在通讯录中直接粘贴查找或者主动添加朋友");
                } catch (Exception e) {
                    ToastUtil.showShort("您尚未安装微信！");
                }
            }
        });
        view.findViewById(R.id.kehu_show_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1";//uin是发送过去的qq号码
                    // The custom URL scheme is handled by another app; with no handler installed
                    // startActivity throws and the catch shows a toast.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showShort("您尚未安装QQ！");
                }
            }
        });
        view.findViewById(R.id.kehu_show_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Places the sheet at the bottom of the screen with its own animation and stretches its
        // width to the full display width.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(view);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogAnimStyle);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        dialogWindow.setAttributes(p);

    }

    /**
     * Same launch-and-copy steps as the messaging button in showOper, without a dialog.
     */
    public void toAddPersonPay(final String tel) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText(null, tel));
            ToastUtil.showShort("请在通讯录中直接粘贴查找或者主动添加朋友");
        } catch (Exception e) {
            ToastUtil.showShort("您尚未安装微信！");
        }
    }

    /**
     * 身份证识别
     */
    public void OCR_IdCard(String certType, OCRIdCardResultListener ocrIdCardCallBack) {
        // Both values are kept in fields because recIDCard reads them only after the camera
        // activity returns.
        this.ocrIdCardCallBack = ocrIdCardCallBack;
        this.certType = certType;

        // 通过Intent跳转到身份证拍照界面，按 certType 选择正面或背面
        Intent intent = new Intent(this, CameraActivity.class);
        // The camera writes to the getSaveFile path, which onActivityResult later passes to
        // recIDCard.
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                getSaveFile(getApplicationContext()).getAbsolutePath());
        if ("1".equals(certType)) {
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                    CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        } else if ("2".equals(certType)) {
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                    CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
        } else {
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                    CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        }

        startActivityForResult(intent, REQUEST_CODE_OCR_IDCARD);
    }

    /**
     * 用以存储从相机拍摄出来的图片，返回的时候只需要返回本文件路径即可，如果App中有传递Bitmap的更好方式，可以不使用本文件.
     *
     * @param context 上下文
     * @return 用以存储拍照图片的文件
     */
    public File getSaveFile(Context context) {

        // A fixed name in the app's internal files directory, so each ID-card capture overwrites
        // the previous image.
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
