/*
 * Builds the screen for allotting consumables against one apply record: the user picks a
 * warehouse, fills rows with a material type, a material and a quantity, and submits. Opening the
 * view runs initView, then initData, then initAction. The warehouse request's success starts the
 * material-type request, and picking a type on a row fetches that row's materials. The row
 * callbacks share the adapter's list of SelectMaterialEntity, moving materials between the rows'
 * candidate lists so that a chosen material is offered only on the row that holds it. Submit
 * checks the rows, asks for confirmation, then sends the request built from the selected
 * warehouse, the logged-in user and the rows.
 */
package com.belvovio.smart_logistics.consumable_allot.ui;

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
import com.belvovio.smart_logistics.consumable_allot.adapter.ConsumableAllotAdapter;
import com.belvovio.smart_logistics.consumable_allot.entity.SelectMaterialEntity;
import com.belvovio.smart_logistics.consumable_allot.get_allot_list.dto.ConsumeAllotDto;
import com.belvovio.smart_logistics.consumable_allot.get_material_list.dto.MaterialDto;
import com.belvovio.smart_logistics.consumable_allot.get_material_list.dto.MaterialDtos;
import com.belvovio.smart_logistics.consumable_allot.get_material_list.gateway.HttpGetMaterialListGateway;
import com.belvovio.smart_logistics.consumable_allot.get_material_list.interactor.GetMaterialListOutputPort;
import com.belvovio.smart_logistics.consumable_allot.get_material_list.interactor.GetMaterialListRequest;
import com.belvovio.smart_logistics.consumable_allot.get_material_list.interactor.GetMaterialListUseCase;
import com.belvovio.smart_logistics.consumable_allot.get_materialtype_list.dto.MaterialTypeDto;
import com.belvovio.smart_logistics.consumable_allot.get_materialtype_list.gateway.HttpGetMaterialTypeListGateway;
import com.belvovio.smart_logistics.consumable_allot.get_materialtype_list.interactor.GetMaterialTypeListOutputPort;
import com.belvovio.smart_logistics.consumable_allot.get_materialtype_list.interactor.GetMaterialTypeListUseCase;
import com.belvovio.smart_logistics.consumable_allot.get_warehouse_list.dto.WarehouseDto;
import com.belvovio.smart_logistics.consumable_allot.get_warehouse_list.gateway.HttpGetWarehouseListGateway;
import com.belvovio.smart_logistics.consumable_allot.get_warehouse_list.interactor.GetWarehouseListOutputPort;
import com.belvovio.smart_logistics.consumable_allot.get_warehouse_list.interactor.GetWarehouseListUseCase;
import com.belvovio.smart_logistics.consumable_allot.submit_consume_allot.gateway.HttpSubmitConsumeAllotGateway;
import com.belvovio.smart_logistics.consumable_allot.submit_consume_allot.interactor.SubmitConsumeAllotOutputPort;
import com.belvovio.smart_logistics.consumable_allot.submit_consume_allot.interactor.SubmitConsumeAllotRequest;
import com.belvovio.smart_logistics.consumable_allot.submit_consume_allot.interactor.SubmitConsumeAllotUseCase;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.CustomToastPiece;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * 耗材分配
 */

public class ConsumableAllotPiece extends GuiPiece {
    private ImageView layout_header_home;
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private TextView tv_consumable_allot_applycontent;
    private TextView tv_consumable_allot_warehouse;
    private RecyclerView rv_consumable_allot;
    private TextView tv_consumable_allot_addmaterial;
    private TextView tv_consumable_allot_submit;

    private ConsumableAllotAdapter adapter;
    private GetMaterialTypeListUseCase getMaterialTypeListUseCase;
    private GetMaterialListUseCase getMaterialListUseCase;
    private SubmitConsumeAllotUseCase submitConsumeAllotUseCase;
    private GetWarehouseListUseCase getWarehouseListUseCase;

    /**
     * Index into warehouseList, or -1 while no warehouse has been picked. It is handed to the
     * picker as the preselected option and compared with each new pick to tell whether the
     * warehouse changed.
     */
    private int selectedWarehouseIndex = -1;
    /**
     * Filled only by a successful warehouse request. Picker indexes and selectedWarehouseIndex
     * point into this list.
     */
    private List<WarehouseDto> warehouseList = new ArrayList<>();

    /**
     * Holds only the most recently shown dialog, so hideLoadingDialog removes that one.
     */
    private LoadingDialog loadingDialog;

    /**
     * Supplies the text shown at the top of the screen and the id sent as applyId on submit.
     */
    private ConsumeAllotDto mConsumeAllotDto;

    public ConsumableAllotPiece(ConsumeAllotDto mConsumeAllotDto) {
        this.mConsumeAllotDto = mConsumeAllotDto;
    }

    @Override
    public int layout() {
        return R.layout.consumable_allot_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // Views and the adapter must exist first, because initData writes to them and initAction
        // attaches the row listener to the adapter created in initView.
        initView();

        initData();

        initAction();
    }

    private void initView() {
        // Sets the top spacer to the status bar height so the header sits below the status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("耗材分配");

        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        tv_consumable_allot_applycontent = findViewById(R.id.tv_consumable_allot_applycontent);
        tv_consumable_allot_warehouse = findViewById(R.id.tv_consumable_allot_warehouse);
        rv_consumable_allot = findViewById(R.id.rv_consumable_allot);
        tv_consumable_allot_addmaterial = findViewById(R.id.tv_consumable_allot_addmaterial);
        tv_consumable_allot_submit = findViewById(R.id.tv_consumable_allot_submit);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_consumable_allot.setLayoutManager(linearLayoutManager);
        rv_consumable_allot.setHasFixedSize(true);

        // Starts with an empty list; initData adds the first blank row.
        adapter = new ConsumableAllotAdapter(new ArrayList<>());
        rv_consumable_allot.setAdapter(adapter);
    }

    private void initData() {
        //显示申请数据
        tv_consumable_allot_applycontent.setText(mConsumeAllotDto.applyContent);

        // One blank row gives the user a slot to fill before any material is chosen.
        adapter.getData().add(new SelectMaterialEntity());

        getWarehouseListUseCase = new GetWarehouseListUseCase(
                new HttpGetWarehouseListGateway(), new GetWarehouseListOutputPort() {
            @Override
            public void startRequesting() {
                showLoadingDialog("正在请求数据");
            }

            @Override
            public void succeed(List<WarehouseDto> data) {
                hideLoadingDialog();
                // A null result keeps whatever list was already there, while the type request
                // below still runs.
                if (data != null) {
                    warehouseList.clear();
                    warehouseList.addAll(data);
                }
                // The type request starts only after warehouses load successfully. If the
                // warehouse request fails, the types are never fetched.
                getMaterialTypeListUseCase.getMaterialTypeList();
            }

            @Override
            public void failed(String message) {
                hideLoadingDialog();
                ToastUtil.showNormalToast(getContext(), "请求仓库数据失败：" + message);
            }
        });
        getWarehouseListUseCase.getWarehouseList();

        getMaterialTypeListUseCase = new GetMaterialTypeListUseCase(new HttpGetMaterialTypeListGateway(), new GetMaterialTypeListOutputPort() {
            @Override
            public void startRequesting() {
                showLoadingDialog("正在请求数据");
            }

            @Override
            public void succeed(List<MaterialTypeDto> data) {
                hideLoadingDialog();
                adapter.setMaterialTypeList(data);
            }

            @Override
            public void failed(String message) {
                hideLoadingDialog();
                ToastUtil.showNormalToast(getContext(), "请求耗材分类失败：" + message);
            }
        });

        // Shows no loading dialog and ignores failures. On failure the row simply keeps its old
        // candidate list.
        getMaterialListUseCase = new GetMaterialListUseCase(new HttpGetMaterialListGateway(), new GetMaterialListOutputPort() {
            @Override
            public void startRequesting() {
            }

            // position is the row index passed to getMaterialList, so the result lands on the row
            // whose type was picked.
            @Override
            public void succeed(MaterialDtos data, int position) {
                if (data == null || data.list == null) {
                    return;
                }
                List<SelectMaterialEntity> selectMaterialEntityList = adapter.getData();                //已经选择的数据
                SelectMaterialEntity selectMaterialEntity = selectMaterialEntityList.get(position);     //点击条目的数据

                //将上次选择的数据重新添加到耗材列表中
                MaterialDto selMaterialDto = selectMaterialEntity.materialDto;

                // The row's previous material is about to be dropped, so it is put back at the
                // head of the candidate list of every row of the same type. contains (equals)
                // stops it being added twice.
                if (selMaterialDto != null) {
                    for (SelectMaterialEntity selEntity : selectMaterialEntityList) {
                        if (selEntity.materialDtoList != null && selEntity.materialTypeDto != null) {
                            if (selMaterialDto.materialTypeId == selEntity.materialTypeDto.materialTypeId) {
                                if (!selEntity.materialDtoList.contains(selMaterialDto)) {
                                    selEntity.materialDtoList.add(0, selMaterialDto);
                                }
                            }
                        }
                    }
                }
                //如果之前选择了耗材，就先从当前数据移除
                selectMaterialEntity.materialDto = null;

                //手动过滤已经选择的数据
                for (SelectMaterialEntity entity : selectMaterialEntityList) {
                    if (entity.materialDto != null) {
                        for (MaterialDto dto : data.list) {
                            if (entity.materialDto.materialId == dto.materialId) {
                                data.list.remove(dto);
                                break;
                            }
                        }
                    }
                }

                // The filtered list becomes this row's candidates, and the redraw shows the
                // cleared selection.
                selectMaterialEntity.materialDtoList = data.list;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failed(String message) {
            }
        });

        submitConsumeAllotUseCase = new SubmitConsumeAllotUseCase(new HttpSubmitConsumeAllotGateway(), new SubmitConsumeAllotOutputPort() {
            @Override
            public void startRequesting() {
                showLoadingDialog("正在提交分配");
            }

            @Override
            public void succeed() {
                hideLoadingDialog();
                // The toast goes onto box 0 before this piece closes with Result.OK, so it stays
                // visible after the screen is gone.
                Boxes.getInstance().getBox(0).add(new CustomToastPiece("提交成功"));
                remove(Result.OK);
            }

            @Override
            public void failed(String message) {
                hideLoadingDialog();
                ToastUtil.showNormalToast(getContext(),"提交分配失败："+message);
            }
        });
    }

    private void initAction() {
        //仓库选择
        tv_consumable_allot_warehouse.setOnClickListener(v -> {
            CommonUtil.showOptionsPicker(getContext(), optionIndex -> {
                //如果更改了选择的仓库，则清空耗材列表
                if (selectedWarehouseIndex != optionIndex) {
                    adapter.getData().clear();
                    adapter.getData().add(new SelectMaterialEntity());
                }
                selectedWarehouseIndex = optionIndex;

                // The adapter gets the chosen warehouse id. The label shows its name, looked up by
                // the same index.
                adapter.setWarehouseId(warehouseList.get(optionIndex).warehouseId);
                tv_consumable_allot_warehouse.setText(warehouseList.get(optionIndex).warehouseName);
            }, selectedWarehouseIndex, warehouseList, "选择仓库");
        });
        //添加耗材
        tv_consumable_allot_addmaterial.setOnClickListener(v -> {
            // Appends a blank row and redraws the list.
            adapter.getData().add(new SelectMaterialEntity());
            adapter.notifyDataSetChanged();
        });
        //选择耗材
        adapter.setOnSelectMaterialListener(new ConsumableAllotAdapter.OnSelectMaterialListener() {
            @Override
            public void onMaterialTypeSelected(MaterialTypeDto materialTypeDto, int position) {
                // Stores the type on the row before the request, so later callbacks can match this
                // row's candidates by materialTypeId.
                SelectMaterialEntity selectMaterialEntity = adapter.getData().get(position);
                selectMaterialEntity.materialTypeDto = materialTypeDto;

                //选中该分类，从服务器获取耗材
                GetMaterialListRequest request = new GetMaterialListRequest();
                request.limit = 0;
                request.materialTypeId = materialTypeDto.materialTypeId;
                // The warehouse comes from the current selection, the same one submitAllot later
                // sends.
                request.warehouseId = warehouseList.get(selectedWarehouseIndex).warehouseId;
                getMaterialListUseCase.getMaterialList(request, position);
            }

            @Override
            public void onMaterialSelected(MaterialDto materialDto, int position) {
                SelectMaterialEntity selectMaterialEntity = adapter.getData().get(position);
                //之前如果选择了数据，则需要将其添加到适当的位置
                MaterialDto oldMaterialDto = selectMaterialEntity.materialDto;
                selectMaterialEntity.materialDto = materialDto;

                // The replaced material goes back to the head of every other row of its type,
                // unless one with the same materialId is already there. The current row is skipped
                // because the new material now takes that row.
                if (oldMaterialDto != null) {
                    for (SelectMaterialEntity selEntity : adapter.getData()) {
                        if (selEntity.materialDtoList != null && selEntity.materialTypeDto != null) {
                            if (!selEntity.equals(selectMaterialEntity)) {
                                if (oldMaterialDto.materialTypeId == selEntity.materialTypeDto.materialTypeId) {
                                    boolean find = false;
                                    for (MaterialDto dto : selEntity.materialDtoList) {
                                        if (dto.materialId == oldMaterialDto.materialId) {
                                            find = true;
                                            break;
                                        }
                                    }
                                    if (!find) {
                                        selEntity.materialDtoList.add(0, oldMaterialDto);
                                    }
                                }
                            }
                        }
                    }
                }

                //将其添加当前列表，同时删除其他列表
                for (SelectMaterialEntity selEntity : adapter.getData()) {
                    if (!selEntity.equals(selectMaterialEntity)) {
                        if (selEntity.materialDtoList != null) {
                            for (MaterialDto dto : selEntity.materialDtoList) {
                                if (dto.materialId == materialDto.materialId) {
                                    selEntity.materialDtoList.remove(dto);
                                    break;
                                }
                            }
                        }
                    }
                }

                // The quantity resets to 0 when the material changes, so a number typed for the
                // old material is not carried over. Submit then insists the user enters a value
                // above 0.
                adapter.getData().get(position).allotNum = 0;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onMaterialDeleted(int position) {
                // Before the row is deleted, its material is returned to the candidate lists of
                // rows of the same type, unless a matching materialId is already there.
                SelectMaterialEntity selectMaterialEntity = adapter.getData().get(position);
                //将其添加会当前的选择列表
                MaterialDto selMaterialDto = selectMaterialEntity.materialDto;
                if (selMaterialDto != null) {
                    for (SelectMaterialEntity selEntity : adapter.getData()) {
                        if (selEntity.materialDtoList != null) {
                            if (selMaterialDto.materialTypeId == selEntity.materialTypeDto.materialTypeId) {
                                boolean find = false;
                                for (MaterialDto dto : selEntity.materialDtoList) {
                                    if (dto.materialId == selMaterialDto.materialId) {
                                        find = true;
                                        break;
                                    }
                                }
                                if (!find) {
                                    selEntity.materialDtoList.add(0, selMaterialDto);
                                }
                            }
                        }
                    }
                }
                // The row is removed only after the loop above, so the loop could still read its
                // material.
                adapter.getData().remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        //提交
        tv_consumable_allot_submit.setOnClickListener(v -> {
            // Only rows with a chosen material are counted and checked. Blank rows are skipped
            // here and in submitAllot. The first failing row stops the submit with its own toast.
            // For example, allotNum 12 with stockTotalNum 10 fails the third check, while
            // stockTotalNum 0 fails the second one first.
            int selMaterialCount = 0;
            for (SelectMaterialEntity selMaterial : adapter.getData()) {
                if (selMaterial != null && selMaterial.materialDto != null) {
                    selMaterialCount++;

                    if (selMaterial.allotNum == 0) {
                        ToastUtil.showNormalToast(getContext(), selMaterial.materialDto.materialName + "分配数量必须大于0");
                        return;
                    }
                    if (selMaterial.materialDto.stockTotalNum == 0) {
                        ToastUtil.showNormalToast(getContext(), selMaterial.materialDto.materialName + "库存数量为0");
                        return;
                    }
                    if (selMaterial.allotNum > selMaterial.materialDto.stockTotalNum) {
                        ToastUtil.showNormalToast(getContext(), selMaterial.materialDto.materialName + "分配数量不能大于库存数量");
                        return;
                    }
                }
            }

            // Every row may be blank. In that case nothing is sent, and the user is told to pick
            // at least one material.
            if (selMaterialCount == 0) {
                ToastCompat.makeText(getContext(), "请至少选择一个物料", Toast.LENGTH_SHORT).show();
                return;
            }

            // The request is sent only when the confirmation piece returns Result.OK. Any other
            // result leaves the screen as it is.
            Boxes.getInstance().getBox(0).add(new ConfirmPiece("您确定提交分配吗？"), (result, piece) -> {
                if (result == Result.OK) {
                    //提交
                    submitAllot();
                }
            });
        });
    }

    private void showLoadingDialog(String msg) {
        // Each call makes a new dialog and replaces the reference. If two requests overlap, only
        // the later dialog is removed by hideLoadingDialog.
        loadingDialog = new LoadingDialog(msg);
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    private void hideLoadingDialog() {
        // The null check covers a hide that comes before any show.
        if (loadingDialog != null) {
            loadingDialog.remove();
        }
    }

    private void submitAllot() {
        SubmitConsumeAllotRequest request = new SubmitConsumeAllotRequest();
        // The warehouse id and name both come from the same selected index, so they always
        // describe one warehouse.
        request.applyId = mConsumeAllotDto.id;
        request.warehouseId = warehouseList.get(selectedWarehouseIndex).warehouseId;
        request.warehouseName = warehouseList.get(selectedWarehouseIndex).warehouseName;
        // The receiver is the logged-in user, read from stored user info, and useDate is the
        // current time in epoch milliseconds.
        request.receiveUserId = UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getUserId();
        request.receiveUserName = UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo().getUserName();
        request.useDate = new Date().getTime();

        //设置耗材
        for (SelectMaterialEntity entity : adapter.getData()) {
            if (entity.materialDto != null) {
                request.materialList.add(entity);
            }
        }

        submitConsumeAllotUseCase.submitConsumeAllot(request);
    }
}
