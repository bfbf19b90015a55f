/*
 * Shows the check-in or check-out convention as a PDF and closes itself with Result.OK once the
 * user taps agree. On view creation it sizes the top spacer to the status bar, wires the header
 * buttons, then asks GetHostelClauseUseCase for the clause of the given type. If the result
 * carries a non-empty causeUrl, a worker thread downloads the PDF and hands the stream to the
 * PDFView through a Handler. Every other outcome logs a warning and also closes the piece with
 * Result.OK, so the surrounding flow continues.
 */
package com.belvovio.smart_logistics.dormitory_user.apply;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_user.get_hostelclause.dto.HostelClauseDto;
import com.belvovio.smart_logistics.dormitory_user.get_hostelclause.gateway.HttpGetHostelClauseGateway;
import com.belvovio.smart_logistics.dormitory_user.get_hostelclause.interactor.GetHostelClauseOutputPort;
import com.belvovio.smart_logistics.dormitory_user.get_hostelclause.interactor.GetHostelClauseUseCase;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CheckInConventionPiece extends GuiPiece {
    /**
     * Selects which clause is requested and which title is shown; only 1 and 2 are recognised.
     */
    private int type;
    private LoadingDialog loadingDialog;
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private PDFView pdfView;
    private String title;
    private TextView tv_piece_checkin_convention_agree;
    private GetHostelClauseUseCase getHostelClauseUseCase;
    private ProgressBar progressBar;

    @Override
    public int layout() {
        return R.layout.piece_checkin_convention;
    }

    public CheckInConventionPiece(int type) {
        this.type = type;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // The three steps run in this order because the data callbacks use the views and the title
        // that initView sets.
        super.onCreateView(parent, context);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        // Makes the top spacer exactly as tall as the status bar so the header sits below it.
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        // 1: check-in convention, 2: check-out convention
        switch (type) {
            case 1:
                title = "入住公约";
                break;
            case 2:
                title = "退宿公约";
                break;
            // Any other type leaves title null, and string concatenation then shows it as "null"
            // in the header and in log messages.
            default:
                break;
        }
        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            remove();
        });
        layout_header_title = findViewById(R.id.layout_header_title);

        // The header stays blank until the PDF stream has been obtained, and only then is the
        // title set.
        layout_header_title.setText("");
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        pdfView = findViewById(R.id.pdfView);
        tv_piece_checkin_convention_agree = findViewById(R.id.tv_piece_checkin_convention_agree);
        tv_piece_checkin_convention_agree.setOnClickListener(v -> {
            // Agreeing closes the piece with Result.OK; this button becomes visible only after the
            // PDF has loaded.
            remove(Result.OK);
        });
        progressBar = findViewById(R.id.pb_hostelcaluse_webview);
    }

    private void initData() {
        getHostelClauseUseCase = new GetHostelClauseUseCase(new HttpGetHostelClauseGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetHostelClauseOutputPort() {
                    @Override
                    public void startRequesting() {

                    }

                    @Override
                    public void succeed(HostelClauseDto hostelClauseDto) {
                        // A null DTO and an empty causeUrl both count as having no clause and
                        // close the piece.
                        if (hostelClauseDto != null && !TextUtils.isEmpty(hostelClauseDto.causeUrl)) {
                            // A no-argument Handler binds to the Looper of the thread running
                            // succeed, so that thread must have one, and the posted runnable later
                            // runs there.
                            Handler handler = new Handler();
                            // The download runs on its own thread so that blocking network I/O
                            // stays off the thread that delivered the result.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    HttpURLConnection connection = null;
                                    try {
                                        // The directory and causeUrl are joined by plain
                                        // concatenation, so the separator between them must
                                        // already be part of one of the two values.
                                        URL url = new URL(UserInfoUtil.getUserInfo(getContext()).getDirectory() + hostelClauseDto.causeUrl);
                                        connection = (HttpURLConnection) url.openConnection();
                                        connection.setRequestMethod("GET");
                                        connection.setDoInput(true);
                                        // Connect and read are each limited to 3000 ms; a timeout
                                        // is an IOException and goes to the catch below.
                                        connection.setConnectTimeout(3000);
                                        connection.setReadTimeout(3000);
                                        connection.connect();

                                        // Any status other than 200 is treated as failure without
                                        // reading the body.
                                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                            InputStream is = connection.getInputStream();

                                            // The stream is opened on this worker thread but
                                            // consumed by PDFView on the handler's thread.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    layout_header_title.setText(title);
                                                    // The page-change callback does nothing, each render
                                                    // fits the page to the view width, and pages scroll
                                                    // vertically.
                                                    pdfView.fromStream(is).onPageChange((page, pageCount) -> {
                                                            }).onRender((nbPages, pageWidth, pageHeight) -> pdfView.fitToWidth())
                                                            .swipeHorizontal(false)
                                                            .onLoad(nbPages -> {
                                                                tv_piece_checkin_convention_agree.setVisibility(View.VISIBLE);
                                                            }).load();
                                                }
                                            });
                                        } else {
                                            // A non-200 status, like the I/O errors below, still
                                            // ends the piece with Result.OK through continuApply.
                                            continuApply("打开" + title + "失败");
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        continuApply("打开" + title + "出错：" + e.getMessage());
                                    }
                                }
                            }).start();

                        } else {
                            continuApply("无" + title);
                        }
                    }

                    @Override
                    public void failed(String errorMessage) {
                        // A failed request also closes with Result.OK, so the caller cannot tell
                        // failure from agreement by the result alone.
                        continuApply("获取" + title + "失败：" + errorMessage);
                    }
                });
        getHostelClauseUseCase.getHostelClause(type);
    }

    private void initAction() {

    }

    /**
     * Logs errmsg as a warning and closes the piece with Result.OK on the UI executor, which lets
     * the worker thread call it as well as the callbacks.
     */
    private void continuApply(String errmsg) {
        Logs.get().w(errmsg);
        ExecutorProvider.getInstance().uiExecutor().execute(new Runnable() {
            @Override
            public void run() {
                remove(Result.OK);
            }
        });
    }

    /**
     * Hides the progress bar at 100 percent and otherwise shows it with the current value; it
     * relies on initView having set progressBar.
     */
    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                // Visibility is switched only when the bar is GONE, so steps that are already
                // visible just update the value.
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
