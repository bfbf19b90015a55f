/*
 * Shows, edits and submits the exception record for one station of an inspection form. The
 * constructor copies the station and, if the copy has no record, attaches a new one holding the
 * form, entity and station ids; every view listener then writes into that copy's record.
 * onCreateView binds the views, wires the listeners and the three use cases, fills the screen from
 * the copy and starts a detail request whose answer fills it again. Recording runs a permission
 * request, then the recording piece, then an upload, and finally stores an audio entry. Submission
 * needs a grade and a description; on success it writes the record back to the original station,
 * refreshes the handle piece and closes.
 */
package com.belvovio.smart_logistics.inspection.user;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.audio_manager.AudioPlayerManager;
import com.belvovio.smart_logistics.inspection.file.adapter.InspectionManageFileAdapter;
import com.belvovio.smart_logistics.inspection.file.dto.InspectionErrorFileDto;
import com.belvovio.smart_logistics.inspection.file.dto.InspectionFileBaseDto;
import com.belvovio.smart_logistics.inspection.file.dto.InspectionFileUploadDto;
import com.belvovio.smart_logistics.inspection.file.gateway.HttpInspectionFileUploadGateway;
import com.belvovio.smart_logistics.inspection.file.interactor.InspectionFileUploadOutputPort;
import com.belvovio.smart_logistics.inspection.file.interactor.InspectionFileUploadRequest;
import com.belvovio.smart_logistics.inspection.file.interactor.InspectionFileUploadUseCase;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionExcepFormDto;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionFormDto;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionStationInFormDto;
import com.belvovio.smart_logistics.inspection.user.gateway.HttpAddInspectionStationExcepGateway;
import com.belvovio.smart_logistics.inspection.user.interactor.AddInspectionStationExcepOutputPort;
import com.belvovio.smart_logistics.inspection.user.interactor.AddInspectionStationExcepUseCase;
import com.belvovio.smart_logistics.inspection.worker.gateway.HttpGetInspectionExcepFormDetailGateway;
import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionExcepFormDetailOutputPort;
import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionExcepFormDetailUseCase;
import com.belvovio.smart_logistics.util.CloneObjectUtils;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.widget.CustomEditView;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.permission.PermissionResultReceiver;
import com.melvenex.canteen.permission.singleton.Permissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 巡检异常/事件申请界面
 */
public class InspectionManageExcepApplyPiece extends GuiPiece {

    @Override
    public int layout() {
        return R.layout.inspection_manage_excep_apply_piece;
    }

    /**
     * Form the station belongs to; it supplies the entity id, user name, form number and entity
     * name shown on screen.
     */
    private InspectionFormDto mFormDto;
    /**
     * Station as passed in. It is read for destinName and, in initView, to tell whether a record
     * already existed. Its record is replaced only when submission succeeds.
     */
    private InspectionStationInFormDto mStation;

    public InspectionManageExcepApplyPiece(InspectionFormDto dto, InspectionStationInFormDto sdto) {
        super();
        mFormDto = dto;
        mStation = sdto;
        /*在副本上编辑，提交成功后再写回原对象*/
        tempStation = CloneObjectUtils.cloneObject(sdto);
        // A station without a record gets a fresh one here, so later code can use
        // tempStation.hqPatrolItemsErrorRecordVo without a null check.
        if (tempStation.hqPatrolItemsErrorRecordVo == null) {
            InspectionExcepFormDto d = new InspectionExcepFormDto();
            d.formId = tempStation.formId;
            d.entityId = mFormDto.formEntityId;
            d.formDestinId = sdto.formDestinId;
            tempStation.hqPatrolItemsErrorRecordVo = d;
        }
    }

    private RecyclerView rv_upload;
    private ImageView iv_audio_anim;
    private TextView tv_audio_duration;
    private LinearLayout ll_audio_play, ll_audio_delete, ll_microphone,ll_voice;

    private InspectionManageFileAdapter mAdapter;

    /**
     * Duration and local path of the current recording. They are set from the recording result or,
     * in dealData, from an existing audio entry, and are read by playback and by the upload
     * callback.
     */
    String audio_seconds;
    String audio_filePath;

    //编辑用的站点副本
    private InspectionStationInFormDto tempStation;
    private EditText et_name;
    private TextView tv_code, tv_user, tv_time, tv_status, tv_form_code, tv_entity, tv_station;
    private CustomEditView ev_desc;
    private RadioButton rb_low, rb_middle, rb_high;

    private GetInspectionExcepFormDetailUseCase mDetailUseCase;
    private AddInspectionStationExcepUseCase mExcepUseCase;

    /**
     * Shared by all three use-case callbacks and by audio playback. Each start callback stores its
     * dialog here, and the callback that ends that step removes it and sets the field to null.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    public void onCreateView(ViewGroup pager, Context context) {
        super.onCreateView(pager, context);

        // initView must run first because it creates the views and the adapter that the other
        // steps use. dealData runs last to fill the screen from the copy before the detail request
        // answers, and that request's success calls dealData again.
        initView();
        initListener();
        initControl();
        dealData();
    }

    private void dealData(){
        // A record without a name gets the station's destination name, an underscore and today's
        // date as yyyy-MM-dd.
        if(TextUtils.isEmpty(tempStation.hqPatrolItemsErrorRecordVo.errorName)){
            tempStation.hqPatrolItemsErrorRecordVo.errorName = String.format("%s_%s",mStation.destinName, TimeUtil.dateFormat(new Date(),"yyyy-MM-dd"));
        }
        et_name.setText(tempStation.hqPatrolItemsErrorRecordVo.errorName);
        tv_code.setText(""+tempStation.hqPatrolItemsErrorRecordVo.errorRecordId);
        tv_user.setText(CommonUtil.formatEmptyString(mFormDto.formEntityUserName));
        tv_time.setText(TimeUtil.stampToDateTimeNoSec(Long.valueOf(tempStation.hqPatrolItemsErrorRecordVo.createTime)));
        // Grades 1, 2 and 3 check the low, middle and high buttons; any other value leaves all
        // three unchecked. Checking a button here also fires the initListener handlers, which
        // write the same grade back.
        switch (tempStation.hqPatrolItemsErrorRecordVo.errorGrade) {
            case 1:
                rb_low.setChecked(true);
                break;
            case 2:
                rb_middle.setChecked(true);
                break;
            case 3:
                rb_high.setChecked(true);
        }
        tv_status.setText(tempStation.hqPatrolItemsErrorRecordVo.getErrorStatusStr());
        tv_form_code.setText(mFormDto.formNumber);
        tv_entity.setText(mFormDto.formEntityName);
        tv_station.setText(tempStation.destinName);
        // An empty description leaves the editor unchanged instead of clearing it.
        if(!TextUtils.isEmpty(tempStation.hqPatrolItemsErrorRecordVo.errorDescribe)){
            ev_desc.setContentText(tempStation.hqPatrolItemsErrorRecordVo.errorDescribe);
        }
        List<InspectionFileBaseDto> list = tempStation.hqPatrolItemsErrorRecordVo.getVideoAndPicFiles();
        // When there are fewer than three files, a blank InspectionFileBaseDto is appended unless
        // some entry already reports isLocalAdd. For example, two photos and no such entry give a
        // list of three.
        if(3 > list.size()){
            boolean isAddItem = false;
            for(InspectionFileBaseDto dto : list){
                if(dto.isLocalAdd()){
                    isAddItem = true;
                    break;
                }
            }
            if(!isAddItem){
                list.add(new InspectionFileBaseDto());
            }
        }
        mAdapter.setList(list);
        // Only the first audio entry is shown. Its path is the local file when one is set;
        // otherwise AppContext.directory is put in front of the server path.
        List<InspectionErrorFileDto> audios = tempStation.hqPatrolItemsErrorRecordVo.getAudioFiles();
        if(audios.size()>0){
            InspectionErrorFileDto dto = audios.get(0);
            audio_filePath = !TextUtils.isEmpty(dto.localFileUrl) ? dto.localFileUrl : AppContext.directory + dto.errorFileUrl;
            ll_microphone.setVisibility(View.GONE);
            ll_voice.setVisibility(View.VISIBLE);
            tv_audio_duration.setText(""+dto.duration);
        }
    }

    private void initControl() {

        // Loads this station's record by formDestinId. On success the copy's record is replaced,
        // unless the response is null, and the screen is filled again, so edits made before the
        // answer arrives are replaced by the loaded values.
        mDetailUseCase = new GetInspectionExcepFormDetailUseCase(new HttpGetInspectionExcepFormDetailGateway(), new GetInspectionExcepFormDetailOutputPort() {
            @Override
            public void startRequesting() {
                mLoadingDialog = new LoadingDialog("请稍后");
                Boxes.getInstance().getBox(0).add(mLoadingDialog);
            }

            @Override
            public void succeed(InspectionExcepFormDto responseData) {
                mLoadingDialog.remove();
                mLoadingDialog = null;
                if(responseData!=null)
                tempStation.hqPatrolItemsErrorRecordVo = responseData;
                dealData();
            }

            @Override
            public void failed(String message) {
                mLoadingDialog.remove();
                mLoadingDialog = null;
                ToastUtil.showNormalToast(getContext(), "请求失败，原因：" + message);
            }
        });
        mDetailUseCase.getInspectionExcepFormDetail(""+tempStation.formDestinId);

        // Uploads a recorded audio file. On success the returned server URL and the local path go
        // into a type 2 entry passed to updateAudioFile. The voice row then replaces the
        // microphone button and shows the duration, for example "12″" when audio_seconds is "12".
        mFileUploadUseCase = new InspectionFileUploadUseCase(new HttpInspectionFileUploadGateway(), new InspectionFileUploadOutputPort() {
            @Override
            public void startUploading() {
                mLoadingDialog = new LoadingDialog("上传中...");
                Boxes.getInstance().getBox(0).add(mLoadingDialog);
            }

            @Override
            public void succeed(InspectionFileUploadDto data) {
                mLoadingDialog.remove();
                mLoadingDialog = null;
                audio_url_file = data.dataFileUrl;
                ll_microphone.setVisibility(View.GONE);
                ll_voice.setVisibility(View.VISIBLE);
                tv_audio_duration.setText(audio_seconds + "″");
                InspectionErrorFileDto dto = new InspectionErrorFileDto();
                dto.errorFileType = 2;
                // audio_seconds comes from the recording result, so it must be a whole-number
                // string for this parse to succeed.
                dto.duration = Integer.parseInt(audio_seconds);
                dto.errorFileUrl = audio_url_file;
                dto.localFileUrl = audio_filePath;
                tempStation.hqPatrolItemsErrorRecordVo.updateAudioFile(dto);
            }

            @Override
            public void thumbPicSuccess(InspectionFileUploadDto inspectionFileUploadDto) {

            }

            @Override
            public void failed(String message) {
                mLoadingDialog.remove();
                mLoadingDialog = null;
                ToastUtil.showNormalToast(getContext(), "上传失败，原因：" + message);
            }
        });

        mExcepUseCase = new AddInspectionStationExcepUseCase(new HttpAddInspectionStationExcepGateway(), new AddInspectionStationExcepOutputPort() {
            @Override
            public void startRequesting() {
                mLoadingDialog = new LoadingDialog("提交中...");
                Boxes.getInstance().getBox(0).add(mLoadingDialog);
            }

            @Override
            public void succeed() {
                mLoadingDialog.remove();
                mLoadingDialog = null;
                // Only now does the original station receive the edited record; a failed or
                // abandoned submission leaves it as it was.
                mStation.hqPatrolItemsErrorRecordVo = tempStation.hqPatrolItemsErrorRecordVo;
                // The first InspectionManageHandlePiece found in box 0 is refreshed so that it
                // shows the new record, and then this piece removes itself.
                List<GuiPiece> pieces = Boxes.getInstance().getBox(0).getPieces();
                for(GuiPiece piece : pieces){
                    if(piece instanceof InspectionManageHandlePiece){
                        ((InspectionManageHandlePiece)piece).refresh();
                        break;
                    }
                }
                remove();
                ToastUtil.showNormalToast(getContext(), "提交成功");
            }

            @Override
            public void failed(String message) {
                mLoadingDialog.remove();
                mLoadingDialog = null;
                ToastUtil.showNormalToast(getContext(), "提交失败，原因：" + message);
            }
        });

        // Player callbacks. startPlay closes the loading dialog opened by the play click and
        // starts the frame animation; endPlay stops the animation and resets the background to the
        // still audio_play image.
        AudioPlayerManager.getInstance().setListener(new AudioPlayerManager.AudioPlayerStateListener() {
            @Override
            public void startPlay() {
                if (mLoadingDialog != null) {
                    mLoadingDialog.remove();
                    mLoadingDialog = null;
                }
                AnimationDrawable animationDrawable = (AnimationDrawable) iv_audio_anim.getBackground();
                animationDrawable.start();
            }

            @Override
            public void endPlay() {
                AnimationDrawable animationDrawable = (AnimationDrawable) iv_audio_anim.getBackground();
                animationDrawable.stop();
                iv_audio_anim.setBackground(getContext().getResources().getDrawable(R.drawable.audio_play));
            }
        });
    }

    private void initView() {
        //处理沉浸式状态栏
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params1 = view_main_top.getLayoutParams();
        // The top spacer is sized to the status bar height so that the header is drawn below the
        // status bar.
        params1.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params1);
        findViewById(R.id.layout_header_back).setOnClickListener(v -> {
            remove();
        });
        ((TextView) findViewById(R.id.layout_header_title)).setText("巡检异常描述");
        findViewById(R.id.layout_header_home).setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        et_name = findViewById(R.id.et_detail_name);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit goes straight into the copy's record, so submission sends that record
                // without reading the views again.
                tempStation.hqPatrolItemsErrorRecordVo.errorName = s.toString();
            }
        });
        tv_code = findViewById(R.id.tv_detail_code);
        tv_user = findViewById(R.id.tv_detail_username);
        tv_time = findViewById(R.id.tv_detail_time);
        rb_low = findViewById(R.id.radio_bt_low);
        rb_middle = findViewById(R.id.radio_bt_mid);
        rb_high = findViewById(R.id.radio_bt_high);
        tv_status = findViewById(R.id.tv_detail_status);
        tv_form_code = findViewById(R.id.tv_detail_number);
        tv_entity = findViewById(R.id.tv_detail_entity);
        tv_station = findViewById(R.id.tv_detail_station);
        ev_desc = findViewById(R.id.et_detail_content);
        // The description editor and the file adapter report their changes the same way, straight
        // into the copy's record.
        ev_desc.setOnTextChangedListener(str -> tempStation.hqPatrolItemsErrorRecordVo.errorDescribe = str);
        rv_upload = findViewById(R.id.rv_detail_upload);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_upload.setLayoutManager(manager);
        rv_upload.setHasFixedSize(true);
        // The adapter starts empty; dealData supplies its list.
        mAdapter = new InspectionManageFileAdapter(new ArrayList<>());
        mAdapter.setListener(list -> tempStation.hqPatrolItemsErrorRecordVo.updateVideoAndPicFiles(list));
        mAdapter.setCanEdit(true);
        mAdapter.setAdapterType(2);
        rv_upload.setAdapter(mAdapter);

        ll_voice = findViewById(R.id.ll_item_voice);
        // ll_voice and ll_audio_play are found by the same id, so they are one view. Showing the
        // voice row makes it the play control, and hiding ll_audio_play on delete hides the voice
        // row as well.
        ll_audio_play = findViewById(R.id.ll_item_voice);
        tv_audio_duration = findViewById(R.id.tv_item_audio);
        iv_audio_anim = findViewById(R.id.iv_audio_play);
        ll_audio_delete = findViewById(R.id.ll_item_delete);
        ll_microphone = findViewById(R.id.ll_item_mircophone);

        // Checks the original station rather than the copy, because the constructor gives the copy
        // a record in every case. The code, time and status rows therefore appear only for a
        // record that already existed.
        if(mStation.hqPatrolItemsErrorRecordVo != null){
            findViewById(R.id.ll_detail_code).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_excep_apply_time).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_excep_apply_status).setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {

        rb_low.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                tempStation.hqPatrolItemsErrorRecordVo.errorGrade = 1;
            }
        });
        rb_middle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                tempStation.hqPatrolItemsErrorRecordVo.errorGrade = 2;
            }
        });
        rb_high.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                tempStation.hqPatrolItemsErrorRecordVo.errorGrade = 3;
            }
        });

        findViewById(R.id.tv_detail_bottom_operate).setOnClickListener(v -> {
            // Submission needs a grade from 1 to 3, set only by the radio handlers, and a
            // non-empty description. Each missing item shows a toast and stops the click. Once
            // both checks pass a confirm dialog opens, and only an OK result sends the request.
            if (tempStation.hqPatrolItemsErrorRecordVo.errorGrade == 0) {
                ToastUtil.showNormalToast(getContext(), "请选择风险等级");
                return;
            }
            if (TextUtils.isEmpty(tempStation.hqPatrolItemsErrorRecordVo.errorDescribe)) {
                ToastUtil.showNormalToast(getContext(), "请输入事件描述");
                return;
            }
            Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定提交吗？"), (result, child) -> {
                if (result == Result.OK) {
                    mExcepUseCase.addInspectionStationExcep(tempStation.hqPatrolItemsErrorRecordVo);
                }
            });
        });
        ll_microphone.setOnClickListener(v -> showRecordingPiece());
        // Tapping toggles playback. Start plays the recording at audio_filePath and shows a
        // loading dialog, which startPlay closes.
        ll_audio_play.setOnClickListener(v -> {
            if(AudioPlayerManager.getInstance().isPlaying()){
                AudioPlayerManager.getInstance().stopPlay();
            }else {
                mLoadingDialog = new LoadingDialog("加载中...");
                Boxes.getInstance().getBox(0).add(mLoadingDialog);
                AudioPlayerManager.getInstance().playAudio(audio_filePath);
            }
        });
        ll_audio_delete.setOnClickListener(v -> {
            // After confirmation, playback stops, the microphone button comes back, the three
            // audio fields are emptied and the list returned by getAudioFiles is cleared.
            Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定删除该音频吗？"), (result, child) -> {
                if (result == Result.OK) {
                    AudioPlayerManager.getInstance().stopPlay();
                    ll_audio_play.setVisibility(View.GONE);
                    ll_microphone.setVisibility(View.VISIBLE);
                    audio_seconds = "";
                    audio_filePath ="";
                    audio_url_file = "";
                    List<InspectionErrorFileDto> dtos = tempStation.hqPatrolItemsErrorRecordVo.getAudioFiles();
                    dtos.clear();
                }
            });
        });
    }

    /**
     * Created in initControl and used each time a recording finishes.
     */
    private InspectionFileUploadUseCase mFileUploadUseCase;

    private void showRecordingPiece(){
        // Recording needs both microphone and storage permission; a denial only shows a toast.
        String[] permissionList = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        Permissions.getInstance().requestPermissions(permissionList, new PermissionResultReceiver() {
            @Override
            public void onGranted(String[] permissions) {
                // On grant, the recording piece is added through the ui executor. Its success map
                // gives the seconds and the file path, which are stored before the upload starts
                // so that the upload callback can build the audio entry from them.
                Executors.getInstance().ui(() -> {
                    Boxes.getInstance().getBox(0).add(new InspectionManageRecordingPiece(),new ResultDataCallback<Map<String, String>>() {
                        @Override
                        public void onSucceed(Map<String, String> data) {
                            audio_seconds = data.get(InspectionManageRecordingPiece.KEY_SECONDS);
                            audio_filePath = data.get(InspectionManageRecordingPiece.KEY_FILEPATH);
                            InspectionFileUploadRequest request = new InspectionFileUploadRequest();
                            request.file = new File(audio_filePath);
                            mFileUploadUseCase.inspectionFileUpload(request);
                        }

                        @Override
                        public void onFailed(Object error) {

                        }

                        @Override
                        public void onCanceled() {

                        }

                        @Override
                        public void onDeleted(Map<String, String> data) {

                        }
                    });
                });
            }

            @Override
            public void onDenied(String[] permissions) {
                ToastUtil.showNormalToast(getContext(), "录制语音需要开启录音和存储权限");
            }

            @Override
            public void onCanceled() {

            }
        });
    }
    /**
     * Server URL of the uploaded audio. The upload callback sets it and the delete handler empties
     * it.
     */
    private String audio_url_file;

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onHidden() {
        // Playback is stopped whenever this piece is hidden or destroyed.
        AudioPlayerManager.getInstance().stopPlay();
        super.onHidden();
    }

    @Override
    public void onDestroy() {
        AudioPlayerManager.getInstance().stopPlay();
        super.onDestroy();
    }
}
