/*
 * Hosts the clothes-reservation screen for one main category. It shows a tab strip and pager with
 * one ReserveClothesListPiece per child category, a cart bar with count and estimated price, and a
 * sub-box that toggles the cart detail. onCreateView builds views, pager, tab titles, an empty
 * order and the cart bar in that order, because the tabs need the pager's adapter and updateOrder
 * needs the views. It listens on three AppContext ports: taps from list pieces add items to
 * myOrder, order-change events redraw the bar, and per-tab totals update tab badges. Next requires
 * a non-empty order, opens order creation and closes this screen once that returns OK.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.GuiSubBoxDelegate;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.entity.MyOrderDetailEntity;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.entity.MyOrderEntity;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry_config.dto.LaundryConfigDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ChildModuleDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ClothesModuleDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.interactor.ChooseClothesOutputPort;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.interactor.OrderChangeOutputPort;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.interactor.SetPointClothesNumOutputPort;
import com.belvovio.tabview.SlidingTabLayout;
import com.belvovio.tabview.adapter.TabViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约洗衣主页：按分类选择衣物
 */
public class ReserveMainPiece extends GuiPiece implements ChooseClothesOutputPort, OrderChangeOutputPort, SetPointClothesNumOutputPort {

    /**
     * Main category; its name titles the header and it becomes myOrder.mainModule.
     */
    private ChildModuleDto mainModuleDto;
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private SlidingTabLayout tab_reserve_main_piece;
    private ViewPager vp_reserve_main_piece;
    private TabViewPagerAdapter tabViewPagerAdapter;
    private List<ChildModuleDto> childModuleList = new ArrayList<>();
    /**
     * Clothes of every child category together; initViewPager splits it by parentId, and
     * clearOrderUpdate resets every item's selectedNum.
     */
    private List<ClothesModuleDto> clothesModuleList = new ArrayList<>();//到此步，所有的列表已确定


    private ImageView iv_reserve_main_shop;
    private TextView tv_reserve_main_num;
    private TextView tv_reserve_main_money;
    private TextView tv_reserve_main_moneyinfo;
    private TextView tv_reserve_main_next;

    /**
     * Null until the framework creates the sub-box registered in the constructor.
     */
    private Box mBox;//子盒子，用于展示购物车

    /**
     * Replaced with a new empty instance by initData on every clear, so a ShopCartDetailPiece
     * created earlier still holds the previous object.
     */
    private MyOrderEntity myOrder;//我的订单

    private LaundryConfigDto laundryConfigDto;

    public ReserveMainPiece(ChildModuleDto mainModuleDto, List<ChildModuleDto> childModuleList, List<ClothesModuleDto> clothesModuleList, LaundryConfigDto laundryConfigDto) {
        this.mainModuleDto = mainModuleDto;
        this.childModuleList = childModuleList;
        this.clothesModuleList = clothesModuleList;
        this.laundryConfigDto = laundryConfigDto;
        // Registers a child box inside fl_reserve_main_screen; the delegate stores it in mBox once
        // it is created, which the shop icon's click handler relies on.
        addSubBox("reserveMain", new GuiSubBoxDelegate(R.id.fl_reserve_main_screen) {
            @Override
            public void onBoxCreated(Box box) {
                super.onBoxCreated(box);
                mBox = box;
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.washing_user_reserve_main_piece;
    }

    @Override
    public boolean back() {
        return true;
    }


    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initViewPager();
        initTabData();
        initData();
        initAction();
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        // The spacer view is stretched to the status bar height so the header sits below the
        // status bar.
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        // All three registrations are undone in onDestroy.
        AppContext.chooseClothesInputPort.addOutput(this);
        AppContext.orderChangeInputPort.addOutput(this);
        AppContext.setPointClothesNumInputPort.addOutput(this);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            remove();
        });
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText(mainModuleDto.moduleName);
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        tab_reserve_main_piece = findViewById(R.id.tab_reserve_main_piece);
        vp_reserve_main_piece = findViewById(R.id.vp_reserve_main_piece);
        iv_reserve_main_shop = findViewById(R.id.iv_reserve_main_shop);
        tv_reserve_main_num = findViewById(R.id.tv_reserve_main_num);
        tv_reserve_main_money = findViewById(R.id.tv_reserve_main_money);
        tv_reserve_main_moneyinfo = findViewById(R.id.tv_reserve_main_moneyinfo);
        tv_reserve_main_next = findViewById(R.id.tv_reserve_main_next);
    }

    private void initViewPager() {
        tabViewPagerAdapter = new TabViewPagerAdapter();
        // Tab index i becomes the list piece's pieceIndex, which must match the tab position so
        // that setClothesNum badges the right tab.
        for (int i = 0; i < childModuleList.size(); i++) {
            ChildModuleDto childModuleDto = childModuleList.get(i);
            List<ClothesModuleDto> clothesModuleDtoList = new ArrayList<>();
            for (ClothesModuleDto clothesModuleDto : clothesModuleList) {
                // Each item goes to the child category whose id equals its parentId, e.g. parentId
                // 7 lands on the tab whose id is 7; items matching no child category appear on no
                // tab.
                if (clothesModuleDto.parentId == childModuleDto.id) {
                    clothesModuleDtoList.add(clothesModuleDto);
                }
            }
            //piece内部完成列表、空数据、点击事件
            tabViewPagerAdapter.addPiece(new ReserveClothesListPiece(i,mainModuleDto, childModuleDto, clothesModuleDtoList));
        }
        vp_reserve_main_piece.setAdapter(tabViewPagerAdapter);
    }

    private void initTabData() {
        // Titles are built in the same order as the pieces, so title i labels piece i.
        String[] list = new String[childModuleList.size()];
        for (int i = 0; i < childModuleList.size(); i++) {
            ChildModuleDto childModuleDto = childModuleList.get(i);
            list[i] = childModuleDto.moduleName;
        }
        tab_reserve_main_piece.setViewPager(vp_reserve_main_piece, list);
        tab_reserve_main_piece.setCurrentTab(0);
    }

    private void initData() {
        // A fresh order with no child entries; updateOrder then shows the empty-cart state.
        myOrder = new MyOrderEntity();
        myOrder.mainModule = mainModuleDto;
        myOrder.childModuleList = new ArrayList<>();
        updateOrder();
    }

    private void initAction() {
        iv_reserve_main_shop.setOnClickListener(v -> {
            // Toggle: opens the cart detail when the sub-box is empty, otherwise removes whatever
            // it holds.
            if (mBox.getPieces().size() == 0) {
                mBox.add(new ShopCartDetailPiece(myOrder));
            } else {
                mBox.removeAllPieces();
            }
        });

        tv_reserve_main_next.setOnClickListener(v -> {
            // An empty order only shows a toast and stays on this screen.
            if(myOrder.getAllClothesCount() == 0){
                ToastUtil.showNormalToast(getContext(),"您还未选择衣物");
                return;
            }
            // Order creation opens in box 0; on Result.OK this screen removes itself, and any
            // other result leaves it open with the order intact.
            Boxes.getInstance().getBox(0).add(new CreateOrderPiece(myOrder,laundryConfigDto), (result, piece) -> {
                if (result == Result.OK) {
                    remove();
                }
            });
        });
    }

    private void updateOrder() {
        // A zero count shows the empty-cart icon, hides the badge and fixes the price text at
        // 0.00; otherwise the badge shows the count and the price comes from getAllMoney through
        // moneyFormat.
        if(myOrder.getAllClothesCount() == 0){
            iv_reserve_main_shop.setImageResource(R.mipmap.ic_shopcart_empty);
            tv_reserve_main_num.setVisibility(View.GONE);
            tv_reserve_main_money.setText("预估价格￥0.00");
        }else {
            iv_reserve_main_shop.setImageResource(R.mipmap.ic_shopcart_nonempty);
            tv_reserve_main_num.setVisibility(View.VISIBLE);
            tv_reserve_main_num.setText(myOrder.getAllClothesCount() + "");
            tv_reserve_main_money.setText("预估价格￥" + CommonUtil.moneyFormat(myOrder.getAllMoney()));
        }
    }

    @Override
    public void addClothesUpdate(ChildModuleDto childModuleDto, ClothesModuleDto clothesModuleDto) {
        // Looks up the order entry for the tapped child category by id; if several match, the last
        // one wins.
        MyOrderDetailEntity myOrderDetailEntity = null;
        for(MyOrderDetailEntity myOrderDetailEntity1 : myOrder.childModuleList){
            if(myOrderDetailEntity1.childModule.id == childModuleDto.id){
                myOrderDetailEntity = myOrderDetailEntity1;
            }
        }
        if(myOrderDetailEntity != null){
            ClothesModuleDto newClo = null;
            // Each item object is listed at most once per entry; repeated taps only raise its
            // selectedNum, which the list piece increments before this call.
            for(ClothesModuleDto clothesModuleDto1 : myOrderDetailEntity.clothesModuleList){
                if(clothesModuleDto1.id == clothesModuleDto.id){
                    newClo = clothesModuleDto1;
                }
            }
            if(newClo == null){
                myOrderDetailEntity.clothesModuleList.add(clothesModuleDto);
            }
        }else{
            // The first item from a category creates that category's entry holding the item.
            myOrderDetailEntity = new MyOrderDetailEntity();
            myOrderDetailEntity.childModule = childModuleDto;
            myOrderDetailEntity.clothesModuleList = new ArrayList<>();
            myOrderDetailEntity.clothesModuleList.add(clothesModuleDto);
            myOrder.childModuleList.add(myOrderDetailEntity);
        }
        updateOrder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppContext.chooseClothesInputPort.removeOutput(this);
        AppContext.orderChangeInputPort.removeOutput(this);
        AppContext.setPointClothesNumInputPort.removeOutput(this);
    }

    @Override
    public void addOrderUpdate(ClothesModuleDto clothesModuleDto) {
        updateOrder();
    }

    @Override
    public void subOrderUpdate(ClothesModuleDto clothesModuleDto) {
        updateOrder();
    }

    @Override
    public void clearOrderUpdate() {
        // Swaps in a new empty order and redraws the bar, then zeroes the counts of items on every
        // tab; the list pieces redraw their grids in their own clearOrderUpdate.
        initData();
        for (ClothesModuleDto clothesModuleDto : clothesModuleList) {
            clothesModuleDto.selectedNum = 0;
        }
    }

    @Override
    public void setClothesNum(int pieceIndex, int num) {
        // Skips the badge update while the tab strip is not yet bound.
        if(tab_reserve_main_piece != null){
            tab_reserve_main_piece.showMsg(pieceIndex,num);
        }
    }
}
