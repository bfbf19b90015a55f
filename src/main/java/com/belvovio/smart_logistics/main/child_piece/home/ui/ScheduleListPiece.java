/*
 * Full-screen page that shows one of two card lists, today's or tomorrow's, both passed in at
 * construction, and switches between them with two header tabs. The field type picks the list, and
 * dealData copies that list for the adapter. The same call is repeated on each item click, so the
 * tapped position maps back to the card on screen. Clicking a card opens a detail page in box 0
 * chosen by the card's type, except type 1, which first asks GetMkbUserTokenUseCase for a token.
 * The presenter reports back through the GetMkbUserTokenView callbacks, and on success a web page
 * carrying that token is opened.
 */
package com.belvovio.smart_logistics.main.child_piece.home.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.cardadapter.dto.CardInfoDto;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.get_mkb_token.gateway.HttpGetMkbUserTokenGateway;
import com.belvovio.smart_logistics.get_mkb_token.interactor.GetMkbUserTokenUseCase;
import com.belvovio.smart_logistics.get_mkb_token.ui.GetMkbUserTokenPresenter;
import com.belvovio.smart_logistics.get_mkb_token.ui.GetMkbUserTokenView;
import com.belvovio.smart_logistics.main.child_piece.home.adapter.ScheduleAdapter;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.ui.MyMeetingDetailsPiece;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.ui.RepairWorkorderDetailPiece;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.webview.DynamicWebViewPager;
import com.belvovio.smart_logistics.webview.WebViewFuction;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.List;

public class ScheduleListPiece extends GuiPiece implements GetMkbUserTokenView {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private RecyclerView recyclerView;
    private ScheduleAdapter adapter;
    /**
     * Selected tab: 0 shows todayList and any other value shows tomorrowList. It starts at 0 to
     * match the adapter's initial data.
     */
    private int type = 0;
    private View line_today;
    private View line_tomorrow;
    /**
     * Built at the end of onCreateView; item clicks only arrive after that, so the type 1 branch
     * finds it set.
     */
    private GetMkbUserTokenUseCase getMkbUserTokenUseCase;

    private List<CardInfoDto> todayList;
    private List<CardInfoDto> tomorrowList;

    /**
     * Both lists are kept by reference and must be non-null, since dealData calls addAll on them.
     */
    public ScheduleListPiece(List<CardInfoDto> todayList, List<CardInfoDto> tomorrowList) {
        this.todayList = todayList;
        this.tomorrowList = tomorrowList;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        // Sizes the top spacer to the status bar height so the header sits below the status bar.
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener((View.OnClickListener) v -> remove());
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("我的日程");

        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener((View.OnClickListener) v -> AppContext.userTokenInvalidInputPort.goHome());

        recyclerView = (RecyclerView) findViewById(R.id.schedule_list_recyclerview);
        // The initial data is today's list because type starts at 0.
        adapter = new ScheduleAdapter(getContext(), dealData());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Rebuilds the list for the current tab, the same content last given to the
                // adapter, so position indexes the card the user tapped.
                List<CardInfoDto> cardInfoDtos = dealData();
                CardInfoDto itemInfo = cardInfoDtos.get(position);
                // Types other than 1, 2, 3 and 5 are ignored. Type 1 opens nothing directly; its
                // page is added later by getMkbUserTokenSucceed.
                if (itemInfo.type == 1) {
                    getMkbUserTokenUseCase.getMkbUserToken();
                } else if (itemInfo.type == 2) {
                    Boxes.getInstance().getBox(0).add(new MyMeetingDetailsPiece("" + itemInfo.cardAttendVo.getRoomRecordDetailId()));
                } else if (itemInfo.type == 3) {
                    Boxes.getInstance().getBox(0).add(new RepairWorkorderDetailPiece(itemInfo.cardRepairVo.orderId));
                } else if (itemInfo.type == 5) {
                    Boxes.getInstance().getBox(0).add(new AssetLossReasonPiece(itemInfo.cardWriteAssetLossVo));
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        line_today = findViewById(R.id.view_line_today);
        line_tomorrow = findViewById(R.id.view_line_tomorrow);

        findViewById(R.id.ll_top_today).setOnClickListener(view -> topItemClick(0));
        findViewById(R.id.ll_top_tomorrow).setOnClickListener(view -> topItemClick(1));

        getMkbUserTokenUseCase = new GetMkbUserTokenUseCase(
                new HttpGetMkbUserTokenGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetMkbUserTokenPresenter(this)
        );
    }

    /**
     * Returns a fresh copy on each call, so the adapter is only ever handed a copy and never
     * todayList or tomorrowList themselves.
     */
    private List<CardInfoDto> dealData() {
        List<CardInfoDto> result = new ArrayList<>();
        if (type == 0) {
            result.addAll(todayList);
        } else {
            result.addAll(tomorrowList);
        }
        return result;
    }

    private void topItemClick(int itemType) {
        // Tapping the tab already shown does nothing, which avoids a needless reload of the list.
        if (type == itemType) return;
        this.type = itemType;
        // Only the selected tab's underline is visible. INVISIBLE keeps the other line's space, so
        // the header layout does not shift.
        line_today.setVisibility(itemType == 0 ? View.VISIBLE : View.INVISIBLE);
        line_tomorrow.setVisibility(itemType == 0 ? View.INVISIBLE : View.VISIBLE);
        // Example: tapping the tomorrow tab sets type to 1, so the adapter receives a copy of
        // tomorrowList and redraws.
        adapter.setList(dealData());
        adapter.notifyDataSetChanged();
    }

    @Override
    public int layout() {
        return R.layout.schedule_list_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getMkbUserTokenFailed(String msg) {
        // Shows the token request's failure message as a long toast; the loading callbacks above
        // do nothing.
        ToastCompat.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void getMkbUserTokenSucceed(String token) {
        String url = HttpTools.getInstance().getHttpTool().getBaseUrl();
        // Ensures a slash before the relative path: a base URL ending in "/api" becomes "/api/"
        // before "reserve/#/loading" is appended, while one already ending in "/" is left as is.
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        // The query carries the user's supplier code from UserInfoUtil and the fetched token, and
        // the page is pushed onto box 0 like the detail pages.
        Boxes.getInstance().getBox(0).add(
                new DynamicWebViewPager.Builder(url + "reserve/#/loading?supplierCode=" + UserInfoUtil.getUserInfo(getContext()).getSupplierCode()
                        + "&mkbToken=" + token
                        + "&orderSource=55"
                        + "&client=APP")
                        .webViewType("订餐")
                        .function("app_back", new WebViewFuction() {
                            @Override
                            public void onFuctionCalled(DynamicWebViewPager webViewFragment, String functionArguments) {
                                // The page-side call "app_back" closes this web page.
                                webViewFragment.remove();
                            }
                        })
                        .function("tokenFail", new WebViewFuction() {
                            @Override
                            public void onFuctionCalled(DynamicWebViewPager webViewFragment, String functionArguments) {
                                // The page-side call "tokenFail" hands off to the app-wide
                                // login-invalid handling.
                                AppContext.userTokenInvalidInputPort.loginInvalid();
                            }
                        })
                        .build()
        );
    }
}
