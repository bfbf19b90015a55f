/*
 * Hosts a web page inside a GuiPiece and lets page JavaScript and native code call each other.
 * onCreateView sets up the header and the WebView, injects the JsUtil bridge and loads the URL.
 * Calls from the page reach onCallJavaFunction by name. goNative and wxPayNative are handled
 * inline; other names go to WebViewFuction handlers registered through the Builder. Native results
 * go back to the page through executeFunction, as wxpayResult does once the pager is registered
 * with AppContext.wxPayInputPort. File inputs ask for camera permission, let the user choose
 * camera or gallery in SelectPiece, and deliver the resulting URIs to the callback kept in
 * mUploadCallbackAboveL.
 */
package com.belvovio.smart_logistics.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.garvira.sportal.sdk.SPVPNClient;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.webview.ui.SelectPiece;
import com.belvovio.smart_logistics.wxpay.dto.WXPayDto;
import com.belvovio.smart_logistics.wxpay.interactor.WXPayOutputPort;
import com.melvenex.canteen.activity.ActivityRequestManager;
import com.melvenex.canteen.activity.ActivityResultReceiver;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.permission.PermissionResultReceiver;
import com.melvenex.canteen.permission.singleton.Permissions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态化页面
 */
public class DynamicWebViewPager extends GuiPiece implements WebViewListener, WXPayOutputPort {
    /**
     * Request codes passed to startForResult. onActivityResultAboveL accepts only these two, and
     * uses PHOTO_REQUEST to know the image is at imageUri rather than in the returned intent.
     */
    private static final int PHOTO_REQUEST = 100;
    // 选择图片请求code
    private static final int CHOOSE_REQUEST = 110;

    private String url;
    /**
     * When true, the header back button walks WebView history before closing; consumeBack always
     * does so, whatever this flag says.
     */
    private boolean isWebviewBack;
    private boolean isHideHomeBtn;
    /**
     * Fixed header title; when it is empty, the title reported by the page is shown instead.
     */
    private String webViewType;
    /**
     * Handlers looked up by function name in onCallJavaFunction. Builder.build assigns its own map
     * here, not a copy.
     */
    private Map<String, WebViewFuction> functions = new HashMap<>();
    /**
     * isLoaded marks the first onPageFinished. isJsInteractionComplete is set once the page calls
     * goNative and is never reset, so after that no later load reports jsInteractionFailed.
     */
    private boolean isLoaded;
    private boolean isJsInteractionComplete;

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private ProgressBar mProgressBar;
    private WebView mWebView;

    private ValueCallback<Uri> mUploadMessage;
    // The data of this Uri is the directory of the saved file,Taking pictures will be saved here
    private Uri imageUri;
    /**
     * Pending callback from onShowFileChooser; every path hands it a value or null once and then
     * clears it.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Callers normally go through Builder, because this constructor leaves the handler map empty
     * and every flag false.
     */
    public DynamicWebViewPager(String url) {
        this.url = url;
    }

    /**
     * super.onCreateView runs first so the header and the WebView can be looked up in the layout
     * given by layout().
     */
    @Override
    @SuppressLint("JavascriptInterface")
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // With isWebviewBack set, the button steps back through page history and closes the pager
        // only at the first page; otherwise it closes at once.
        layout_header_back.setOnClickListener(v -> {
                    if (isWebviewBack) {
                        if (mWebView != null && mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            remove();
                        }
                    } else {
                        remove();
                    }
                }
        );
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText(TextUtils.isEmpty(webViewType) ? "" : webViewType);
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        // The home button delegates to AppContext.userTokenInvalidInputPort.goHome; isHideHomeBtn
        // removes it from the layout entirely.
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        if (isHideHomeBtn) {
            layout_header_home.setVisibility(View.GONE);
        }
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mWebView = (WebView) view.findViewById(R.id.WV_Id);
        // Cache is cleared and then disabled, so every open fetches from the network and starts
        // with an empty back stack.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // This injection runs before any page exists. The bridge is injected again in
        // onPageFinished and in executeFunction, because each page load replaces the window object
        // the functions live on.
        JsUtil.insertJsBridgeMethods(mWebView);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load some HTTP subresources instead of blocking all mixed
            // content.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Remote debugging of the web contents is turned on only for builds that carry the
        // debuggable flag.
        WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // This pager is handed to HybridAppWebViewClient as its WebViewListener, which drives the
        // listener methods below.
        mWebView.setWebViewClient(new HybridAppWebViewClient(this));
        mWebView.setWebChromeClient(new MyWebChromeClient());
        // For one fixed supplier code the WebView is passed to SPVPNClient.setWebViewProxy, before
        // loadUrl so that it applies from the first load.
        if(AppContext.companyInfo.getSupplierCode().contentEquals("861127")) {
            SPVPNClient.setWebViewProxy(mWebView);
        }
        mWebView.loadUrl(url);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so page inputs stay visible;
        // onDestroy sets ADJUST_PAN.
        Activities.getInstance().getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Registers for WeChat Pay results, which arrive in wxpayResult; onDestroy removes the
        // registration.
        AppContext.wxPayInputPort.addOutputPort(this);
    }

    /**
     * Drives the progress bar and header title from the page, and serves file inputs through
     * takePhotoOrSelectPicture.
     */
    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden, and any lower value shows it again, so a new navigation
            // restores it. Example: 100 hides the bar; a following 20 shows it at 20.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                if (mProgressBar.getVisibility() == View.GONE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title is used only when no fixed webViewType title was given.
            if (TextUtils.isEmpty(webViewType)) {
                layout_header_title.setText(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Stored so that the later permission, selection and activity-result callbacks can
            // answer this same request.
            mUploadCallbackAboveL = filePathCallback;

            // Camera permission is required up front even if the user later picks the gallery.
            // Denial or cancel answers the chooser with null.
            if (Permissions.getInstance().checkPermission(Manifest.permission.CAMERA)) {
                takePhotoOrSelectPicture();
            } else {
                Permissions.getInstance().requestPermission(Manifest.permission.CAMERA, new PermissionResultReceiver() {
                    @Override
                    public void onGranted(String[] permissions) {
                        takePhotoOrSelectPicture();
                    }

                    @Override
                    public void onDenied(String[] permissions) {
                        mUploadCallbackAboveL.onReceiveValue(null);
                        mUploadCallbackAboveL = null;
                    }

                    @Override
                    public void onCanceled() {
                        mUploadCallbackAboveL.onReceiveValue(null);
                        mUploadCallbackAboveL = null;
                    }
                });
            }
            // Returning true claims the callback, so this class must call onReceiveValue in every
            // outcome.
            return true;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        JsUtil.insertJsBridgeMethods(mWebView);
        // A load after the first that finishes before goNative has ever been called is reported as
        // jsInteractionFailed through the handler map. Example: the first finish sets isLoaded;
        // the page navigates without calling goNative, and the second finish triggers
        // jsInteractionFailed.
        if (isLoaded && !isJsInteractionComplete) {
            onCallJavaFunction("jsInteractionFailed", null);
        } else if (!isLoaded) {
            isLoaded = true;
            Handler handler = new Handler(Looper.getMainLooper());
            // Only the first load gets an extra injection, 500 ms later on the main looper.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JsUtil.insertJsBridgeMethods(mWebView);
                }
            }, 500);
        }
    }

    /**
     * Dispatches a call by name: goNative and wxPayNative are handled here, every other name goes
     * to its registered WebViewFuction, and unknown names are ignored.
     */
    @Override
    public void onCallJavaFunction(String functionName, String args) {
        // goNative sets the flag and then still falls through to the map, so a handler registered
        // as goNative also runs.
        if ("goNative".equals(functionName)) {
            isJsInteractionComplete = true;
        } else if ("wxPayNative".equals(functionName)) {
            // args is expected as JSON whose payInfo field is itself a JSON string. A missing
            // payInfo gives an empty string, which JSONObject rejects, so the failure toast is
            // shown.
            try {
                JSONObject obj = new JSONObject(args);
                JSONObject obj2 = new JSONObject(obj.optString("payInfo"));
                WXPayDto wxPayDto = new Gson().fromJson(obj2.toString(), WXPayDto.class);
                // Fields are copied one to one into the WeChat PayReq and sent through
                // AppContext.wxAPI; the outcome comes back later through wxpayResult.
                PayReq req = new PayReq();
                req.appId = wxPayDto.appId;
                req.partnerId = wxPayDto.partnerId;
                req.prepayId = wxPayDto.prepayId;
                req.packageValue = wxPayDto.packageValue;
                req.nonceStr = wxPayDto.nonceStr;
                req.timeStamp = wxPayDto.timeStamp;
                req.sign = wxPayDto.sign;
                AppContext.wxAPI.sendReq(req);
            } catch (JSONException e) {
                ToastUtil.showNormalToast(getContext(), "支付失败,数据解析异常");
                e.printStackTrace();
            }
            // The return keeps wxPayNative from also reaching the handler map.
            return;
        }
        WebViewFuction fuction = functions.get(functionName);
        if (fuction != null) {
            fuction.onFuctionCalled(this, args);
        }
    }

    @Override
    public void wxpayResult(int errCode) {
        Map<String, String> parm = new HashMap<>();
        // errCode 0 maps to "true" and any other code to "false". Example: errCode 0 makes the
        // page run wxPayNativeResultPara('{"success":"true"}').
        parm.put("success", errCode == 0 ? "true" : "false");
        executeFunction("wxPayNativeResultPara", parm);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Only a 404 on the main document is reported, as the handler named 404; subresource
        // errors and other status codes are ignored.
        if (request.isForMainFrame() && errorResponse.getStatusCode() == 404) {
            onCallJavaFunction("404", null);
        }
    }

    /**
     * Calls a global page function with the map serialised into one quoted JSON string argument.
     * The bridge is injected first so that the page can call back through executeJava.
     */
    public void executeFunction(String functionName, Map<String, String> args) {
        JsUtil.insertJsBridgeMethods(mWebView);
        JSONObject jsonObj = new JSONObject();
        try {
            // args must not be null, because entrySet is read without a check.
            for (Map.Entry<String, String> entry : args.entrySet()) {
                jsonObj.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsUtil.executeJsFunction(mWebView, functionName, jsonObj.toString());
    }

    /**
     * Always consumes the event: it steps back in history when possible and otherwise closes the
     * pager.
     */
    @Override
    public boolean consumeBack() {
        if(mWebView != null && mWebView.canGoBack()){
            mWebView.goBack();
        } else {
            remove();
        }
        return true;
    }

    @Override
    public int layout() {
        return R.layout.pager_dynamic_webview;
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed and nulled, so the null checks in the back handling treat it as
        // gone.
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
        Activities.getInstance().getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Must mirror addOutputPort in onCreateView, so that results no longer reach a destroyed
        // pager.
        AppContext.wxPayInputPort.removeOutputPort(this);
        super.onDestroy();
    }

    /**
     * 拍照或者选择图片
     */
    public void takePhotoOrSelectPicture() {
        // SelectPiece is shown in box 0. OK with isCamera opens the camera, OK without it opens
        // the gallery, and any other result answers the chooser with null.
        Boxes.getInstance().getBox(0)
                .add(new SelectPiece(), new ResultCallback<GuiPiece>() {
                    @Override
                    public void onResult(Result result, GuiPiece output) {
                        if (result == Result.OK) {
                            if (((SelectPiece) output).isCamera) {
                                takePhoto();
                            } else {
                                choosePhoto();
                            }
                        } else {
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                        }
                    }
                });
    }

    private void takePhoto() {
        // Before the camera is launched, box 0 gets an ActivityRequestManager delegate for the
        // current activity.
        Boxes.getInstance().getBox(0).setActivityDelegate(new ActivityRequestManager(Activities.getInstance().getActivity()));
        // The photo file is named by timestamp under AppContext.rootDirPath. imageUri is kept
        // because the result is read back from it rather than from the returned intent.
        File fileUri = new File(AppContext.rootDirPath + File.separator + SystemClock.currentThreadTimeMillis() + ".jpg");
        imageUri = Uri.fromFile(fileUri);
        //通过FileProvider创建一个content类型的Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", fileUri);
        }
        takePicture(imageUri, PHOTO_REQUEST);
    }

    private void choosePhoto() {
        Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Activities.getInstance().startForResult(
                picture,
                CHOOSE_REQUEST,
                new ActivityResultReceiver() {

                    @Override
                    public void onActivity(int requestCode, int resultCode, Intent data) {
                        // With no pending callback the result is dropped. When
                        // mUploadCallbackAboveL is pending, onActivityResultAboveL builds the
                        // answer from the picked image.
                        if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                            return;
                        }
                        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                        if (mUploadCallbackAboveL != null) {
                            onActivityResultAboveL(requestCode, resultCode, data);
                        } else if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(result);
                            mUploadMessage = null;
                        }
                    }
                }
        );
    }

    public void takePicture(Uri imageUri, int requestCode) {
        Intent intentCamera = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        //将拍照结果保存至imageUri中
        intentCamera.setAction("android.media.action.IMAGE_CAPTURE");
        // With EXTRA_OUTPUT the camera writes the full image to imageUri.
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        Activities.getInstance().startForResult(
                intentCamera, requestCode,
                new ActivityResultReceiver() {

                    @Override
                    public void onActivity(int requestCode, int resultCode, Intent data) {
                        // With no pending callback the photo result is dropped; otherwise
                        // onActivityResultAboveL answers with imageUri.
                        if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                            return;
                        }
                        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                        if (mUploadCallbackAboveL != null) {
                            onActivityResultAboveL(requestCode, resultCode, data);
                        } else if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(result);
                            mUploadMessage = null;
                        }
                    }
                }
        );
    }

    /**
     * Turns an activity result into the Uri array for mUploadCallbackAboveL. results stay null
     * when the user cancelled, which tells the WebView that no file was picked.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // && binds tighter than ||, so this exits for an unknown request code or when no callback
        // is pending. Example: requestCode 100 with a null callback returns here.
        if (requestCode != PHOTO_REQUEST && requestCode != CHOOSE_REQUEST || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            // Photos always answer with imageUri, and so does a gallery result that has no intent.
            if (intent == null || requestCode == PHOTO_REQUEST) {
                results = new Uri[]{imageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Clip data gives one URI per selected item. When the intent also has a data
                // string, that single URI replaces the list. Example: three clip items plus a data
                // string yield a one-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        // The callback is answered once and cleared, so the next chooser can store a new one.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    /**
     * Collects the settings and handlers before the pager exists; onCreateView reads them once the
     * view is built.
     */
    public static class Builder {
        private String url;
        private boolean isWebviewBack;
        private Map<String, WebViewFuction> functions = new HashMap<>();
        private String webViewType;
        private boolean isHideHomeBtn;

        public Builder(String url) {
            this.url = url;
        }

        /**
         * Adds to the handlers already registered rather than replacing them; for a repeated name
         * the later handler wins.
         */
        public Builder functions(Map<String, WebViewFuction> functions) {
            this.functions.putAll(functions);
            return this;
        }

        public Builder function(String functionName, WebViewFuction function) {
            this.functions.put(functionName, function);
            return this;
        }

        public Builder webViewType(String webViewType) {
            this.webViewType = webViewType;
            return this;
        }

        public Builder isWebviewBack(boolean isWebviewBack) {
            this.isWebviewBack = isWebviewBack;
            return this;
        }

        public Builder isHideHomeBtn(boolean isHideHomeBtn) {
            this.isHideHomeBtn = isHideHomeBtn;
            return this;
        }

        public DynamicWebViewPager build() {
            DynamicWebViewPager request = new DynamicWebViewPager(url);
            // The map itself is handed over, so handlers added to this Builder after build also
            // reach the built pager.
            request.functions = functions;
            request.webViewType = webViewType;
            request.isWebviewBack = this.isWebviewBack;
            request.isHideHomeBtn = this.isHideHomeBtn;
            return request;
        }
    }
}
