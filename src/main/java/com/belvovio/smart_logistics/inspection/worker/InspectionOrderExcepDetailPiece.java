/*
 * Shows one inspection exception form in detail and lets a permitted user void it or assign it to
 * a handler. onCreateView binds the views and adapters first. initControl then builds the use
 * cases and at once requests both the form detail and its handling-flow records, and dealData
 * fills the views from the form passed to the constructor. When the detail request succeeds, the
 * fetched form replaces the held one and dealData runs again. Void and assign each open an input
 * or chooser piece, send a request, write the new status onto the held form and close this piece;
 * the held form, the handler list and one loading dialog are shared by all callbacks.
 */
package com.belvovio.smart_logistics.inspection.worker;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.adapter.FlowAdapter;
import com.belvovio.smart_logistics.audio_manager.AudioPlayerManager;
import com.belvovio.smart_logistics.inspection.base.CommonChoosePersonPiece;
import com.belvovio.smart_logistics.inspection.base.InspectionSPUtil;
import com.belvovio.smart_logistics.inspection.base.dto.InspectionPersonBaseDto;
import com.belvovio.smart_logistics.inspection.file.adapter.InspectionManageFileAdapter;
import com.belvovio.smart_logistics.inspection.file.dto.InspectionErrorFileDto;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionExcepFormDto;
import com.belvovio.smart_logistics.inspection.user.gateway.HttpGetInspectionPersonGateway;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionPersonOutputPort;
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionPersonUseCase;
import com.belvovio.smart_logistics.inspection.worker.dto.InspectionExcepFlowDto;
import com.belvovio.smart_logistics.inspection.worker.gateway.HttpAllotInspectionExcepFormGateway;
import com.belvovio.smart_logistics.inspection.worker.gateway.HttpGetInspectionExcepFlowGateway;
import com.belvovio.smart_logistics.inspection.worker.gateway.HttpGetInspectionExcepFormDetailGateway;
import com.belvovio.smart_logistics.inspection.worker.gateway.HttpNullifyInspectionExcepGateway;
import com.belvovio.smart_logistics.inspection.worker.interactor.AllotInspectionExcepFormOutputPort;
import com.belvovio.smart_logistics.inspection.worker.interactor.AllotInspectionExcepFormUseCase;
import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionExcepFlowOutputPort;
import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionExcepFlowUseCase;
import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionExcepFormDetailOutputPort;
import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionExcepFormDetailUseCase;
import com.belvovio.smart_logistics.inspection.worker.interactor.NullifyInspectionExcepOutputPort;
import com.belvovio.smart_logistics.inspection.worker.interactor.NullifyInspectionExcepUseCase;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.widget.InputTextBottomPiece;

import java.util.ArrayList;
import java.util.List;

public class InspectionOrderExcepDetailPiece extends GuiPiece {
    private TextView tv_name, tv_code, tv_user, tv_time, tv_level, tv_status, tv_formCode, tv_entity, tv_station, tv_desc, tv_audio_duration;
    private RecyclerView rv_resource, rv_flow,rv_handle_file;
    /**
     * Created in initControl and shared by the detail and void callbacks; an assign request
     * replaces it with a new dialog. Each callback removes whatever dialog this field holds at
     * that moment.
     */
    LoadingDialog mLoadingDialog;
    private InspectionManageFileAdapter mResourceAdapter,mHandleFileAdapter;
    private FlowAdapter mFlowAdapter;
    private GetInspectionExcepFormDetailUseCase mUseCase;
    private GetInspectionExcepFlowUseCase mFlowUseCase;
    NullifyInspectionExcepUseCase mNullifyUseCase;
    private GetInspectionPersonUseCase mPersonUseCase;
    /**
     * Candidate handlers for the assign chooser. The person use case clears and refills it on each
     * success, and a null result leaves it empty.
     */
    private List<InspectionPersonBaseDto> personList = new ArrayList<>();

    private ImageView iv_audio_play;
    /**
     * The form on screen. It starts as the constructor argument and is replaced by the fetched
     * detail. Both dealData and every button handler read whichever object it holds at that
     * moment.
     */
    InspectionExcepFormDto mExcepFormDto;

    private TextView tv_zf, tv_fp, tv_feedback;

    /**
     * Read in dealData, so it applies each time the fields are filled, including the refill after
     * the detail arrives. Set it before the piece is shown so the first fill uses it.
     */
    private boolean fromWorkOrder;

    /**
     * The form must not be null. Its formDestinId and errorRecordId drive the first requests, and
     * dealData shows its fields before any response comes back.
     */
    public InspectionOrderExcepDetailPiece(InspectionExcepFormDto bean) {
        mExcepFormDto = bean;
    }

    @Override
    public int layout() {
        return R.layout.inspection_excep_detail_piece;
    }

    public void setFromWorkOrder(boolean fromWorkOrder) {
        this.fromWorkOrder = fromWorkOrder;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // Order matters: the views and adapters from initView must exist before any use-case
        // callback or dealData touches them.
        super.onCreateView(parent, context);
        initView();
        initControl();
        dealData();
    }

    private void initControl() {
        // A single dialog instance is built here and reused by both the detail request and the
        // void request.
        mLoadingDialog = new LoadingDialog("请稍后");
        mUseCase = new GetInspectionExcepFormDetailUseCase(new HttpGetInspectionExcepFormDetailGateway(), new GetInspectionExcepFormDetailOutputPort() {
            @Override
            public void startRequesting() {
                Boxes.getInstance().getBox(0).add(mLoadingDialog);
            }

            @Override
            public void succeed(InspectionExcepFormDto inspectionExcepFormDto) {
                mLoadingDialog.remove();
                // Replaces the constructor's form with the server copy and redraws everything,
                // including button visibility for the fresh status.
                mExcepFormDto = inspectionExcepFormDto;
                dealData();
            }

            @Override
            public void failed(String message) {
                mLoadingDialog.remove();
                ToastUtil.showNormalToast(getContext(), "获取数据失败，原因：" + message);
            }
        });
        // The detail is looked up by formDestinId, turned into a string by concatenation, while
        // the flow list below uses errorRecordId. Both ids come from the constructor's form,
        // because the detail has not arrived yet.
        mUseCase.getInspectionExcepFormDetail(mExcepFormDto.formDestinId + "");

        mFlowUseCase = new GetInspectionExcepFlowUseCase(new HttpGetInspectionExcepFlowGateway(), new GetInspectionExcepFlowOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(List<InspectionExcepFlowDto> list) {
                // Flow results go straight into the adapter built in initView. No loading dialog
                // is shown for this request, so it runs quietly next to the detail request.
                mFlowAdapter.setList(list);
            }

            @Override
            public void failed(String message) {
                ToastUtil.showNormalToast(getContext(), "获取处理记录失败，原因：" + message);
            }
        });
        mFlowUseCase.getInspectionExcepFlowList(mExcepFormDto.errorRecordId);

        //作废
        mNullifyUseCase = new NullifyInspectionExcepUseCase(new HttpNullifyInspectionExcepGateway(), new NullifyInspectionExcepOutputPort() {
            @Override
            public void startRequesting() {
                Boxes.getInstance().getBox(0).add(mLoadingDialog);
            }

            @Override
            public void succeed() {
                mLoadingDialog.remove();
                ToastUtil.showNormalToast(getContext(), "已作废");
                // Status 0 is written onto the held form before the piece closes, so anyone still
                // holding that same object sees the voided status.
                mExcepFormDto.errorStatus = 0;
                remove();
            }

            @Override
            public void failed(String message) {
                mLoadingDialog.remove();
                ToastUtil.showNormalToast(getContext(), "作废失败，原因：" + message);
            }
        });

        // Handlers are fetched at once only when the form arrives with status 1, the status that
        // shows the assign button in dealData(). The use case always exists, since the fetched
        // detail can still show that button and its tap fetches the handlers then.
        mPersonUseCase = new GetInspectionPersonUseCase(new HttpGetInspectionPersonGateway(), new GetInspectionPersonOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(List<InspectionPersonBaseDto> list) {
                // Clearing first keeps repeated fetches, such as retries from the assign button,
                // from adding duplicate handlers.
                personList.clear();
                if (list != null) {
                    personList.addAll(list);
                }
            }

            @Override
            public void failed(String message) {

            }
        });
        if (1 == mExcepFormDto.errorStatus) {
            mPersonUseCase.getInspectionExcepPerson();
        }
    }

    private void dealData() {

        tv_name.setText(mExcepFormDto.errorName);
        tv_code.setText(mExcepFormDto.errorRecordId + "");
        tv_user.setText(mExcepFormDto.createUserName);
        // createTime is parsed as a long timestamp and formatted without seconds.
        tv_time.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(mExcepFormDto.createTime)));
        // Grades 1, 2 and 3 map to the three level labels. Any other value blanks the text, so
        // stale text from an earlier fill cannot remain.
        if (1 == mExcepFormDto.errorGrade) {
            tv_level.setText("低");
        } else if (2 == mExcepFormDto.errorGrade) {
            tv_level.setText("中");
        } else if (3 == mExcepFormDto.errorGrade) {
            tv_level.setText("高");
        } else {
            tv_level.setText("");
        }

        tv_status.setText(mExcepFormDto.getErrorStatusStr());
        tv_formCode.setText(mExcepFormDto.formNumber);
        tv_entity.setText(mExcepFormDto.entityName);
        tv_station.setText(mExcepFormDto.destinName);
        tv_desc.setText(mExcepFormDto.errorDescribe);
        mResourceAdapter.setList(mExcepFormDto.getVideoAndPicFiles());

        // The audio row is shown only when the form has at least one audio file. Only the first
        // file's duration is displayed, for example 12 becomes 12″.
        findViewById(R.id.ll_audio).setVisibility(mExcepFormDto.getAudioFiles().size() > 0 ? View.VISIBLE : View.GONE);
        if (mExcepFormDto.getAudioFiles().size() > 0) {
            tv_audio_duration.setText(mExcepFormDto.getAudioFiles().get(0).duration + "″");
            // The listener is set on the shared player singleton each time dealData finds audio,
            // so it replaces any earlier listener. Its callbacks drive the play icon's frame
            // animation.
            AudioPlayerManager.getInstance().setListener(new AudioPlayerManager.AudioPlayerStateListener() {
                @Override
                public void startPlay() {
                    AnimationDrawable drawable = (AnimationDrawable) iv_audio_play.getBackground();
                    drawable.start();
                }

                @Override
                public void endPlay() {
                    AnimationDrawable drawable = (AnimationDrawable) iv_audio_play.getBackground();
                    drawable.stop();
                    // After the animation stops, the background is set back to the static play
                    // drawable so the icon does not freeze on a mid-animation frame.
                    iv_audio_play.setBackground(getContext().getResources().getDrawable(R.drawable.audio_play));
                }
            });
        }

        // The void and assign buttons are managed only for a user holding permission 134, or for
        // an entity leader whose entity list contains this form's entity. For anyone else their
        // visibility is left as it is.
        if (UserInfoUtil.getUserInfo(getContext()).getPermissionList().contains(134)
                || (InspectionSPUtil.getUserInfo().entityLeader && InspectionSPUtil.getUserInfo().entityIdList.contains(mExcepFormDto.entityId))) {//领导作废，分配
            // Void is offered for status 1 or 2 and assign only for status 1; with status 2, for
            // example, only void shows.
            tv_zf.setVisibility(
                    1 == mExcepFormDto.errorStatus
                            || 2 == mExcepFormDto.errorStatus ? View.VISIBLE : View.GONE);
            tv_fp.setVisibility(1 == mExcepFormDto.errorStatus ? View.VISIBLE : View.GONE);
            // When the piece is opened from a work order, void is hidden even if the status allows
            // it, while assign still follows the status.
            if (fromWorkOrder) {
                tv_zf.setVisibility(View.GONE);
            }
        }

        // The handling section appears only when the executor's feedback text is non-empty;
        // TextUtils.isEmpty treats null the same as empty.
        findViewById(R.id.ll_detail_handle).setVisibility(TextUtils.isEmpty(mExcepFormDto.errorExecutorDescribe) ? View.GONE : View.VISIBLE);
        tv_feedback.setText(mExcepFormDto.errorExecutorDescribe);
        mHandleFileAdapter.setList(mExcepFormDto.getHandleVideoAndPicFiles());
        // The handling-file list hides itself when it has no pictures or videos, even when
        // feedback text is present.
        rv_handle_file.setVisibility(mExcepFormDto.getHandleVideoAndPicFiles().size() > 0 ? View.VISIBLE : View.GONE);

    }

    private void initView() {
        //状态栏位置设置
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        // The top spacer is sized to the status bar height, so the header starts below the bar.
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);


        // Back closes this piece; home leaves through the app-wide go-home port.
        findViewById(R.id.layout_header_back).setOnClickListener(view -> remove());
        ((TextView) findViewById(R.id.layout_header_title)).setText("巡检异常描述");
        findViewById(R.id.layout_header_home).setOnClickListener(view -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        tv_name = (TextView) findViewById(R.id.tv_detail_name);
        tv_code = (TextView) findViewById(R.id.tv_detail_code);
        tv_user = (TextView) findViewById(R.id.tv_detail_username);
        tv_time = (TextView) findViewById(R.id.tv_detail_time);
        tv_level = (TextView) findViewById(R.id.tv_detail_level);
        tv_status = (TextView) findViewById(R.id.tv_detail_status);
        tv_formCode = (TextView) findViewById(R.id.tv_detail_number);
        tv_entity = (TextView) findViewById(R.id.tv_detail_entity);
        tv_station = (TextView) findViewById(R.id.tv_detail_station);
        tv_desc = (TextView) findViewById(R.id.tv_detail_desc);
        iv_audio_play = (ImageView) findViewById(R.id.iv_audio_play);
        tv_audio_duration = (TextView) findViewById(R.id.tv_item_audio);

        rv_resource = (RecyclerView) findViewById(R.id.rv_detail_resource);
        // Attachments scroll horizontally in a read-only adapter, because setCanEdit(false) is
        // applied below.
        initRecycleView(rv_resource, LinearLayout.HORIZONTAL);
        mResourceAdapter = new InspectionManageFileAdapter(new ArrayList<>());
        mResourceAdapter.setCanEdit(false);
        rv_resource.setAdapter(mResourceAdapter);

        rv_flow = (RecyclerView) findViewById(R.id.rv_detail_flow);
        initRecycleView(rv_flow, LinearLayout.VERTICAL);
        mFlowAdapter = new FlowAdapter(new ArrayList<>());
        rv_flow.setAdapter(mFlowAdapter);

        findViewById(R.id.ll_audio).setOnClickListener(view -> {
            // dealData shows this row only when at least one audio file exists, so the first file
            // is there whenever the row can be tapped.
            InspectionErrorFileDto audioDto = mExcepFormDto.getAudioFiles().get(0);
            // A tap toggles playback: if the player is already playing this exact local path it
            // stops, otherwise it starts this file. The path is the app directory plus the file's
            // URL.
            if (AudioPlayerManager.getInstance().isPlaying(AppContext.directory + audioDto.errorFileUrl)) {
                AudioPlayerManager.getInstance().stopPlay();
            } else {
                AudioPlayerManager.getInstance().playAudio(AppContext.directory + audioDto.errorFileUrl);
            }
        });

        tv_feedback = (TextView) findViewById(R.id.tv_detail_feedback);
        rv_handle_file = (RecyclerView) findViewById(R.id.rv_detail_handle_img);
        initRecycleView(rv_handle_file, LinearLayout.HORIZONTAL);
        mHandleFileAdapter = new InspectionManageFileAdapter(new ArrayList<>());
        mHandleFileAdapter.setCanEdit(false);
        rv_handle_file.setAdapter(mHandleFileAdapter);

        tv_zf = (TextView) findViewById(R.id.tv_detail_bottom_left);
        tv_zf.setOnClickListener(view -> {
            // The void reason is typed into a bottom input piece. Only its success callback acts;
            // cancel and failure do nothing.
            InputTextBottomPiece piece = new InputTextBottomPiece("作废原因", "请输入作废原因", "请输入作废原因");
            Boxes.getInstance().getBox(0).add(piece, new ResultDataCallback<String>() {
                @Override
                public void onSucceed(String s) {
                    // The entered reason is sent with errorRecordId. The nullify callbacks then
                    // show the dialog, set status 0 and close the piece.
                    mNullifyUseCase.nullifyInspectionExcep(mExcepFormDto.errorRecordId, s);
                }

                @Override
                public void onFailed(Object o) {

                }

                @Override
                public void onCanceled() {

                }

                @Override
                public void onDeleted(String s) {
                }
            });
        });
        tv_fp = (TextView) findViewById(R.id.tv_detail_bottom_right);
        tv_fp.setOnClickListener(view -> {
            // With no handlers loaded yet, the tap only shows a toast and starts a fresh fetch.
            // The user must tap again once the list has arrived.
            if (personList.size() == 0) {
                ToastUtil.showNormalToast(getContext(), "暂无异常处理人");
                mPersonUseCase.getInspectionExcepPerson();
                return;
            }
            // The chooser receives the shared handler list and an empty second list.
            CommonChoosePersonPiece personPiece = new CommonChoosePersonPiece("异常处理人", true, personList, new ArrayList<>());
            Boxes.getInstance().getBox(0).add(personPiece, new ResultDataCallback<List<InspectionPersonBaseDto>>() {
                @Override
                public void onSucceed(List<InspectionPersonBaseDto> list) {
                    // Only the first person returned by the chooser is used for the assignment.
                    InspectionPersonBaseDto personBaseDto = list.get(0);
                    AllotInspectionExcepFormUseCase useCase = new AllotInspectionExcepFormUseCase(new HttpAllotInspectionExcepFormGateway(), new AllotInspectionExcepFormOutputPort() {
                        @Override
                        public void startRequesting() {
                            // A new dialog with the assign message replaces the shared field, so
                            // later void requests reuse this dialog too.
                            mLoadingDialog = new LoadingDialog("正在提交分配");
                            Boxes.getInstance().getBox(0).add(mLoadingDialog);
                        }

                        @Override
                        public void succeed() {
                            mLoadingDialog.remove();
                            ToastUtil.showNormalToast(getContext(), "已分配");
                            // Status 2 is written onto the held form before the piece closes,
                            // mirroring how the void request sets 0.
                            mExcepFormDto.errorStatus = 2;
                            remove();
                        }

                        @Override
                        public void failed(String s) {
                            mLoadingDialog.remove();
                            ToastUtil.showNormalToast(getContext(), "分配失败，原因：" + s);
                        }
                    });
                    // A new use case is built for each confirmed choice. It sends the form's
                    // errorRecordId with the chosen person's id and name.
                    useCase.allotInspectionExcepForm(mExcepFormDto.errorRecordId, personBaseDto.userId, personBaseDto.userName, 1);

                }

                @Override
                public void onFailed(Object o) {

                }

                @Override
                public void onCanceled() {

                }

                @Override
                public void onDeleted(List<InspectionPersonBaseDto> list) {
                }
            });
        });
    }

    private void initRecycleView(RecyclerView recyclerView, int orientation) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(orientation);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size tells RecyclerView that adapter changes do not resize the view itself, so it
        // skips relayout of the list's bounds.
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public boolean back() {

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback on the shared player is stopped here so audio does not keep playing after the
        // piece is gone.
        AudioPlayerManager.getInstance().stopPlay();
    }
}
