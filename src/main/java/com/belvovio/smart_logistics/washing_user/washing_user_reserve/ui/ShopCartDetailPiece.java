/*
 * Shows the contents of a MyOrderEntity as one flat list of chosen clothes, with add, subtract and
 * clear-all actions. Every edit is made on the entity first and then announced through
 * orderChangeInputPort, which ReserveMainPiece and each ReserveClothesListPiece register with, so
 * the cart bar, tab badges and grids can refresh. After each add or subtract the list is rebuilt
 * from the entity. The piece closes itself when nothing is left, after a confirmed clear, or when
 * the close icon is tapped.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.adapter.MyOrderDetailItemAdapter;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.entity.MyOrderDetailEntity;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.entity.MyOrderEntity;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ClothesModuleDto;
import com.belvovio.smart_logistics.widget.ConfirmPiece;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物清单详情
 */
public class ShopCartDetailPiece extends GuiPiece {

    /**
     * Order shared with the main piece; this piece changes it directly.
     */
    private MyOrderEntity myOrderEntity;

    private LinearLayout ll_shop_cart_detail_del;
    private ImageView iv_shop_cart_detail_close;
    private RecyclerView rv_shop_cart_detail;
    private MyOrderDetailItemAdapter adapter;
    private RepairCommonAdapterEmptyView emptyView;

    public ShopCartDetailPiece(MyOrderEntity myOrderEntity) {
        this.myOrderEntity = myOrderEntity;
    }

    @Override
    public int layout() {
        return R.layout.shop_cart_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        ll_shop_cart_detail_del = findViewById(R.id.ll_shop_cart_detail_del);
        iv_shop_cart_detail_close = findViewById(R.id.iv_shop_cart_detail_close);
        rv_shop_cart_detail = findViewById(R.id.rv_shop_cart_detail);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_shop_cart_detail.setLayoutManager(linearLayoutManager);
        rv_shop_cart_detail.setHasFixedSize(true);
        adapter = new MyOrderDetailItemAdapter(new ArrayList<>());
        rv_shop_cart_detail.setAdapter(adapter);
        // Placeholder that initData shows when the order holds no clothes.
        emptyView = new RepairCommonAdapterEmptyView(getContext(),"未选择衣物");
    }

    private void initData() {
        List<ClothesModuleDto> clothesModuleDtoList = new ArrayList<>();
        // Items from all child-category entries are joined in entry order into one list.
        if(myOrderEntity.childModuleList.size() > 0){
            for(MyOrderDetailEntity myOrderDetailEntity : myOrderEntity.childModuleList){
                clothesModuleDtoList.addAll(myOrderDetailEntity.clothesModuleList);
            }
        }
        // When the piece opens, an empty order shows the placeholder; updateList handles the same
        // case by closing the piece.
        if(clothesModuleDtoList.size() == 0){
            adapter.setEmptyView(emptyView);
        }else{
            adapter.setList(clothesModuleDtoList);
        }
    }

    private void updateList(){
        List<ClothesModuleDto> clothesModuleDtoList = new ArrayList<>();
        if(myOrderEntity.childModuleList.size() > 0){
            for(MyOrderDetailEntity myOrderDetailEntity : myOrderEntity.childModuleList){
                clothesModuleDtoList.addAll(myOrderDetailEntity.clothesModuleList);
            }
        }
        // When the rebuilt list is empty the piece removes itself instead of showing the
        // placeholder.
        if(clothesModuleDtoList.size() == 0){
            remove();
        }else{
            adapter.setList(clothesModuleDtoList);
        }
    }

    private void initAction() {
        ll_shop_cart_detail_del.setOnClickListener(v -> {
            // Clearing needs confirmation from a ConfirmPiece opened in box 0; any result other
            // than OK leaves the order untouched.
            Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定清空吗？"), (result, piece) -> {
                if (result == Result.OK) {
                    // The entity is cleared before the broadcast; the main piece then replaces its
                    // order with a new empty one, and each list piece zeroes its counts.
                    myOrderEntity.clearClothes();
                    AppContext.orderChangeInputPort.clearOrderClothes();
                    remove();
                }
            });
        });
        iv_shop_cart_detail_close.setOnClickListener(v -> {
            remove();
        });
        adapter.setOnItemAddSubClickListener(new MyOrderDetailItemAdapter.OnItemAddSubClickListener() {
            @Override
            public void onAddClick(ClothesModuleDto clothesDto) {
                // Entity first, then broadcast, then list rebuild, so both the listeners and this
                // list read the updated order.
                myOrderEntity.addClothes(clothesDto);
                AppContext.orderChangeInputPort.addOrderClothes(clothesDto);
                updateList();
            }

            @Override
            public void onSubClick(ClothesModuleDto clothesDto) {
                // Subtract follows the same order as add: entity, broadcast, then rebuild, which
                // may close the piece.
                myOrderEntity.subClothes(clothesDto);
                AppContext.orderChangeInputPort.subOrderClothes(clothesDto);
                updateList();
            }
        });
    }
}
