/*
 * Shows a screen where the user picks a laundry room and then a washing module to reserve. On
 * creation it builds the list views, wires three request use cases, and asks for the laundry list.
 * When the laundry list arrives, the first room drives two more requests, for its module list and
 * its config. The pieces share state through laundryDtoList, seletedLaundryIndex,
 * mWashingModuleDto and mLaundryConfigDto. Tapping the room name reloads both for the picked room.
 * Tapping a module opens ReserveMainPiece, but only once that room's config has arrived.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.adapter.WashingUserReserveAdapter;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.dto.LaundryDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.dto.LaundryDtos;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.gateway.HttpGetLaundryListGateway;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.interactor.GetLaundryListOutputPort;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.interactor.GetLaundryListRequest;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.interactor.GetLaundryListUseCase;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry_config.dto.LaundryConfigDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry_config.gateway.HttpGetLaundryConfigGateway;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry_config.interactor.GetLaundryConfigOutputPort;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry_config.interactor.GetLaundryConfigUseCase;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ChildModuleDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ClothesModuleDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.WashingModuleDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.gateway.HttpGetWashingModuleListGateway;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.interactor.GetWashingModuleListOutputPort;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.interactor.GetWashingModuleListUseCase;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.List;

public class WashingUserReservePiece extends GuiPiece {

    private TextView tv_wash_user_reserve_shop;
    private SmartRefreshLayout srl_wash_user_reserve;
    private RecyclerView rv_wash_user_reserve;
    private RepairCommonAdapterEmptyView emptyView;
    private WashingUserReserveAdapter adapter;

    private LoadingDialog loadingDialog;
    private GetWashingModuleListUseCase getWashingModuleListUseCase;
    private GetLaundryConfigUseCase getLaundryConfigUseCase;
    private GetLaundryListUseCase getLaundryListUseCase;
    private List<LaundryDto> laundryDtoList = new ArrayList<>();
    /**
     * Position in laundryDtoList of the room now shown. It starts at 0 to match the first room
     * displayed after loading. It seeds the picker's default and picks the room attached to a
     * tapped module.
     */
    private int seletedLaundryIndex = 0;

    /**
     * Set only when a non-empty module list arrives, and null after an empty or failed response.
     * Item clicks read its child and clothes lists.
     */
    private WashingModuleDto mWashingModuleDto;
    /**
     * Cleared on each room switch, so a tap before the new room's config arrives is refused
     * instead of using the previous room's config.
     */
    private LaundryConfigDto mLaundryConfigDto;

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // initView must run first. initData's callbacks write to the text view and adapter it
        // creates, and initAction attaches listeners to them.
        initView();
        initData();
        initAction();
    }

    @Override
    public int layout() {
        return R.layout.washing_user_reserve_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    private void initView() {
        tv_wash_user_reserve_shop = (TextView)findViewById(R.id.tv_wash_user_reserve_shop);
        srl_wash_user_reserve = (SmartRefreshLayout)findViewById(R.id.srl_wash_user_reserve);
        rv_wash_user_reserve = (RecyclerView)findViewById(R.id.rv_wash_user_reserve);
        // Refresh and load-more are all switched off, so the list changes only through the request
        // callbacks below.
        srl_wash_user_reserve.setEnableLoadMore(false);
        srl_wash_user_reserve.setEnableAutoLoadMore(false);
        srl_wash_user_reserve.setEnableRefresh(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_wash_user_reserve.setLayoutManager(linearLayoutManager);
        rv_wash_user_reserve.setHasFixedSize(true);

        // The adapter starts empty, so the empty view is shown until a module list is delivered.
        adapter = new WashingUserReserveAdapter(new ArrayList<>());
        rv_wash_user_reserve.setAdapter(adapter);
        emptyView = new RepairCommonAdapterEmptyView(getContext(), "暂无数据");
        adapter.setEmptyView(emptyView);
    }

    private void initData() {
        getWashingModuleListUseCase = new GetWashingModuleListUseCase(
                new HttpGetWashingModuleListGateway(),
                new GetWashingModuleListOutputPort() {
                    @Override
                    public void startRequesting() {
                        // A new dialog is made for each request and kept in the field, so succeed
                        // or failed can remove the one just shown.
                        loadingDialog = new LoadingDialog("正在获取衣物类型");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(WashingModuleDto washingModuleDto) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // Only a non-empty module list is kept. Anything else clears both the
                        // field and the adapter, so no stale modules remain from a previous room.
                        if (washingModuleDto != null && washingModuleDto.moduleList != null && washingModuleDto.moduleList.size() > 0) {
                            mWashingModuleDto = washingModuleDto;
                            adapter.setList(washingModuleDto.moduleList);
                        } else {
                            mWashingModuleDto = null;
                            adapter.setList(null);
                        }
                    }

                    @Override
                    public void failed(String message) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "请求衣物类型失败：" + message);
                        Logs.get().e("请求衣物类型失败：" + message);
                        mWashingModuleDto = null;
                        adapter.setList(null);
                    }
                }
        );

        getLaundryConfigUseCase = new GetLaundryConfigUseCase(
                new HttpGetLaundryConfigGateway(),
                new GetLaundryConfigOutputPort() {
                    @Override
                    public void startRequesting() {

                    }

                    @Override
                    public void succeed(LaundryConfigDto laundryConfigDto) {
                        // Stored as delivered. If it is null, module taps keep showing the
                        // not-loaded toast.
                        mLaundryConfigDto = laundryConfigDto;
                    }

                    @Override
                    public void failed(String message) {
                        ToastUtil.showNormalToast(getContext(), "获取洗衣房配置数据失败：" + message);
                        Logs.get().e("获取洗衣房配置数据失败：" + message);
                    }
                }
        );

        getLaundryListUseCase = new GetLaundryListUseCase(
                new HttpGetLaundryListGateway(),
                new GetLaundryListOutputPort() {
                    @Override
                    public void startRequesting() {

                    }

                    @Override
                    public void succeed(LaundryDtos laundryDtos) {
                        // An empty result returns without touching the UI. The list stays empty,
                        // so tapping the room name later shows the no-room toast.
                        if (laundryDtos == null || laundryDtos.list.size() == 0) {
                            return;
                        }
                        // Appends to the shared list that backs the picker. In this piece, the
                        // list is filled only here.
                        laundryDtoList.addAll(laundryDtos.list);
                        tv_wash_user_reserve_shop.setText(laundryDtoList.get(0).roomName);
                        // Loads modules and config for room 0, matching the default
                        // seletedLaundryIndex of 0.
                        getWashingModuleListUseCase.getWashingModuleList(laundryDtoList.get(0).id);
                        getLaundryConfigUseCase.getLaundryConfig(laundryDtoList.get(0).id);
                    }

                    @Override
                    public void failed(String message) {
                        ToastUtil.showNormalToast(getContext(), "获取洗衣房数据失败：" + message);
                        Logs.get().e("获取洗衣房数据失败：" + message);
                    }
                }
        );

        // Fetches from offset 0 with status set to true.
        GetLaundryListRequest request = new GetLaundryListRequest();
        request.start = 0;
        request.status = true;

        getLaundryListUseCase.getLaundryList(request);
    }

    private void initAction() {
        tv_wash_user_reserve_shop.setOnClickListener(v -> {
            if (laundryDtoList.size() == 0) {
                ToastUtil.showNormalToast(getContext(), "暂无洗衣房");
                return;
            }

            // The picker gets the current index as its preselection, along with the room list and
            // a title, and calls back with the chosen index.
            CommonUtil.showOptionsPicker(getContext(), index -> {
                seletedLaundryIndex = index;
                tv_wash_user_reserve_shop.setText(laundryDtoList.get(index).roomName);
                getWashingModuleListUseCase.getWashingModuleList(laundryDtoList.get(index).id);
                // Config is nulled before the new request, so the guard in the item click blocks
                // navigation until this room's config returns.
                mLaundryConfigDto = null;
                getLaundryConfigUseCase.getLaundryConfig(laundryDtoList.get(index).id);
            }, seletedLaundryIndex, laundryDtoList, "选择洗衣房");
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // this.adapter is needed because the lambda's first parameter shadows the field name.
            ChildModuleDto mainModule = this.adapter.getItem(position);

            // Attaches the room currently selected, so the next piece knows which room the
            // reservation is for.
            mainModule.laundryDto = laundryDtoList.get(seletedLaundryIndex);

            // collect the sub modules of the tapped module and the clothes under each of them
            List<ChildModuleDto> childModuleList = new ArrayList<>();
            List<ClothesModuleDto> clothesModuleList = new ArrayList<>();
            // A two-level match. First it takes the children whose parentId equals the tapped
            // module's id. Then, for each of those, it takes the clothes whose parentId equals
            // that child's id. Example: module 3 with children 7 and 8 collects both children plus
            // every clothes entry whose parentId is 7 or 8.
            for (ChildModuleDto childModuleDto : mWashingModuleDto.childModuleList) {
                if (childModuleDto.parentId == mainModule.id) {
                    childModuleList.add(childModuleDto);

                    for (ClothesModuleDto clothesModuleDto : mWashingModuleDto.clothesList) {
                        if (clothesModuleDto.parentId == childModuleDto.id) {
                            // These are the same objects held in mWashingModuleDto.clothesList.
                            // Resetting the count on every tap makes each new reservation start at
                            // zero. The child name is copied in so each clothes entry carries its
                            // group label.
                            clothesModuleDto.selectedNum = 0;
                            clothesModuleDto.childModuleName = childModuleDto.moduleName;
                            clothesModuleList.add(clothesModuleDto);
                        }
                    }
                }
            }

            // A module with no children has nothing to reserve, so the user is told and stays on
            // this screen.
            if (childModuleList.size() == 0) {
                ToastUtil.showNormalToast(getContext(), "未配置衣物类型");
                return;
            }

            if (mLaundryConfigDto == null) {
                ToastUtil.showNormalToast(getContext(), "洗衣服配置数据未加载，请稍后重试");
                return;
            }
            // Pushes the reservation screen onto the same box used for the loading dialog. It
            // passes the module, its children and clothes, and the current config.
            Boxes.getInstance().getBox(0).add(new ReserveMainPiece(mainModule, childModuleList, clothesModuleList, mLaundryConfigDto));
        });
    }
}
