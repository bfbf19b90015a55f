/*
 * Screen piece that lists the operation records of one asset. onCreateView sizes the status-bar
 * spacer and wires the header buttons. It then attaches an empty list adapter, builds the records
 * use case and starts the request for assetId. Results come back through the view callbacks: the
 * records replace the adapter list, and errors show a long toast and are logged. The loading
 * dialog is added to and removed from box 0 of the Boxes singleton.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.adapter.AssetInfoRecordsAdapter;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.gateway.HttpGetAssetInfoRecordsGateway;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.gateway.dto.AssetInfoRecordDto;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.interactor.GetAssetInfoRecordsUseCase;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.ui.GetAssetInfoRecordsPresenter;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.ui.GetAssetInfoRecordsView;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.List;

public class AssetInstorageInRecordsPiece extends GuiPiece implements GetAssetInfoRecordsView {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private RecyclerView recycler;

    private RelativeLayout rl_asset_admin_instorage_indetail_back;

    /**
     * Id sent with the records request; set only in the constructor.
     */
    private String assetId;

    /**
     * Most recent dialog from showLoading, kept so hideLoading can remove it; null until the first
     * showLoading call.
     */
    private LoadingDialog loadingDialog;

    private AssetInfoRecordsAdapter adapter;

    private GetAssetInfoRecordsUseCase recordsUseCase;

    public AssetInstorageInRecordsPiece(String assetId) {
        this.assetId = assetId;
    }

    @Override
    public int layout() {
        return R.layout.piece_asset_instorage_in_detail_records;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // Sets the top spacer's height to the status bar height so the header sits below the
        // status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // The back button removes this piece.
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("入库单详情");

        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            // The home button delegates to the goHome method of the port held by AppContext.
            AppContext.userTokenInvalidInputPort.goHome();
        });

        recycler = (RecyclerView) findViewById(R.id.piece_asset_instorage_in_detail_records_recycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);

        // Starts with an empty list, so the list is blank until getAssetRecordsSucceed supplies
        // data.
        adapter = new AssetInfoRecordsAdapter(new ArrayList<>());
        recycler.setAdapter(adapter);

        // Wires the HTTP gateway, the network and UI executors, and a presenter that calls back
        // into this piece as its view.
        recordsUseCase = new GetAssetInfoRecordsUseCase(
                new HttpGetAssetInfoRecordsGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetAssetInfoRecordsPresenter(this)
        );

        // The request starts as soon as the views are built, so the adapter and use case must
        // already exist at this point.
        recordsUseCase.getAssetRecords(assetId);
    }

    @Override
    public void showLoading(String message) {
        // Each call creates a new dialog and overwrites the reference. If showLoading runs twice
        // before hideLoading, only the second dialog can be removed.
        loadingDialog = new LoadingDialog(message);
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void hideLoading() {
        // Guards against hideLoading arriving before any showLoading.
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        ToastCompat.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        // Logs the same message with a fixed prefix, so errors are traced as well as shown.
        Logs.get().e("资产处理记录获取失败：" + message);
    }

    @Override
    public void getAssetRecordsSucceed(List<AssetInfoRecordDto> infoExtList) {
        // Replaces the whole list with the fetched records rather than appending to it.
        adapter.setList(infoExtList);
    }
}
