/*
 * Screen where the user types a six-digit company code, looks the company up, and confirms it
 * before going on to login. Text changes drive the lookup through SearchCompanyUseCase, which
 * calls back into this piece as its output port. The start of a lookup shows a loading dialog,
 * success shows the company and the select button, and failure shows a message. The select button
 * saves the found company, points the HTTP base URL at its address and replaces this piece with
 * LoginPiece. mCompanyVoDto is set only by a successful lookup and is cleared on failure.
 */
package com.belvovio.smart_logistics.login.search_company.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.login.search_company.dto.CompanyVoDto;
import com.belvovio.smart_logistics.login.search_company.gateway.HttpSearchCompanyGateway;
import com.belvovio.smart_logistics.login.search_company.interactor.SearchCompanyOutputPort;
import com.belvovio.smart_logistics.login.search_company.interactor.SearchCompanyUseCase;
import com.belvovio.smart_logistics.login.ui.LoginPiece;
import com.belvovio.smart_logistics.main.child_piece.checkUpdate.ui.CheckUpdateDialog;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ClearEditText;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

public class SearchCompanyPiece extends GuiPiece implements SearchCompanyOutputPort {

    private ClearEditText mCompanyEditText;

    private TextView mCompanyNameTextView;
    private TextView mRemindTextView;
    private TextView mSelectBtn;
    private View mCompanyBgView;

    /**
     * Last successful lookup result; the select button reads it and is made visible only after
     * success sets it.
     */
    private CompanyVoDto mCompanyVoDto;

    private SearchCompanyUseCase mUseCase;
    /**
     * Kept as a field so that failure handling can read the gateway's last error message.
     */
    private HttpSearchCompanyGateway mGateway;

    private LoadingDialog loading;

    @Override
    public int layout() {
        return R.layout.search_company_piece;
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mGateway = new HttpSearchCompanyGateway();
        // Queries run on the network executor and callbacks on the UI executor, so the output-port
        // methods below can touch views.
        ExecutorService taskExecutor = ExecutorProvider.getInstance().networkExecutor();
        Executor responseHandler = ExecutorProvider.getInstance().uiExecutor();
        mUseCase = new SearchCompanyUseCase(mGateway,taskExecutor,responseHandler,this);

        loading = new LoadingDialog("正在请求数据");
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        initView();
        initClick();

        CheckUpdateDialog checkUpdateDialog = null;
        // Scans box 0 for a CheckUpdateDialog; if there are several, the last one found is used.
        List<GuiPiece> pieces = Boxes.getInstance().getBox(0).getPieces();
        for (GuiPiece piece : pieces){
            if(piece instanceof CheckUpdateDialog){
                checkUpdateDialog = (CheckUpdateDialog) piece;
            }
        }

        // Re-add the pending update dialog so it shows above this piece
        if (checkUpdateDialog != null){
            final CheckUpdateDialog finalCheckUpdateDialog = checkUpdateDialog;
            // Two nested posts to the UI executor defer the re-add behind any work already queued
            // on it.
            ExecutorProvider.getInstance().uiExecutor().execute(new Runnable(){
                @Override
                public void run() {
                    Runnable r = () -> Boxes.getInstance().getBox(0).add(finalCheckUpdateDialog);
                    ExecutorProvider.getInstance().uiExecutor().execute(r);
                }
            });
        }
    }

    private void initView (){
        mCompanyEditText = (ClearEditText)findViewById(R.id.company_num);

        mCompanyNameTextView = (TextView) findViewById(R.id.company_name);
        mRemindTextView = (TextView) findViewById(R.id.remind);
        mSelectBtn = (TextView) findViewById(R.id.select_btn);

        mCompanyBgView = findViewById(R.id.view_company);
    }

    private void initClick (){
        mCompanyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int strLength = s.toString().length();
                // A complete code, for example "123456", hides the keyboard and starts the lookup.
                // It then returns early so that the name and select button are left for the
                // callbacks to set.
                if (strLength == 6 && isInteger(s.toString())){
                    CommonUtil.hideSystemKeyBoard(mCompanyEditText);
                    mUseCase.toSearchCompany(s.toString());
                    return;
                } else if (strLength == 0){

                    mRemindTextView.setText("");
                    mCompanyBgView.setVisibility(View.INVISIBLE);
                } else {
                    mCompanyBgView.setVisibility(View.VISIBLE);
                    if (isInteger(s.toString())){
                        mRemindTextView.setText("请输入6位企业码");
                    } else {
                        mRemindTextView.setText("请输入数字企业码");
                    }
                }
                // Any edit that is not a full code clears the shown company name and hides the
                // select button.
                mCompanyNameTextView.setText("");
                mSelectBtn.setVisibility(View.INVISIBLE);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mSelectBtn.setOnClickListener(v -> {

            // Order matters here: the company is saved and the HTTP base URL is switched before
            // LoginPiece is added, so login requests go to the chosen company's address.
            AppContext.companyInfo.saveCompany(mCompanyVoDto);
            remove();
            HttpTools.getInstance().setBaseUrl(mCompanyVoDto.implemetnAddress);
            AppContext.urlConfig.setUrl(mCompanyVoDto.implemetnAddress);
            Boxes.getInstance().getBox(0).add(new LoginPiece());
        });
    }

    /**
     * Matches an optional leading sign followed by digits only; the empty string also matches,
     * because the digit run may be empty.
     */
    public boolean isInteger(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }


    @Override
    public void startRequestSearchCompany() {
        // The dialog added here is removed by whichever of the success or failure callbacks runs.
        Boxes.getInstance().getBox(0).add(loading);
    }

    @Override
    public void searchCompanySuccess(CompanyVoDto companyVoDto) {
        loading.remove();
        mCompanyVoDto = companyVoDto;
        mCompanyBgView.setVisibility(View.VISIBLE);
        mSelectBtn.setVisibility(View.VISIBLE);
        mCompanyNameTextView.setText(companyVoDto.meName);
        mRemindTextView.setText(companyVoDto.meSupplierCode);
    }

    /**
     * The output port requires the token variants, but they do nothing on this screen, which only
     * calls the plain lookup.
     */
    @Override
    public void searchCompanySuccess(CompanyVoDto companyVoDto, String tokenStr) {

    }

    @Override
    public void searchCompanyFailed() {
        loading.remove();
        // Shows the gateway's error message when it has one, otherwise a default not-found text;
        // the remind line always gets the default text.
        ToastUtil.showNormalToast(
                getContext(),
                TextUtils.isEmpty(mGateway.getmErrorMessage()) ? "未找到该企业信息" : mGateway.getmErrorMessage());
        mCompanyVoDto = null;
        mCompanyBgView.setVisibility(View.VISIBLE);
        mSelectBtn.setVisibility(View.INVISIBLE);
        mCompanyNameTextView.setText("");
        mRemindTextView.setText("未找到该企业信息");
    }

    @Override
    public void searchCompanyFailed(String tokenStr) {}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
