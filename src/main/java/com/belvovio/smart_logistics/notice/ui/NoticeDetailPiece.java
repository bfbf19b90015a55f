/*
 * Shows one notice's title, publish time, HTML body and attachment list, and opens or downloads
 * attachments on tap. onCreateView first wires the views. It then builds the two use cases and
 * starts the detail fetch for the noticeId given to the constructor, and finally attaches the file
 * click listener. Attachments live under AppContext.rootDirPath plus the Downloads directory name.
 * Every path built from an attachment's file name is checked with isInsideDownloadDir before it is
 * tested, opened or downloaded. The loadingDialog field is reused by the startRequesting callbacks
 * of both use cases.
 */
package com.belvovio.smart_logistics.notice.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.notice.adapter.NoticeFileAdapter;
import com.belvovio.smart_logistics.notice.download_notice_file.gateway.HttpDownLoadNoticeFileGateway;
import com.belvovio.smart_logistics.notice.download_notice_file.interactor.DownLoadNoticeFileOutputPort;
import com.belvovio.smart_logistics.notice.download_notice_file.interactor.DownLoadNoticeFileUserCase;
import com.belvovio.smart_logistics.notice.get_notice_detail.gateway.HttpGetNoticeDetailGateway;
import com.belvovio.smart_logistics.notice.get_notice_detail.interactor.GetNoticeDetailOutputPort;
import com.belvovio.smart_logistics.notice.get_notice_detail.interactor.GetNoticeDetailUseCase;
import com.belvovio.smart_logistics.notice.get_notice_list.dto.NoticeDto;
import com.belvovio.smart_logistics.notice.get_notice_list.dto.NoticeFileDto;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.FileOpenUtil;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.rosuh.filepicker.utils.ScreenUtils;

public class NoticeDetailPiece extends GuiPiece {
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView tv_notice_detail_title;
    private TextView tv_notice_detail_datetime;
    private RecyclerView rv_notice_detail;
    private WebView webView;
    private NoticeFileAdapter adapter;
    /**
     * Holds the most recently shown dialog. Each startRequesting overwrites it, so removal in
     * succeed or failed acts on the dialog of the latest request from either use case.
     */
    private LoadingDialog loadingDialog;

    private GetNoticeDetailUseCase getNoticeDetailUseCase;
    private DownLoadNoticeFileUserCase downLoadNoticeFileUserCase;
    /**
     * Id of the notice to load; fixed at construction and passed to the detail fetch in initData.
     */
    private int noticeId;

    public NoticeDetailPiece(int noticeId) {
        this.noticeId = noticeId;
    }

    @Override
    public int layout() {
        return R.layout.notice_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup contentView, Context context) {
        super.onCreateView(contentView, context);
        // Order matters: initData's callbacks write into the views and adapter created by
        // initView, and initAction registers its listener on that adapter.
        initView();
        initData();
        initAction();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        // Sizes the top spacer view to the status bar height so the header sits below it.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = findViewById(R.id.layout_header_back);
        // Back removes this piece; home delegates to
        // AppContext.userTokenInvalidInputPort.goHome().
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("公告详情");
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        tv_notice_detail_title = findViewById(R.id.tv_notice_detail_title);
        tv_notice_detail_datetime = findViewById(R.id.tv_notice_detail_datetime);
        webView = findViewById(R.id.wv_notic_detail);
        rv_notice_detail = findViewById(R.id.rv_notice_detail);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_notice_detail.setLayoutManager(linearLayoutManager);
        rv_notice_detail.setHasFixedSize(true);
        // Starts with an empty list; a successful detail fetch replaces it with the notice's
        // attachments.
        adapter = new NoticeFileAdapter(new ArrayList<>());
        rv_notice_detail.setAdapter(adapter);
    }

    private void initData() {
        getNoticeDetailUseCase = new GetNoticeDetailUseCase(new HttpGetNoticeDetailGateway(), new GetNoticeDetailOutputPort() {
            @Override
            public void startRequesting() {
                // Shows a loading dialog in box 0 while the detail request runs.
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(NoticeDto data) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // A null payload only dismisses the dialog, leaving the title, time, attachments
                // and body empty.
                if (data == null) {
                    return;
                }
                tv_notice_detail_title.setText(data.noticeTitle);
                // publishTime is turned into a long timestamp and formatted by TimeUtil without
                // seconds.
                tv_notice_detail_datetime.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(data.publishTime)));
                if (data.fileVoList != null) {
                    // Marks each attachment already present in the download directory, so the
                    // adapter can show it as downloaded before the list is bound.
                    for (NoticeFileDto dto : data.fileVoList) {
                        // For a file name of report.pdf this resolves to rootDirPath +
                        // /Download/report.pdf. A name such as ../report.pdf canonicalizes outside
                        // that directory and is left unmarked.
                        File file = new File(AppContext.rootDirPath + "/" + Environment.DIRECTORY_DOWNLOADS + "/", dto.fileName);
                        if (isInsideDownloadDir(file) && file.exists()) {
                            dto.isDownloaded = true;
                        }
                    }
                    adapter.setList(data.fileVoList);
                }
                // The body is rendered whether or not the notice has attachments.
                initWebView(data.noticeContent);
            }

            @Override
            public void failed(String errorMsg) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // The dialog is dismissed and the error text is shown after a fixed prefix.
                ToastUtil.showNormalToast(getContext(), "请求公告数据失败：" + errorMsg);
            }
        });
        getNoticeDetailUseCase.getNoticeDetail(noticeId);

        // The position passed back to succeed is the row that started the download, letting the
        // callback update that exact item.
        downLoadNoticeFileUserCase = new DownLoadNoticeFileUserCase(new HttpDownLoadNoticeFileGateway(), new DownLoadNoticeFileOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("开始下载附件");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(String filePath, String fileName, int position) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // Success is confirmed by looking the file up again by name under the download
                // directory, not by the reported path.
                if (checkLocalHaveFile(fileName)) {
                    ToastUtil.showNormalToast(getContext(), "下载附件成功");
                    File file = new File(AppContext.rootDirPath + "/" + Environment.DIRECTORY_DOWNLOADS + "/", fileName);
                    if (isInsideDownloadDir(file) && file.exists()) {
                        FileOpenUtil.openFile(getContext(), file);
                        // The same row is flagged and redrawn, switching its icon to the one for
                        // opening a file.
                        adapter.getItem(position).isDownloaded = true;
                        adapter.notifyItemChanged(position);
                    }
                } else {
                    // A reported success with no file on disk is shown to the user as a failed
                    // download.
                    ToastUtil.showNormalToast(getContext(), "下载失败，本地附件不存在");
                }
            }

            @Override
            public void failed(String errorMsg) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "下载附件失败：" + errorMsg);
            }
        });
    }

    private void initAction() {
        // Passes the tapped row's file name, URL and position, so a later download can refer back
        // to the row.
        adapter.setOnFileClickListener(position -> openOrDownLoadFile(adapter.getItem(position).fileName, adapter.getItem(position).fileUrl, position));
    }

    /**
     * Renders the notice's HTML fragment with zoom (without on-screen zoom buttons), wide
     * viewport, largest text size and a single-column layout.
     */
    public void initWebView(String richText) {
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        settings.setTextSize(WebSettings.TextSize.LARGEST);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//排版适应屏幕

        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // 网页宽度适应屏幕宽度
        String body = "<body width=" + ScreenUtils.getScreenWidthInPixel(getContext()) + "px style=\"word-wrap:break-word; font-family:Arial\">\n";
        String data = body + richText;
        // The base URL and history URL are null; the string is loaded as UTF-8 text/html.
        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    /**
     * - 点击后将查询该文件在手机端的缓存，
     * - 附件下载： 点击下载后，通过查询附件在手机端的缓存，如果缓存里存在该文件则直接打开，
     * - 如果不存在，则点击下载图标，此时下载完成后，下载图标更改为表示打开文件的图标。
     *
     * @param fileName
     * @param url
     */
    private void openOrDownLoadFile(String fileName, String url, int position) {
        // An empty name is ignored silently, since no local path can be built from it.
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        File file = new File(AppContext.rootDirPath + "/" + Environment.DIRECTORY_DOWNLOADS + "/", fileName);
        // Names that canonicalize outside the download directory, such as ../x, get a toast before
        // any file is opened or download started.
        if (!isInsideDownloadDir(file)) {
            ToastCompat.makeText(getContext(), "下载失败，附件名称不正确", Toast.LENGTH_LONG).show();
            return;
        }
        // A cached copy opens directly and its row is flagged as downloaded. Otherwise a download
        // into the same directory starts, which needs a non-empty URL.
        if (file.exists()) {
            FileOpenUtil.openFile(getContext(), file);
            adapter.getItem(position).isDownloaded = true;
            adapter.notifyItemChanged(position);
        } else {
            if (!TextUtils.isEmpty(url)) {
                // The position travels with the download so the success callback can update the
                // same row.
                downLoadNoticeFileUserCase.downloadFile(fileName, url, AppContext.rootDirPath + "/" + Environment.DIRECTORY_DOWNLOADS + "/", position);
            } else {
                ToastCompat.makeText(getContext(), "下载失败，附件地址不正确", Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

    /**
     * 查看本地文件是否存在
     *
     * @param fileName
     * @return
     */
    private boolean checkLocalHaveFile(String fileName) {
        // An empty name, or one resolving outside the download directory, counts as absent.
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(AppContext.rootDirPath + "/" + Environment.DIRECTORY_DOWNLOADS + "/", fileName);
            if (isInsideDownloadDir(file) && file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Canonical paths resolve ".." segments before comparison. Appending the separator means a
     * base of /r/Download accepts /r/Download/a.pdf. It rejects /r/Download2/a.pdf, /r/a.pdf and
     * the directory itself. Any IOException from canonicalization yields false.
     */
    private boolean isInsideDownloadDir(File file) {
        try {
            String base = new File(AppContext.rootDirPath + "/" + Environment.DIRECTORY_DOWNLOADS).getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
