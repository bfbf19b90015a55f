/*
 * Builds the user's "mine" page. The page shows the logged-in user's name, organisation, face
 * photo and wallet balances, and routes taps either to other pieces or to web pages that need a
 * fresh token. onCreateView finds the views, wires the click listeners and builds the token use
 * case. Data loading waits for onShown, which calls initData after 300 ms unless a VPN connection
 * is in progress. initData sends separate requests for the face picture, the supplier user record
 * and the wallet, and each answer updates its own views. Balance and coupon taps set clickTag
 * before requesting a token, and the token callback reads that tag to pick the page to open.
 */
package com.belvovio.smart_logistics.main.child_piece.mine.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.gateway.HttpGetSupplierUserGateway;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.interactor.GetSupplierUserOutputPort;
import com.belvovio.smart_logistics.attendance_approve.get_supplieruser.interactor.GetSupplierUserUseCase;
import com.belvovio.smart_logistics.get_mkb_token.gateway.HttpGetMkbUserTokenGateway;
import com.belvovio.smart_logistics.get_mkb_token.interactor.GetMkbUserTokenUseCase;
import com.belvovio.smart_logistics.get_mkb_token.ui.GetMkbUserTokenPresenter;
import com.belvovio.smart_logistics.get_mkb_token.ui.GetMkbUserTokenView;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.main.child_piece.address.ui.AddressMainPiece;
import com.belvovio.smart_logistics.main.child_piece.mine.adapter.MineItemAdapter;
import com.belvovio.smart_logistics.main.child_piece.mine.model.MineItemModel;
import com.belvovio.smart_logistics.main.child_piece.myassets.ui.MyAssetsPiece;
import com.belvovio.smart_logistics.main.child_piece.qucik_function.QucikFunctionEditPiece;
import com.belvovio.smart_logistics.main.child_piece.setting.ui.SettingPiece;
import com.belvovio.smart_logistics.main.child_piece.userinfo.get_face_pic.dto.GetFacePicDto;
import com.belvovio.smart_logistics.main.child_piece.userinfo.get_face_pic.gateway.HttpGetFacePicGateway;
import com.belvovio.smart_logistics.main.child_piece.userinfo.get_face_pic.interactor.GetFacePicOutputPort;
import com.belvovio.smart_logistics.main.child_piece.userinfo.get_face_pic.interactor.GetFacePicResponse;
import com.belvovio.smart_logistics.main.child_piece.userinfo.get_face_pic.interactor.GetFacePicUseCase;
import com.belvovio.smart_logistics.main.child_piece.userinfo.ui.UserInfoPiece;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.SpUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_wallet.dto.WalletInfoDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_wallet.gateway.HttpGetWalletInfoGateway;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_wallet.interactor.GetWalletInfoOutputPort;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_wallet.interactor.GetWalletInfoUseCase;
import com.belvovio.smart_logistics.webview.DynamicWebViewPager;
import com.belvovio.smart_logistics.webview.WebViewFuction;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements GetMkbUserTokenView so that the presenter built in onCreateView can report token
 * results back through showLoading, hideLoading and the succeed and failed callbacks below.
 */
public class MinePiece extends GuiPiece implements GetMkbUserTokenView {


    /**
     * Avatar view. loadUserPic fills it with the pending face picture, the saved face picture or
     * the app logo.
     */
    private CircleImageView civ_mine_header;
    /**
     * Tip under the avatar, visible only while the fetched face picture has flowStatus 1.
     */
    private TextView tv_mine_header_tip;


    /**
     * The three amount views are filled only by the wallet callback, and tv_mine_faceauth is set
     * by loadUserPic from the saved face URL.
     */
    private TextView tv_mine_cash_amount, tv_mine_butie_amount, tv_mine_card_num, tv_mine_piece_username, tv_mine_piece_orgname, tv_mine_faceauth;
    private LinearLayout ll_mine_piece_myasset, ll_mine_piece_setting, ll_mine_piece_top, ll_mine_piece_user_info, ll_mine_piece_function, ll_mine_piece_address;
    private GetWalletInfoUseCase getWalletInfoUseCase;
    private RecyclerView mine_option_recycler;
    private MineItemAdapter mineItemAdapter;

    private GetMkbUserTokenUseCase getMkbUserTokenUseCase;
    /**
     * Stays null until the face-picture request succeeds, and it is never set when face upload is
     * disabled. While it is null, loadUserPic uses only the saved user info.
     */
    private GetFacePicDto facePicDto;
    private GetFacePicUseCase getFacePicUseCase;
    /**
     * Selects the web page that opens after a token arrives. Taps set it to 1, 2 or 3, and with
     * its initial 0, or any other value, a successful token opens nothing.
     */
    private int clickTag = 0;
    /**
     * Hidden in initView when the supplier code is 900037.
     */
    private RelativeLayout contentContainer;

    @Override
    public int layout() {
        return R.layout.mine_piece;
    }

    /**
     * initView must run before initListener, because the listeners attach to the fields that
     * initView assigns. The token request runs on the network executor, and its result comes back
     * on the UI executor through the presenter, which calls this piece.
     */
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initListener();
        getMkbUserTokenUseCase = new GetMkbUserTokenUseCase(
                new HttpGetMkbUserTokenGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetMkbUserTokenPresenter(this)
        );


    }

    private void initView() {

        tv_mine_piece_username = findViewById(R.id.tv_mine_piece_username);

        tv_mine_piece_orgname = findViewById(R.id.tv_mine_piece_orgname);

        ll_mine_piece_setting = findViewById(R.id.ll_mine_piece_setting);
        ll_mine_piece_top = findViewById(R.id.ll_mine_piece_top);
        // Tapping the header row opens the same UserInfoPiece as ll_mine_piece_user_info.
        ll_mine_piece_top.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new UserInfoPiece());
        });
        mine_option_recycler = findViewById(R.id.mine_option_recycler);

        ll_mine_piece_user_info = findViewById(R.id.ll_mine_piece_user_info);
        ll_mine_piece_function = findViewById(R.id.ll_mine_piece_function);
        ll_mine_piece_address = findViewById(R.id.ll_mine_piece_address);
        civ_mine_header = findViewById(R.id.civ_mine_header);
        tv_mine_header_tip = findViewById(R.id.tv_mine_header_tip);
        contentContainer = findViewById(R.id.content_container);
        tv_mine_butie_amount = findViewById(R.id.tv_mine_butie_amount);
        tv_mine_cash_amount = findViewById(R.id.tv_mine_cash_amount);
        tv_mine_card_num = findViewById(R.id.tv_mine_card_num);
        tv_mine_faceauth = findViewById(R.id.tv_mine_faceauth);

        ll_mine_piece_myasset = findViewById(R.id.ll_mine_piece_myasset);


        // The asset entry is made visible only when the permission list contains 67. Otherwise it
        // keeps the visibility set in the layout.
        List<Integer> permissionList = UserInfoUtil.getUserInfo(getContext()).getPermissionList();
        if (permissionList.contains(67)) {
            ll_mine_piece_myasset.setVisibility(View.VISIBLE);
        }

        // The same supplier code 900037 check appears again in initData, where it skips the wallet
        // request whose results would fill this hidden area.
        if (UserInfoUtil.getUserInfo(getContext()) != null) {
            if (900037 == UserInfoUtil.getUserInfo(getContext()).getSupplierCode()) {
                contentContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Runs on every onShown, so all three requests are sent again each time the page is shown, and
     * the views are rewritten when the answers arrive.
     */
    private void initData() {

        // Rebuilds the quick-entry list on each call, so the adapter is replaced every time the
        // page is shown.
        initDomesticServicesModule();

        // userInfoDto is captured here and reused by the supplier-user callback, which puts the
        // refreshed record into this same object before saving it.
        UserInfoDto userInfoDto = UserInfoUtil.getUserInfo(getContext());
        tv_mine_piece_username.setText(
                CommonUtil.formatEmptyString(userInfoDto.getZysSupplierUserVo().getUserName())
        );
        tv_mine_piece_orgname.setText(
                CommonUtil.formatEmptyString(userInfoDto.getZysSupplierUserVo().getOrgName())
        );
        // The stored flag faceUploadEnable defaults to false. When it is on, the avatar is drawn
        // only after the face-picture request answers; when it is off, the avatar is drawn at once
        // from saved user info.
        if (SpUtil.getInstace().getBoolean("faceUploadEnable", false)) {
            getFacePicUseCase = new GetFacePicUseCase(
                    new HttpGetFacePicGateway(),
                    new GetFacePicOutputPort() {
                        @Override
                        public void startRequesting() {

                        }

                        @Override
                        public void succeed(GetFacePicResponse response) {
                            //获取人脸图片成功
                            facePicDto = response.data;
                            // Draws the avatar again now that facePicDto holds the fetched status
                            // and picture path.
                            loadUserPic();

                        }

                        @Override
                        public void failed(String message) {
                            // A failed face-picture request leaves facePicDto null and the avatar
                            // unchanged, and shows the message in a toast.
                            ToastUtil.showNormalToast(getContext(), "获取人脸图片失败：" + message);
                        }
                    }
            );
            getFacePicUseCase.getFacePic();
        } else {
            loadUserPic();
        }
        // Fetches the current supplier user record. A null answer is ignored and failures are
        // silent, so the saved info stays as it was.
        new GetSupplierUserUseCase(
                new HttpGetSupplierUserGateway(),
                new GetSupplierUserOutputPort() {
                    @Override
                    public void startRequesting() {

                    }

                    @Override
                    public void succeed(UserInfoDto.ZysSupplierUserVoBean data) {

                        if (data != null) {

                            //数据赋值
                            userInfoDto.setZysSupplierUserVo(data);
                            // Saving comes before loadUserPic because loadUserPic reads the user
                            // info back from storage, so the new face URL only shows after the
                            // save.
                            UserInfoUtil.saveUserInfo(getContext(), userInfoDto);

                            loadUserPic();
                        }


                    }

                    @Override
                    public void failed(String message) {

                    }
                }
        ).getSupplierUser();




        //获取钱包信息
        getWalletInfoUseCase = new GetWalletInfoUseCase(
                new HttpGetWalletInfoGateway(),
                new GetWalletInfoOutputPort() {
                    @Override
                    public void startRequesting() {


                    }

                    @Override
                    public void succeed(WalletInfoDto data) {
                        // A null wallet answer leaves all three amount views as they were.
                        if (data != null) {
                            //计算现金可用余额
                            tv_mine_cash_amount.setText("￥" + CommonUtil.moneyFormat(data.cashBalance));
                            //计算补贴余额
                            double supplementAmount = data.supplementOneBalance + data.supplementTwoBalance + data.supplementThreeBalance + data.supplementFourBalance + data.supplementFiveBalance;
                            tv_mine_butie_amount.setText("￥" + CommonUtil.moneyFormat(supplementAmount));
                            //计算优惠钱包数量
                            tv_mine_card_num.setText(data.discountNum + "");

                        }
                    }

                    @Override
                    public void failed(String message) {
                        ToastUtil.showNormalToast(getContext(), "获取账户余额失败：" + message);
                        Logs.get().e("获取账户余额失败：" + message);
                    }
                }
        );
        // The wallet request is skipped only for supplier code 900037, matching the container
        // hidden in initView; when no user info is stored, the request still runs.
        if (UserInfoUtil.getUserInfo(getContext()) == null
                || 900037 != UserInfoUtil.getUserInfo(getContext()).getSupplierCode()) {
            getWalletInfoUseCase.getWalletInfo();
        }


    }

    /**
     * The auth label depends only on whether the saved face URL is empty. The avatar source is
     * chosen in three steps. First, a fetched picture with flowStatus 1 is shown with the tip.
     * Otherwise, the saved face URL is used, joined to the directory. If that URL is empty, the
     * app logo is used. For example, directory "img/" and face URL "a.jpg" load "img/a.jpg".
     */
    private void loadUserPic() {
        UserInfoDto userInfoDto = UserInfoUtil.getUserInfo(getContext());
        tv_mine_faceauth.setText(
                TextUtils.isEmpty(userInfoDto.getZysSupplierUserVo().getFaceImageUrl()) ? "未人脸认证" : "人脸认证"
        );
        if (facePicDto != null) {
            //审核中
            if (1 == facePicDto.flowStatus) {
                // The pending picture path is joined to the user's directory, just as the saved
                // face URL is.
                ImageLoader.load(civ_mine_header, userInfoDto.getDirectory() + facePicDto.userPic);
                tv_mine_header_tip.setVisibility(View.VISIBLE);
            }
            else {
                // Any flowStatus other than 1 hides the tip and falls back to the saved face
                // picture, the same as when no face data was fetched.
                tv_mine_header_tip.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(userInfoDto.getZysSupplierUserVo().getFaceImageUrl())) {
                    ImageLoader.load(civ_mine_header, userInfoDto.getDirectory() + userInfoDto.getZysSupplierUserVo().getFaceImageUrl());
                } else {
                    ImageLoader.load(civ_mine_header, R.mipmap.ic_logo);

                }

            }
        } else {
            //其它
            tv_mine_header_tip.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(userInfoDto.getZysSupplierUserVo().getFaceImageUrl())) {
                ImageLoader.load(civ_mine_header, userInfoDto.getDirectory() + userInfoDto.getZysSupplierUserVo().getFaceImageUrl());
            } else {
                ImageLoader.load(civ_mine_header, R.mipmap.ic_logo);

            }
        }
    }

    /**
     * Each row pushes a new piece onto box 0, so repeated taps stack repeated pieces.
     */
    private void initListener() {
        ll_mine_piece_user_info.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new UserInfoPiece());
        });
        ll_mine_piece_setting.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new SettingPiece());
        });


        ll_mine_piece_function.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new QucikFunctionEditPiece());
        });
        ll_mine_piece_address.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new AddressMainPiece(false, null));
        });
        ll_mine_piece_myasset.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new MyAssetsPiece());
        });

        // The balance and cash rows both use tag 1, so both open the account list page.
        findViewById(R.id.ll_acount_balance).setOnClickListener(v -> {
            clickTag = 1;
            getMkbUserTokenUseCase.getMkbUserToken();
        });
        findViewById(R.id.ll_acount_cash).setOnClickListener(v -> {
            clickTag = 1;
            getMkbUserTokenUseCase.getMkbUserToken();
        });
        // Tag 3 routes the token result to the coupon page.
        findViewById(R.id.ll_acount_coupon).setOnClickListener(v -> {
            clickTag = 3;
            getMkbUserTokenUseCase.getMkbUserToken();
        });

    }


    /**
     * 构建我的页面快捷入口列表（列表当前隐藏，仅放入充值项）
     */
    private void initDomesticServicesModule() {
        // Only the recharge item is added, so the adapter holds a single entry.
        List<MineItemModel> data = new ArrayList<>();


        // Opens a web page in box 0. Its app_back function closes the page, and tokenFail reports
        // an invalid login.
        MineItemModel dingdan = new MineItemModel("订单", R.mipmap.dingdan_icon, v -> {

                    Boxes.getInstance().getBox(0).add(new DynamicWebViewPager.Builder("https://apip.weatherdt.com/v2/h5.html?bg=1&md=02345&lc=auto&key=YOUR_WEATHERDT_KEY")
                            .webViewType("订单")
                            .function("app_back", new WebViewFuction() {
                                @Override
                                public void onFuctionCalled(DynamicWebViewPager view, String args) {
                                    view.remove();
                                }
                            })
                            .function("tokenFail", new WebViewFuction() {
                                @Override
                                public void onFuctionCalled(DynamicWebViewPager view, String args) {
                                    //token失效了
                                    AppContext.userTokenInvalidInputPort.loginInvalid();
                                }
                            })

                            .build());

                }
        );


        // Sets tag 1 and requests a token, so it leads to the same account page as the balance
        // rows.
        MineItemModel zhanghu = new MineItemModel("账户", R.mipmap.zhanghu_icon, v -> {

                    clickTag = 1;
                    getMkbUserTokenUseCase.getMkbUserToken();
                }
        );


        // Tag 2 routes the token result to the recharge page.
        MineItemModel chongzhi = new MineItemModel("充值", R.mipmap.chongzhi_icon, v -> {

                    clickTag = 2;
                    getMkbUserTokenUseCase.getMkbUserToken();


                }
        );


        MineItemModel jifen = new MineItemModel("积分", R.mipmap.jifen_icon, v -> {
                }
        );
        data.add(chongzhi);

        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mine_option_recycler.setLayoutManager(layoutManager);
        mine_option_recycler.setHasFixedSize(true);
        mineItemAdapter = new MineItemAdapter(getContext());
        mineItemAdapter.setData(data);
        mine_option_recycler.setAdapter(mineItemAdapter);

        mine_option_recycler.setVisibility(View.GONE);

    }


    /**
     * The new Handler binds to the looper of the current thread. The VPN flag is read when the
     * delayed task runs, not when it is posted. If a VPN connection is in progress at that moment,
     * no data loads until the page is shown again.
     */
    @Override
    public void onShown() {
        super.onShown();
        new Handler().postDelayed(() -> {
            if (!AppContext.isConnectingVPN) {
                initData();
            }
        }, 300);
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Shows the failure message in a long toast, and clickTag keeps its value for the next
     * attempt.
     */
    @Override
    public void getMkbUserTokenFailed(String message) {
        ToastCompat.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void getMkbUserTokenSucceed(String tokenDto) {

        // A "/" is added when the base URL lacks one, so the relative path joins cleanly; for
        // example "host" becomes "host/reserve/#/loading?..." rather than "hostreserve/...".
        String baseUrl = HttpTools.getInstance().getHttpTool().getBaseUrl();
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        // clickTag picks the routerAddress: 1 is accountList, 2 is recharge and 3 is coupon. Each
        // URL carries the supplier code, the new token, orderSource 55 and client APP.
        if (clickTag == 1) {
            // Account page. app_back removes the web pager, and tokenFail hands the invalid login
            // to AppContext.userTokenInvalidInputPort.
            Boxes.getInstance().getBox(0).add(new DynamicWebViewPager.Builder(baseUrl + "reserve/#/loading?supplierCode=" +
                    UserInfoUtil.getUserInfo(getContext()).getSupplierCode() + "&mkbToken=" + tokenDto +
                    "&orderSource=55&client=APP&routerAddress=accountList")
                    .webViewType("账户")
                    .function("app_back", new WebViewFuction() {
                        @Override
                        public void onFuctionCalled(DynamicWebViewPager view, String args) {
                            view.remove();
                        }
                    })
                    .function("tokenFail", new WebViewFuction() {
                        @Override
                        public void onFuctionCalled(DynamicWebViewPager view, String args) {
                            //token失效了
                            AppContext.userTokenInvalidInputPort.loginInvalid();
                        }
                    })
                    .build());
        } else if (clickTag == 2) {
            // Recharge page, with the same app_back and tokenFail handlers as the account page.
            Boxes.getInstance().getBox(0).add(new DynamicWebViewPager.Builder(baseUrl + "reserve/#/loading?supplierCode=" +
                    UserInfoUtil.getUserInfo(getContext()).getSupplierCode() + "&mkbToken=" + tokenDto +
                    "&orderSource=55&client=APP&routerAddress=recharge")
                    .webViewType("充值")
                    .function("app_back", new WebViewFuction() {
                        @Override
                        public void onFuctionCalled(DynamicWebViewPager view, String args) {
                            view.remove();
                        }
                    })
                    .function("tokenFail", new WebViewFuction() {
                        @Override
                        public void onFuctionCalled(DynamicWebViewPager view, String args) {
                            //token失效了
                            AppContext.userTokenInvalidInputPort.loginInvalid();
                        }
                    })

                    .build());
        } else if (clickTag == 3) {
            // Coupon page, built the same way with a different routerAddress and title.
            Boxes.getInstance().getBox(0).add(new DynamicWebViewPager.Builder(baseUrl + "reserve/#/loading?supplierCode=" +
                    UserInfoUtil.getUserInfo(getContext()).getSupplierCode() + "&mkbToken=" + tokenDto +
                    "&orderSource=55&client=APP&routerAddress=coupon")
                    .webViewType("优惠券")
                    .function("app_back", new WebViewFuction() {
                        @Override
                        public void onFuctionCalled(DynamicWebViewPager view, String args) {
                            view.remove();
                        }
                    })
                    .function("tokenFail", new WebViewFuction() {
                        @Override
                        public void onFuctionCalled(DynamicWebViewPager view, String args) {
                            //token失效了
                            AppContext.userTokenInvalidInputPort.loginInvalid();
                        }
                    })

                    .build());
        }

    }

}
