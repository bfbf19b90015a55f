/*
 * Shows one category tab of the reservation screen as a three-column grid of clothes items, and
 * keeps each item's selectedNum in step with the shared order. onCreateView runs initView,
 * initData and initAction in that order, so the adapter exists before data or listeners touch it.
 * A tap raises the item's count and forwards the item to chooseClothesInputPort. Changes made in
 * the cart arrive through the OrderChangeOutputPort callbacks. After every change the tab's total
 * is recomputed and sent to setPointClothesNumInputPort under pieceIndex.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.ui;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.view.MyAssetReceiveAdapterEmptyView;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.adapter.ReserveChooseClothesItemAdapter;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ChildModuleDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ClothesModuleDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.interactor.OrderChangeOutputPort;

import java.util.ArrayList;
import java.util.List;

public class ReserveClothesListPiece extends GuiPiece implements OrderChangeOutputPort {

    private SmartRefreshLayout srl_reserve_choose;
    private RecyclerView rv_reserve_choose;
    private ReserveChooseClothesItemAdapter adapter;
    private MyAssetReceiveAdapterEmptyView emptyView;

    private ChildModuleDto mainModule;
    /**
     * Category this tab shows; it is passed with every tap so the main piece can file the item
     * under it.
     */
    private ChildModuleDto childModule;
    /**
     * Items already filtered to this category by the caller; the objects are the same ones held in
     * the main piece's list, so selectedNum changes made here show up there too.
     */
    private List<ClothesModuleDto> clothesModuleList = new ArrayList<>();
    /**
     * Position of this tab in the pager; used as the key when reporting the tab's selected total.
     */
    private int pieceIndex;

    public ReserveClothesListPiece(int pieceIndex, ChildModuleDto mainModule, ChildModuleDto childModule, List<ClothesModuleDto> clothesModuleList) {
        this.pieceIndex = pieceIndex;
        this.mainModule = mainModule;
        this.childModule = childModule;
        this.clothesModuleList = clothesModuleList;
    }

    @Override
    public int layout() {
        return R.layout.washing_reserve_choose_clothes_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        srl_reserve_choose = findViewById(R.id.srl_reserve_choose);
        rv_reserve_choose = findViewById(R.id.rv_reserve_choose);
        // Pull-to-refresh and load-more are both off, so the layout only contains the fixed list.
        srl_reserve_choose.setEnableRefresh(false);
        srl_reserve_choose.setEnableLoadMore(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_reserve_choose.setLayoutManager(gridLayoutManager);
        rv_reserve_choose.setHasFixedSize(true);
        // Adapter starts empty; initData either fills it or installs the empty view.
        adapter = new ReserveChooseClothesItemAdapter(new ArrayList<>());
        rv_reserve_choose.setAdapter(adapter);
        emptyView = new MyAssetReceiveAdapterEmptyView(getContext());

        // Registered here and removed in onDestroy, so the piece hears add, subtract and clear
        // events while its view exists.
        AppContext.orderChangeInputPort.addOutput(this);
    }

    private void initData() {
        // An empty category gets the placeholder view instead of an empty grid.
        if(clothesModuleList.size() == 0){
            adapter.setEmptyView(emptyView);
        }else{
            adapter.setList(clothesModuleList);
        }
    }

    private void initAction() {
        // The lambda's own adapter parameter shadows the field, so this.adapter is used to fetch
        // the item.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            ClothesModuleDto clothesModuleDto = this.adapter.getItem(position);
            // The count is raised before addClothes is called, so the main piece already sees the
            // new count when it refreshes; e.g. a second tap moves an item from 1 to 2 while the
            // order keeps a single entry for it.
            clothesModuleDto.selectedNum++;
            adapter.notifyItemChanged(position);
            AppContext.chooseClothesInputPort.addClothes(childModule,this.adapter.getItem(position));
            setPointNum();
        });
    }

    @Override
    public void addOrderUpdate(ClothesModuleDto clothesModuleDto) {
        // The cart changed the count on a shared item object, so the whole grid is redrawn rather
        // than a single row.
        adapter.notifyDataSetChanged();
        setPointNum();
    }

    @Override
    public void subOrderUpdate(ClothesModuleDto clothesModuleDto) {
        adapter.notifyDataSetChanged();
        setPointNum();
    }

    @Override
    public void clearOrderUpdate() {
        // Zeroes only this tab's items; the main piece zeroes its full list separately.
        for(ClothesModuleDto clothesModuleDto : adapter.getData()){
            clothesModuleDto.selectedNum = 0;
        }
        adapter.notifyDataSetChanged();
        setPointNum();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so that a destroyed piece no longer receives order events.
        AppContext.orderChangeInputPort.removeOutput(this);
    }

    /**
     * Sums selectedNum over the grid and reports it for this tab; e.g. counts 2, 0 and 3 give 5. A
     * total of zero is reported as well.
     */
    private void setPointNum(){
        int num = 0;
        for(ClothesModuleDto clothesModuleDto : adapter.getData()){
            num += clothesModuleDto.selectedNum;
        }
        AppContext.setPointClothesNumInputPort.setClothesNum(pieceIndex,num);
    }

}
