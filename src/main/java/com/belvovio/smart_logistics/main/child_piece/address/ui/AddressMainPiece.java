/*
 * Shows the user's saved addresses in a swipeable list and lets them add, edit and delete them; in
 * select mode it also lets them mark one address and return it. onCreateView runs initView,
 * initData and initAction in that order, and initData starts the first list load at once.
 * Successful adds, edits and deletes, and each pull-to-refresh, reload through the same
 * getAddressListUseCase, whose succeed callback rebuilds addressList and selectedAddress. Both use
 * cases share one loadingDialog field. In select mode the confirm header button closes the piece
 * with Result.OK and the current selectedAddress.
 */
package com.belvovio.smart_logistics.main.child_piece.address.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.main.child_piece.address.adapter.AddressAdapter;
import com.belvovio.smart_logistics.main.child_piece.address.dto.AddressDto;
import com.belvovio.smart_logistics.main.child_piece.address.gateway.HttpDelAddressGateway;
import com.belvovio.smart_logistics.main.child_piece.address.gateway.HttpGetAddressListGateway;
import com.belvovio.smart_logistics.main.child_piece.address.interactor.DelAddressOutputPort;
import com.belvovio.smart_logistics.main.child_piece.address.interactor.DelAddressUseCase;
import com.belvovio.smart_logistics.main.child_piece.address.interactor.GetAddressListOutputPort;
import com.belvovio.smart_logistics.main.child_piece.address.interactor.GetAddressListUseCase;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.CommonEmptyView;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.SpaceItemDecoration;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.List;

public class AddressMainPiece extends GuiPiece {

    private LinearLayout ll_address_main_norecord;
    private SmartRefreshLayout srl_address_main;
    private SwipeRecyclerView rv_address_main;
    private TextView tv_address_main_add;

    private AddressAdapter adapter;
    private RelativeLayout layout_header_back;
    private ImageView layout_header_home;
    private TextView layout_header_title;
    private TextView layout_header_textbtn;

    /**
     * Both use cases write this field. Each startRequesting replaces it with a new dialog, and
     * each callback removes whichever dialog was stored last.
     */
    private LoadingDialog loadingDialog;

    private GetAddressListUseCase getAddressListUseCase;
    private DelAddressUseCase delAddressUseCase;

    /**
     * When true, the header shows the confirm button instead of home, and the adapter is built in
     * select mode.
     */
    private boolean isSelect = false;
    /**
     * Starts as the caller's choice. Each successful load replaces it with the matching row, the
     * first row, or null, and the confirm button returns it.
     */
    private AddressDto selectedAddress;
    /**
     * Holds the rows last passed to the adapter. Item clicks toggle isSelected on these objects
     * directly.
     */
    private List<AddressDto> addressList = new ArrayList<>();

    public AddressMainPiece(boolean isSelect, AddressDto selectedAddress) {
        this.isSelect = isSelect;
        this.selectedAddress = selectedAddress;
    }

    @Override
    public int layout() {
        return R.layout.address_main_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // initAction must run after initView because it registers listeners on the adapter and
        // header button that initView creates. Its lambdas use the use cases only when triggered,
        // and initData has built them by then.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        // The spacer view is resized to the status bar height so the header starts below the
        // status bar.
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        layout_header_back = findViewById(R.id.layout_header_back);
        // Closes the piece without a result, so a caller in select mode gets no address back.
        layout_header_back.setOnClickListener(view -> remove());

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("常用地址");

        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(view -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        layout_header_textbtn = findViewById(R.id.layout_header_textbtn);
        layout_header_textbtn.setText("确定");

        // Select mode swaps the home icon for the confirm text button; exactly one of the two is
        // visible.
        layout_header_home.setVisibility(isSelect ? View.GONE : View.VISIBLE);
        layout_header_textbtn.setVisibility(isSelect ? View.VISIBLE : View.GONE);

        srl_address_main = findViewById(R.id.srl_address_main);
        rv_address_main = findViewById(R.id.rv_address_main);
        tv_address_main_add = findViewById(R.id.tv_address_main_add);
        ll_address_main_norecord = findViewById(R.id.ll_address_main_norecord);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_address_main.setLayoutManager(manager);
        rv_address_main.setHasFixedSize(true);

        int verticalSpace = getContext().getResources().getDimensionPixelSize(R.dimen.dp_8);
        rv_address_main.addItemDecoration(new SpaceItemDecoration(verticalSpace));

        // Every row gets one delete item in its right-hand swipe menu, whatever its view type. No
        // left menu is built.
        rv_address_main.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                int width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_60);
                int height = ViewGroup.LayoutParams.MATCH_PARENT;

                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                        .setBackground(R.color.occupyTime)
                        .setImage(R.mipmap.ic_delete)
                        .setWidth(width)
                        .setHeight(height);

                rightMenu.addMenuItem(deleteItem);
            }
        });

        rv_address_main.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // The menu is closed first so the row slides back before the confirmation dialog
                // appears.
                menuBridge.closeMenu();

                int direction = menuBridge.getDirection();
                int menuPosition = menuBridge.getPosition();

                // Only the right menu exists, so this branch handles the delete item.
                if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                    ConfirmPiece confirmPiece = new ConfirmPiece("确定删除该地址吗？");
                    Boxes.getInstance().getBox(0).add(confirmPiece, (result, piece) -> {
                        if (result == Result.OK) {
                            // The swiped position is kept and resolved only after the user
                            // confirms. The row is then read from the adapter's data and its id is
                            // sent to the delete use case.
                            delAddressUseCase.delAddress(adapter.getData().get(adapterPosition).zysSupplierUserAddressId);
                        }
                    });
                }
            }
        });

        adapter = new AddressAdapter(new ArrayList<>(), isSelect);
        // A CommonEmptyView is added as a footer below the rows.
        adapter.addFooterView(new CommonEmptyView(getContext()));
        rv_address_main.setAdapter(adapter);

        // Only pull-to-refresh is used; the list is loaded in one request, with no paging.
        srl_address_main.setEnableAutoLoadMore(false);
        srl_address_main.setEnableLoadMore(false);
    }

    private void initData() {
        getAddressListUseCase = new GetAddressListUseCase(new HttpGetAddressListGateway(),
                new GetAddressListOutputPort() {
                    @Override
                    public void startRequesting() {
                        loadingDialog = new LoadingDialog("正在加载常用地址");
                        Boxes.getInstance().getBox(0).add(loadingDialog);
                    }

                    @Override
                    public void succeed(List<AddressDto> list) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        // A null or empty result hides the list and shows the no-record layout. It
                        // also drops any selection, so confirming then returns null.
                        if (list != null && list.size() > 0) {
                            // Move the default address to the top of the list
                            for (AddressDto dto : list) {
                                if (dto.defaultAddressEnable) {
                                    // The loop breaks right after changing the list, because
                                    // continuing a for-each over a modified ArrayList would throw
                                    // ConcurrentModificationException. For example, [A, B,
                                    // C(default)] becomes [C, A, B]. Only the first default found
                                    // is moved.
                                    list.remove(dto);
                                    list.add(0, dto);
                                    break;
                                }
                            }
                            addressList.clear();
                            addressList.addAll(list);
                            // On reloads after add, edit or delete, the earlier choice is kept by
                            // matching its id. If that address no longer exists, no row is marked
                            // and the choice is cleared.
                            if (selectedAddress != null) {
                                AddressDto matched = null;
                                for (AddressDto dto : addressList) {
                                    if (dto.zysSupplierUserAddressId == selectedAddress.zysSupplierUserAddressId) {
                                        dto.isSelected = true;
                                        matched = dto;
                                        break;
                                    }
                                }
                                selectedAddress = matched;
                            } else {
                                // With no earlier choice, the first row is marked. After the move
                                // above, that row is the default address if one exists.
                                addressList.get(0).isSelected = true;
                                selectedAddress = addressList.get(0);
                            }
                            srl_address_main.setVisibility(View.VISIBLE);
                            ll_address_main_norecord.setVisibility(View.GONE);
                            adapter.setList(addressList);
                        } else {
                            selectedAddress = null;
                            srl_address_main.setVisibility(View.GONE);
                            ll_address_main_norecord.setVisibility(View.VISIBLE);
                        }
                        // This ends the refresh indicator in every success case, including the
                        // first automatic load.
                        srl_address_main.finishRefresh(true);
                    }

                    @Override
                    public void failed(String message) {
                        if (loadingDialog != null) {
                            loadingDialog.remove();
                        }
                        ToastUtil.showNormalToast(getContext(), "请求常用地址失败：" + message);
                        Logs.get().e("请求常用地址失败：" + message);
                        // On failure the previous rows, visibility and selection are left as they
                        // were.
                        srl_address_main.finishRefresh();
                    }
                });
        // The first load starts here, while the screen is being built, so the loading dialog
        // appears straight away.
        getAddressListUseCase.getAddressList();

        delAddressUseCase = new DelAddressUseCase(new HttpDelAddressGateway(), new DelAddressOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交删除");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showSmallToast(getContext(), "删除成功");
                // After a delete the list reloads. If the deleted row was the selected one, the id
                // match finds nothing and the selection becomes null.
                getAddressListUseCase.getAddressList();
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "删除常用地址失败：" + message);
                Logs.get().e("删除常用地址失败：" + message);
            }
        });
    }

    private void initAction() {
        tv_address_main_add.setOnClickListener(view -> {
            // A new address starts from an empty AddressDto. The list reloads only if the add
            // piece closes with Result.OK.
            AddEditAddressPiece addEditAddressPiece = new AddEditAddressPiece(true, new AddressDto());
            Boxes.getInstance().getBox(0).add(addEditAddressPiece, (result, piece) -> {
                if (result == Result.OK) {
                    getAddressListUseCase.getAddressList();
                }
            });
        });

        adapter.setOnEditClickListener(position -> {
            // The edit piece gets the row object itself from the adapter's data. After a Result.OK
            // the whole list is fetched again rather than patched.
            AddEditAddressPiece addEditAddressPiece = new AddEditAddressPiece(false, adapter.getData().get(position));
            Boxes.getInstance().getBox(0).add(addEditAddressPiece, (result, piece) -> {
                if (result == Result.OK) {
                    getAddressListUseCase.getAddressList();
                }
            });
        });

        srl_address_main.setOnRefreshListener(refreshLayout -> getAddressListUseCase.getAddressList());

        layout_header_textbtn.setOnClickListener(view -> {
            // selectedAddress can be null here if no row is marked or the list is empty, so the
            // caller must handle a null result.
            remove(Result.OK, selectedAddress);
        });

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Clicking a row toggles it and clears every other row. For example, with rows
            // [A(selected), B], clicking B gives [A, B(selected)], and clicking B again gives no
            // selection and a null selectedAddress.
            boolean currentSelected = addressList.get(position).isSelected;
            for (AddressDto dto : addressList) {
                dto.isSelected = false;
            }
            addressList.get(position).isSelected = !currentSelected;
            // Every row is redrawn, because the row that was marked before could be anywhere in
            // the list.
            adapter1.notifyDataSetChanged();
            if (currentSelected) {
                selectedAddress = null;
            } else {
                selectedAddress = addressList.get(position);
            }
        });
    }
}
