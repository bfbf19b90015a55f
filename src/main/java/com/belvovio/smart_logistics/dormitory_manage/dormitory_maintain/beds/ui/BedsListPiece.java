/*
 * Shows the beds of one room in a two-column grid, lets the user delete them, and acts as the
 * output port that DeleteBedUseCase reports back to. The bed list handed to the constructor is
 * shown through BedAdapter, which is given the delete use case. When a delete succeeds, that same
 * list is trimmed and the adapter is refilled from it. Both the header back button and the add
 * area close the piece with Result.OK and that list, so the caller gets it back with any deletions
 * applied. A loading dialog sits in box 0 while a request runs and is taken down on success or
 * failure.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.BedAdapter;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.gateway.HttpDeleteBedGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.interactor.DeleteBedOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.usecase.DeleteBedUseCase;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;

import java.util.List;

public class BedsListPiece extends GuiPiece implements DeleteBedOutputPort {
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private ConstraintLayout cl_add_area_piece_scan;
    private RecyclerView beds_recyclerview;
    private BedAdapter bedAdapter;

    /**
     * This is the caller's own list object, not a copy. deleteBedSucceed removes from it in place,
     * so deletions show up for whoever built this piece as well as in the result passed to remove.
     */
    private List<BedDto> bedDtoList;

    private DeleteBedUseCase deleteBedUseCase;

    /**
     * Created on the first request and then reused, so repeated deletes add and remove the same
     * dialog instance.
     */
    private LoadingDialog loadingDialog;

    private int hostelInfoId;

    private int roomInfoId;

    private TextView beds_list_lable;

    private String roomInfoName;

    public BedsListPiece(List<BedDto> bedDtoList, int hostelInfoId, int roomInfoId, String roomInfoName) {
        this.bedDtoList = bedDtoList;
        this.hostelInfoId = hostelInfoId;
        this.roomInfoId = roomInfoId;
        this.roomInfoName = roomInfoName;
    }

    @Override
    public int layout() {
        return R.layout.beds_list_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);


        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        // Makes the top spacer as tall as the status bar, so the header below it is not drawn
        // underneath the status bar.
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove(Result.OK, bedDtoList));

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("床位信息");

        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        beds_list_lable = findViewById(R.id.beds_list_lable);
        beds_list_lable.setText(roomInfoName);

        cl_add_area_piece_scan = findViewById(R.id.cl_add_area_piece_scan);
        cl_add_area_piece_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(Result.OK, BedsListPiece.this.bedDtoList);
            }
        });

        beds_recyclerview = findViewById(R.id.beds_recyclerview);
        // Passing this as the output port routes the use case's startRequesting, deleteBedSucceed
        // and failed callbacks back to this piece on the UI executor.
        deleteBedUseCase = new DeleteBedUseCase(new HttpDeleteBedGateway(), this);
        bedAdapter = new BedAdapter(false, true, hostelInfoId, roomInfoId, deleteBedUseCase);
        beds_recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 2));
        beds_recyclerview.setAdapter(bedAdapter);
        // The adapter keeps its own list, filled here from bedDtoList. The two must be resynced by
        // hand after any change, as deleteBedSucceed does.
        bedAdapter.list.addAll(bedDtoList);
        bedAdapter.notifyDataSetChanged();
    }

    @Override
    public void startRequesting() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog("正在加载数据");
        }
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void deleteBedSucceed(BedDto bedDto) {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        // remove matches by equals. The use case hands back the same object that was passed to
        // deleteBed, so it matches an element whenever that object came from this list.
        bedDtoList.remove(bedDto);
        // Clearing and re-adding, rather than removing a single adapter item, keeps the adapter
        // list identical in order and content to bedDtoList.
        bedAdapter.list.clear();
        bedAdapter.list.addAll(bedDtoList);
        bedAdapter.notifyDataSetChanged();
    }

    @Override
    public void failed(String errMessage) {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        // The list and adapter are left untouched on failure, so the bed stays visible.
        ToastCompat.makeText(getContext(), "请求失败："+errMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean back() {
        return true;
    }
}
