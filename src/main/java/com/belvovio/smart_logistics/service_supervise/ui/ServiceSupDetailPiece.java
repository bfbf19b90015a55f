/*
 * Loads one service-supervision record by its id, shows it, and lets users whose permission list
 * contains 127 post replies to it. onCreateView finds the views first, then initData builds the
 * fetch and reply use cases and starts the fetch, then initAction attaches the click handlers. A
 * successful fetch stores the DTO and calls bindData to fill the screen. A successful reply
 * fetches the record again, clears the input and sets needRefresh, so closing the screen then
 * reports Result.OK. Both use cases share one loadingDialog field.
 */
package com.belvovio.smart_logistics.service_supervise.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.ui.ShowRepairImgPiece;
import com.belvovio.smart_logistics.service_supervise.adapter.ServiceSupListImgAdapter;
import com.belvovio.smart_logistics.service_supervise.add_servicesup_reply.gateway.HttpAddServiceSupReplyGateway;
import com.belvovio.smart_logistics.service_supervise.add_servicesup_reply.interactor.AddServiceSupReplyOutputPort;
import com.belvovio.smart_logistics.service_supervise.add_servicesup_reply.interactor.AddServiceSupReplyUseCase;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_detail.gateway.HttpGetServiceSupDetailGateway;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_detail.interactor.GetServiceSupDetailOutputPort;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_detail.interactor.GetServiceSupDetailUseCase;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_list.dto.ServiceSupReplyDto;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_list.dto.ServiceSuperviseDto;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.widget.CustomEditView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ServiceSupDetailPiece extends GuiPiece {
    private int serviceSupId;
    /**
     * Becomes true only after a reply is submitted successfully; back() and the header back button
     * read it to decide whether to close with Result.OK.
     */
    private boolean needRefresh;
    /**
     * True when the user's permission list contains 127; it decides whether the reply input and
     * submit button are shown.
     */
    private boolean isAdmin;
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    /**
     * Each startRequesting replaces this reference, and the success and failure callbacks remove
     * whichever dialog was created last.
     */
    private LoadingDialog loadingDialog;
    private GetServiceSupDetailUseCase getServiceSupDetailUseCase;
    private AddServiceSupReplyUseCase addServiceSupReplyUseCase;
    /**
     * Null until the first non-null fetch result arrives; bindData reads it without a null check,
     * so it is only called right after this is assigned.
     */
    private ServiceSuperviseDto mServiceSuperviseDto;
    private ConstraintLayout cl_servicesup_detail_userinfo;
    private CircleImageView civ_servicesup_detail_userheader;
    private TextView tv_servicesup_detail_username;
    private TextView tv_servicesup_detail_user_likeusername;
    private TextView tv_servicesup_detail_user_servicetypename;
    private TextView tv_servicesup_detail_userorgname;
    private ConstraintLayout cl_servicesup_detail_areainfo;
    private TextView tv_servicesup_detail_areaname;
    private TextView tv_servicesup_detail_area_likeusername;
    private TextView tv_servicesup_detail_area_servicetypename;
    private TextView tv_servicesup_detail_areaorgname;
    private TextView tv_servicesup_detail_zerenuser;
    private TextView tv_servicesup_detail_reasontitle;
    private ImageView iv_servicesup_detail_reasonimg;
    private TextView tv_servicesup_detail_reasonname;
    private TextView tv_servicesup_detail_destitle;
    private TextView tv_servicesup_detail_des;
    private RecyclerView rv_servicesup_detail_img;
    private TextView tv_servicesup_detail_reply;
    private LinearLayout ll_servicesup_detail_reply;
    private CustomEditView et_servicesup_detail_replycontent;
    private TextView tv_servicesup_detail_submit;
    private ServiceSupListImgAdapter adapter;

    /**
     * Only stores the id; no request is sent until onCreateView runs initData.
     */
    public ServiceSupDetailPiece(int serviceSupId) {
        this.serviceSupId = serviceSupId;
    }

    @Override
    public int layout() {
        return R.layout.servicesup_detail_piece;
    }

    @Override
    public boolean back() {
        if (needRefresh) {
            remove(Result.OK);
        }
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // initView must run before initData, because the fetch callbacks and bindData write into
        // the views it looks up; initAction needs the adapter and submit view that initView
        // creates.
        super.onCreateView(parent, context);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        // Sizes the top spacer view to the status bar height reported by DensityUtils.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = ((RelativeLayout) findViewById(R.id.layout_header_back));
        // Uses the same needRefresh rule as back(), but closes with a plain remove() when no reply
        // was submitted.
        layout_header_back.setOnClickListener(v -> {
            if (needRefresh) {
                remove(Result.OK);
            } else {
                remove();
            }
        });
        layout_header_title = ((TextView) findViewById(R.id.layout_header_title));
        layout_header_title.setText("服务监督详情");

        layout_header_home = ((ImageView) findViewById(R.id.layout_header_home));
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        isAdmin = UserInfoUtil.getUserInfo(getContext()).getPermissionList().contains(127);
        //用户信息层
        cl_servicesup_detail_userinfo = findViewById(R.id.cl_servicesup_detail_userinfo);
        civ_servicesup_detail_userheader = findViewById(R.id.civ_servicesup_detail_userheader);
        tv_servicesup_detail_username = findViewById(R.id.tv_servicesup_detail_username);
        tv_servicesup_detail_user_likeusername = findViewById(R.id.tv_servicesup_detail_user_likeusername);
        tv_servicesup_detail_user_servicetypename = findViewById(R.id.tv_servicesup_detail_user_servicetypename);
        tv_servicesup_detail_userorgname = findViewById(R.id.tv_servicesup_detail_userorgname);

        //区域信息层
        cl_servicesup_detail_areainfo = findViewById(R.id.cl_servicesup_detail_areainfo);
        tv_servicesup_detail_areaname = findViewById(R.id.tv_servicesup_detail_areaname);
        tv_servicesup_detail_area_likeusername = findViewById(R.id.tv_servicesup_detail_area_likeusername);
        tv_servicesup_detail_area_servicetypename = findViewById(R.id.tv_servicesup_detail_area_servicetypename);
        tv_servicesup_detail_areaorgname = findViewById(R.id.tv_servicesup_detail_areaorgname);
        tv_servicesup_detail_zerenuser = findViewById(R.id.tv_servicesup_detail_zerenuser);
        //点赞或建议的模板层
        tv_servicesup_detail_reasontitle = findViewById(R.id.tv_servicesup_detail_reasontitle);
        iv_servicesup_detail_reasonimg = findViewById(R.id.iv_servicesup_detail_reasonimg);
        tv_servicesup_detail_reasonname = findViewById(R.id.tv_servicesup_detail_reasonname);
        //点赞或建议的描述层
        tv_servicesup_detail_destitle = findViewById(R.id.tv_servicesup_detail_destitle);
        tv_servicesup_detail_des = findViewById(R.id.tv_servicesup_detail_des);
        //点赞或建议的 现场图片层
        rv_servicesup_detail_img = findViewById(R.id.rv_servicesup_detail_img);
        //回复层
        tv_servicesup_detail_reply = findViewById(R.id.tv_servicesup_detail_reply);
        ll_servicesup_detail_reply = findViewById(R.id.ll_servicesup_detail_reply);
        et_servicesup_detail_replycontent = findViewById(R.id.et_servicesup_detail_replycontent);
        tv_servicesup_detail_submit = findViewById(R.id.tv_servicesup_detail_submit);


        // A three-column grid with vertical scrolling turned off, so the image grid does not
        // scroll separately from the page.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_servicesup_detail_img.setLayoutManager(gridLayoutManager);
        // Starts with an empty list; bindData hands the record's images to it through setList.
        adapter = new ServiceSupListImgAdapter(new ArrayList<>());
        rv_servicesup_detail_img.setAdapter(adapter);

        // The reply input block and the submit button are shown or hidden together, both from
        // isAdmin.
        ll_servicesup_detail_reply.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        tv_servicesup_detail_submit.setVisibility(!isAdmin ? View.GONE : View.VISIBLE);
    }

    private void initData() {
        getServiceSupDetailUseCase = new GetServiceSupDetailUseCase(new HttpGetServiceSupDetailGateway(), new GetServiceSupDetailOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在获取数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(ServiceSuperviseDto serviceSuperviseDto) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // A null result only removes the dialog and leaves the screen as it was.
                if (serviceSuperviseDto != null) {
                    mServiceSuperviseDto = serviceSuperviseDto;
                    bindData();
                }
            }

            @Override
            public void failed(String error) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "获取服务监督数据失败：" + error);
            }
        });
        // The first fetch runs once at creation; later fetches happen only after a successful
        // reply.
        getServiceSupDetailUseCase.getServiceSupDetail(serviceSupId);

        addServiceSupReplyUseCase = new AddServiceSupReplyUseCase(new HttpAddServiceSupReplyGateway(), new AddServiceSupReplyOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在提交数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // Fetches again so that the new reply appears in the reply text, then empties the
                // input and marks the screen as changed for its caller.
                getServiceSupDetailUseCase.getServiceSupDetail(serviceSupId);
                et_servicesup_detail_replycontent.setContentText("");
                needRefresh = true;
            }

            @Override
            public void failed(String error) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "提交回复数据失败：" + error);
            }
        });
    }

    private void initAction() {
        tv_servicesup_detail_submit.setOnClickListener(v -> {
            // TextUtils.isEmpty rejects null or empty text, but content made only of spaces is
            // still sent.
            if (TextUtils.isEmpty(et_servicesup_detail_replycontent.getContentText())) {
                ToastUtil.showNormalToast(getContext(), "请输入回复内容");
                return;
            }
            addServiceSupReplyUseCase.addServiceSupReply(serviceSupId, et_servicesup_detail_replycontent.getContentText());
        });
        // Opens the tapped image in a new piece on box 0; the full path is AppContext.directory
        // followed by the image's imgUrl.
        adapter.setOnItemClickListener((adapter1, view, position) ->
                Boxes.getInstance()
                        .getBox(0)
                        .add(new ShowRepairImgPiece(AppContext.directory + adapter.getItem(position).imgUrl)));


    }

    private void bindData() {
        // A businessType of 1 fills and shows the person block, and 2 fills and shows the area
        // block. Any other value shows neither, and this method never hides a block again.
        if (mServiceSuperviseDto.businessType == 1) {//人员点赞或建议
            cl_servicesup_detail_userinfo.setVisibility(View.VISIBLE);
            // The face image is loaded only when its URL is not empty; otherwise the view keeps
            // whatever it showed before.
            if (!TextUtils.isEmpty(mServiceSuperviseDto.faceImageUrl)) {
                ImageLoader.load(civ_servicesup_detail_userheader, AppContext.directory + mServiceSuperviseDto.faceImageUrl);
            }

            tv_servicesup_detail_username.setText(mServiceSuperviseDto.businessName);
            // When anonymityEnable is true, the creator's name is replaced by the anonymous-user
            // label.
            tv_servicesup_detail_user_likeusername.setText(!mServiceSuperviseDto.anonymityEnable ?
                    mServiceSuperviseDto.createUserName : "匿名用户");
            // A configType of 1 selects the praise label and any other value selects the
            // suggestion label; the reason title and description title follow the same rule.
            tv_servicesup_detail_user_servicetypename.setText(mServiceSuperviseDto.configType == 1 ? "点赞" : "建议");
            tv_servicesup_detail_userorgname.setText("部门：" + mServiceSuperviseDto.dutyOrgName);
        } else if (mServiceSuperviseDto.businessType == 2) {
            cl_servicesup_detail_areainfo.setVisibility(View.VISIBLE);
            tv_servicesup_detail_areaname.setText(mServiceSuperviseDto.businessName);
            tv_servicesup_detail_area_likeusername.setText(!mServiceSuperviseDto.anonymityEnable ?
                    mServiceSuperviseDto.createUserName : "匿名用户");
            tv_servicesup_detail_area_servicetypename.setText(mServiceSuperviseDto.configType == 1 ? "点赞" : "建议");
            tv_servicesup_detail_areaorgname.setText("责任部门：" + mServiceSuperviseDto.dutyOrgName);
            tv_servicesup_detail_zerenuser.setText("责任人：" + mServiceSuperviseDto.dutyUserName);
        }
        tv_servicesup_detail_reasontitle.setText(mServiceSuperviseDto.configType == 1 ? "点赞原因" : "建议原因");
        // The reason image is loaded with no empty check, unlike the face image above.
        ImageLoader.load(iv_servicesup_detail_reasonimg, AppContext.directory + mServiceSuperviseDto.configImgUrl);

        tv_servicesup_detail_reasonname.setText(mServiceSuperviseDto.configName);

        tv_servicesup_detail_destitle.setText(mServiceSuperviseDto.configType == 1 ? "点赞描述" : "建议描述");
        tv_servicesup_detail_des.setText(mServiceSuperviseDto.superviseContent);
        // The grid is shown only for a non-null, non-empty image list. Otherwise it is hidden, and
        // the adapter keeps the list it had before.
        if (mServiceSuperviseDto.imgVoList != null && mServiceSuperviseDto.imgVoList.size() > 0) {
            rv_servicesup_detail_img.setVisibility(View.VISIBLE);
            adapter.setList(mServiceSuperviseDto.imgVoList);
        } else {
            rv_servicesup_detail_img.setVisibility(View.GONE);
        }

        if (mServiceSuperviseDto.replyVoList != null && mServiceSuperviseDto.replyVoList.size() > 0) {
            // Each reply is appended as name, the reply label, the content and a newline. For
            // replies from A ("hi") and B ("ok") this builds "A回复：hi\nB回复：ok\n", and the substring
            // at the last "\n" cuts only that final newline. This still holds when a reply's
            // content contains its own newlines.
            String s = "";
            for (ServiceSupReplyDto dto : mServiceSuperviseDto.replyVoList) {
                s = s + dto.replyUserName + "回复：" + dto.replyContent + "\n";
            }
            tv_servicesup_detail_reply.setText(s.substring(0, s.lastIndexOf("\n")));
        } else {
            tv_servicesup_detail_reply.setText("暂无回复");
        }
    }
}
