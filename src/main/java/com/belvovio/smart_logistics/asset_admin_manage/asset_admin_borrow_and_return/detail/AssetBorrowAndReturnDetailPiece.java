/*
 * Shows one borrow record and, when its status is 1, lets the user return it. onCreateView builds
 * a ReturnMyAssetBorrowUseCase whose presenter points back at this piece, which implements
 * ReturnMyAssetBorrowView, so the loading, failure and success callbacks below are how results
 * reach the screen. The return button opens a confirmation and, on OK, sends a request naming the
 * logged-in user as return handler. The record's assets are listed through
 * AssetBorrowAndReturnDetailAssetAdapter, and tapping one opens
 * AssetBorrowAndReturnAssetDetailPiece.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.detail.adapter.AssetBorrowAndReturnDetailAssetAdapter;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.gateway.dto.BorrowAndReturnDto;
import com.belvovio.smart_logistics.asset_manage.asset_borrow_return.gateway.HttpReturnMyAssetBorrowGateway;
import com.belvovio.smart_logistics.asset_manage.asset_borrow_return.interactor.ReturnMyAssetBorrowPresenter;
import com.belvovio.smart_logistics.asset_manage.asset_borrow_return.interactor.ReturnMyAssetBorrowRequest;
import com.belvovio.smart_logistics.asset_manage.asset_borrow_return.interactor.ReturnMyAssetBorrowUseCase;
import com.belvovio.smart_logistics.asset_manage.asset_borrow_return.interactor.ReturnMyAssetBorrowView;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AssetBorrowAndReturnDetailPiece extends GuiPiece implements ReturnMyAssetBorrowView {


    private RelativeLayout layout_header_back;
    private ImageView layout_header_home;
    private TextView layout_header_title;

    private TextView code;
    private TextView borrower;
    private TextView borrowDate;
    private TextView planReturnDate;
    private TextView actualReturnDate;
    private TextView borrowHandler;
    private TextView returnHandler;
    private RecyclerView recycler;
    private AssetBorrowAndReturnDetailAssetAdapter adapter;
    private TextView returnButton;

    /**
     * Supplied by the constructor; its recordId is both shown on screen and sent back in the
     * return request.
     */
    private BorrowAndReturnDto borrowAndReturnDto;

    /**
     * Turns millisecond timestamps into year-month-day text in the device's default time zone; it
     * is used only inside onCreateView.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Created in onCreateView before the return button gets its listener, so a click always finds
     * it set.
     */
    private ReturnMyAssetBorrowUseCase returnAssetUseCase;

    public AssetBorrowAndReturnDetailPiece(BorrowAndReturnDto borrowAndReturnDto) {
        this.borrowAndReturnDto = borrowAndReturnDto;
    }

    @Override
    public int layout() {
        return R.layout.asset_admin_archives_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);


        // The presenter receives this piece as its view, which is how the use case's results come
        // back to showLoading, hideLoading, returnFailed and returnSucceed.
        returnAssetUseCase = new ReturnMyAssetBorrowUseCase(
                new HttpReturnMyAssetBorrowGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new ReturnMyAssetBorrowPresenter(this)
        );

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("借用单详情");

        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        code = findViewById(R.id.piece_borrow_and_return_detail_code);
        borrower = findViewById(R.id.piece_borrow_and_return_detail_borrower);
        borrowDate = findViewById(R.id.piece_borrow_and_return_detail_borrow_date);
        planReturnDate = findViewById(R.id.piece_borrow_and_return_detail_plan_return_date);
        actualReturnDate = findViewById(R.id.piece_borrow_and_return_detail_actual_return_date);
        borrowHandler = findViewById(R.id.piece_borrow_and_return_detail_borrow_handler);
        returnHandler = findViewById(R.id.piece_borrow_and_return_detail_return_handler);
        recycler = findViewById(R.id.piece_borrow_and_return_detail_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        returnButton = findViewById(R.id.piece_borrow_and_return_detail_return);
        // The button is made visible only when borrowStatus is 1; for any other status it keeps
        // whatever visibility the layout gives it.
        if (borrowAndReturnDto.borrowStatus == 1) {
            returnButton.setVisibility(View.VISIBLE);
        }
        // Tapping adds a ConfirmPiece to box 0, and its callback sends the request only when the
        // result is Result.OK; any other result does nothing.
        returnButton.setOnClickListener(v -> Boxes.getInstance().getBox(0).add(new ConfirmPiece("您确定对该资产进行归还操作吗？"), (result, piece) -> {
            if (result == Result.OK) {
                ReturnMyAssetBorrowRequest returnMyAssetBorrowRequest = new ReturnMyAssetBorrowRequest();
                // Handler id and name come from the stored user info, which is looked up twice,
                // once per field.
                returnMyAssetBorrowRequest.returnHandlerId = UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getUserId();
                returnMyAssetBorrowRequest.returnHandlerName = UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getUserName();
                // The current time in epoch milliseconds, converted to a decimal string.
                returnMyAssetBorrowRequest.returnTime = "" + new Date().getTime();
                returnMyAssetBorrowRequest.recordId = borrowAndReturnDto.recordId;
                returnAssetUseCase.returnMyAssetBorrow(returnMyAssetBorrowRequest);
            }
        }));

        // recordId and userName are shown as they are, while the two handler names below go
        // through CommonUtil.formatEmptyString.
        code.setText(borrowAndReturnDto.recordId);
        borrower.setText(borrowAndReturnDto.userName);
        // A timestamp of 0 counts as unset and shows "--". Any other value is epoch milliseconds:
        // for example, 86400000 is one day after the epoch and shows as 1970-01-02 when the
        // default zone is UTC. The same rule applies to the two dates below.
        borrowDate.setText(borrowAndReturnDto.borrowTime == 0 ? "--" : dateFormat.format(new Date(borrowAndReturnDto.borrowTime)));
        planReturnDate.setText(borrowAndReturnDto.esReturnTime == 0 ? "--" : dateFormat.format(new Date(borrowAndReturnDto.esReturnTime)));
        actualReturnDate.setText(borrowAndReturnDto.returnTime == 0 ? "--" : dateFormat.format(new Date(borrowAndReturnDto.returnTime)));
        borrowHandler.setText(CommonUtil.formatEmptyString(borrowAndReturnDto.borrowHandlerName));
        returnHandler.setText(CommonUtil.formatEmptyString(borrowAndReturnDto.returnHandlerName));
        // Each asset row in this record opens its own detail piece in box 0 when tapped.
        adapter = new AssetBorrowAndReturnDetailAssetAdapter(borrowAndReturnDto.assetInfoList);
        adapter.setOnAssetClickListener(assetInfo -> Boxes.getInstance().getBox(0).add(new AssetBorrowAndReturnAssetDetailPiece(assetInfo)));
        recycler.setAdapter(adapter);
    }

    /**
     * Remembers the dialog added by showLoading, because hideLoading removes only the dialog
     * referenced here.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void showLoading(String msg) {
        loadingDialog = new LoadingDialog(msg);
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void hideLoading() {
        // If showLoading has never run, there is nothing to remove and the call does nothing.
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
    }

    @Override
    public void returnFailed(String msg) {
        // Shows the message as given, and the return button stays visible so the user can try
        // again.
        ToastCompat.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void returnSucceed() {
        ToastCompat.makeText(getContext(), "归还成功", Toast.LENGTH_SHORT).show();
        // Hiding the button stops another return from this screen. The actual-return date and
        // return-handler fields keep the values they were given in onCreateView.
        returnButton.setVisibility(View.GONE);
    }
}
