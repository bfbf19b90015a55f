/*
 * Renders each inspection item as one list row with a normal/abnormal status pair, a numeric value
 * field, a description field, a horizontal strip of pictures and videos, and at most one voice
 * recording. Edits go straight back into the bound InspectionItemDto through text watchers, check
 * listeners and the nested file adapter's listener. Recording runs through a chain: the microphone
 * click asks for permissions, RecordPermissionReceiver opens the recording piece, and
 * RecordResultCallback stores the duration and path on this adapter, sets mRequest and starts the
 * upload. On success, formAudioData turns those fields into an audio file on the request's item.
 * The constructor also registers a listener with the shared AudioPlayerManager, which resets every
 * row's playing flag when playback starts or ends.
 */
package com.belvovio.smart_logistics.inspection.user.adapter;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.audio_manager.AudioPlayerManager;
import com.belvovio.smart_logistics.inspection.file.adapter.InspectionManageFileAdapter;
import com.belvovio.smart_logistics.inspection.file.dto.InspectionFileBaseDto;
import com.belvovio.smart_logistics.inspection.file.dto.InspectionFileUploadDto;
import com.belvovio.smart_logistics.inspection.file.dto.InspectionItemFileDto;
import com.belvovio.smart_logistics.inspection.file.gateway.HttpInspectionFileUploadGateway;
import com.belvovio.smart_logistics.inspection.file.interactor.InspectionFileUploadOutputPort;
import com.belvovio.smart_logistics.inspection.file.interactor.InspectionFileUploadRequest;
import com.belvovio.smart_logistics.inspection.file.interactor.InspectionFileUploadUseCase;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionItemDto;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.permission.singleton.Permissions;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class InspectionManageStationItemAdapter extends BaseQuickAdapter<InspectionItemDto, BaseViewHolder> {

    /**
     * Most digits kept after the decimal point in the value field. This matches the six optional
     * places of the "#.######" display format.
     */
    private static final int DECIMAL_DIGITS = 6;

    /**
     * Most characters allowed when the value has no point. With a point, the length cap becomes 9
     * + 6 + 1 = 16.
     */
    private static final int INTEGER_DIGITS = 9;

    /**
     * Created once and shared by all uploads. startUploading adds it to box 0, and both success
     * and failure remove it.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Recording length as text, written by RecordResultCallback before the upload starts and
     * parsed to an int in formAudioData.
     */
    String audio_seconds;
    /**
     * Written by RecordResultCallback together with audio_seconds, copied into the new audio file
     * on success, and emptied on failure.
     */
    String local_audio_url;//本地音频地址
    private boolean mHasStableIds;
    /**
     * Chooses between the edit and read-only layouts in convert, and is passed on to every nested
     * file adapter. Setting it does not refresh rows, so callers must notify the adapter
     * themselves.
     */
    private boolean canEdit;

    /**
     * One upload use case shared by all rows. RecordResultCallback calls it directly through the
     * adapter reference.
     */
    InspectionFileUploadUseCase mFileUploadUseCase;

    /**
     * Latest upload request, assigned by RecordResultCallback. formAudioData reads its item to
     * know which row receives the uploaded audio.
     */
    InspectionFileUploadRequest mRequest;

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    /**
     * Enables stable IDs, builds the upload pipeline whose output port drives the loading dialog
     * and formAudioData, and registers a playback listener that keeps the isPlayingAudio flags in
     * step with the shared player.
     */
    public InspectionManageStationItemAdapter(List<InspectionItemDto> data) {
        super(R.layout.inspection_manage_station_project_item, data);
        // Runs before the adapter can be attached, so hasObservers() is still false and the
        // overridden setHasStableIds does not throw.
        setHasStableIds(true);
        mLoadingDialog = new LoadingDialog("上传中...");
        mFileUploadUseCase = new InspectionFileUploadUseCase(
                new HttpInspectionFileUploadGateway(),
                new InspectionFileUploadOutputPort() {
                    @Override
                    public void startUploading() {
                        // Each output-port callback posts its work to the UI executor because it
                        // touches dialogs, toasts and adapter data.
                        Executors.getInstance().ui(() -> {
                            Boxes.getInstance().getBox(0).add(mLoadingDialog);
                        });
                    }

                    @Override
                    public void succeed(InspectionFileUploadDto inspectionFileUploadDto) {
                        Executors.getInstance().ui(() -> {
                            mLoadingDialog.remove();
                            // Depends on mRequest, audio_seconds and local_audio_url having been
                            // set by RecordResultCallback for this recording.
                            formAudioData(inspectionFileUploadDto);
                        });
                    }

                    // Thumbnail results play no part in voice uploads, so they are ignored here.
                    @Override
                    public void thumbPicSuccess(InspectionFileUploadDto inspectionFileUploadDto) {

                    }

                    @Override
                    public void failed(String message) {
                        Executors.getInstance().ui(() -> {
                            mLoadingDialog.remove();
                            ToastUtil.showNormalToast(AppContext.context, "上传失败：" + message);
                            // The failed recording's path is dropped; mRequest and audio_seconds
                            // keep their last values.
                            local_audio_url = "";
                        });
                    }
                });

        AudioPlayerManager.getInstance().setListener(new AudioPlayerManager.AudioPlayerStateListener() {
            // For every row with audio, asks the player whether that row's first audio path is the
            // one playing, and sets isPlayingAudio from the answer. The path is built by the same
            // rule as the play click: the local file if present, otherwise AppContext.directory
            // plus the server fileUrl. Ends with a full refresh so the animations restart or stop.
            @Override
            public void startPlay() {
                List<InspectionItemDto> itemDtos = getData();
                for (InspectionItemDto itemDto : itemDtos) {
                    List<InspectionItemFileDto> audioFiles = itemDto.getAudioFiles();
                    if (audioFiles.size() > 0) {
                        InspectionItemFileDto audio = audioFiles.get(0);
                        String file_url = audio.localFileUrl;
                        if (TextUtils.isEmpty(file_url)) {
                            file_url = AppContext.directory + audio.fileUrl;
                        }
                        audio.isPlayingAudio = AudioPlayerManager.getInstance().isPlaying(file_url);
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            public void endPlay() {
                List<InspectionItemDto> itemDtos = getData();
                for (InspectionItemDto itemDto : itemDtos) {
                    List<InspectionItemFileDto> audioFiles = itemDto.getAudioFiles();
                    if (audioFiles.size() > 0) {
                        InspectionItemFileDto audio = audioFiles.get(0);
                        audio.isPlayingAudio = false;
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Rebinds a possibly recycled row to itemDto. Old watchers and check listeners are removed
     * before any view text or state is set, then new ones bound to this item are attached.
     */
    @Override
    protected void convert(BaseViewHolder holder, InspectionItemDto itemDto) {
        if (holder == null || itemDto == null) {
            return;
        }

        TextView tvName = holder.findView(R.id.tv_item_name);

        RadioGroup radioGroup = holder.findView(R.id.rg_status);
        // itemsType 1 shows the normal/abnormal status pair, and itemsType 2 shows the value-entry
        // block instead.
        radioGroup.setVisibility(1 == itemDto.itemsType ? View.VISIBLE : View.GONE);

        RadioButton normal = holder.findView(R.id.radio_bt_normal);
        RadioButton abnormal = holder.findView(R.id.radio_bt_abnormal);

        LinearLayout ll_cjsz = holder.findView(R.id.ll_item_cjsz);
        ll_cjsz.setVisibility(2 == itemDto.itemsType ? View.VISIBLE : View.GONE);
        EditText et_value = holder.findView(R.id.et_item_value);
        // A recycled row still carries the watcher of its previous item in the view tag. Removing
        // it first stops the setText calls below from writing this item's text into the other
        // item's DTO.
        et_value.removeTextChangedListener((TextWatcher) et_value.getTag(R.id.et_item_value));

        TextView tv_value_tip = holder.findView(R.id.tv_value_tip);
        // For type 2 the tip is INVISIBLE rather than GONE, so its space stays reserved; the tip
        // icon shows it for three seconds.
        tv_value_tip.setVisibility(2 == itemDto.itemsType ? View.INVISIBLE : View.GONE);

        // Shows up to six decimals and drops trailing zeros, e.g. 12.50 gives "12.5" and 3.0 gives
        // "3".
        NumberFormat nf = new DecimalFormat("#.######");
        // A range of 0 to 100 is shown as "正常范围0-100".
        tv_value_tip.setText("正常范围" + nf.format(itemDto.itemsRangeStart) + "-" + nf.format(itemDto.itemsRangeEnd));

        ImageView iv_value_clear = holder.findView(R.id.iv_value_clear);
        iv_value_clear.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        TextView tv_value_unit = holder.findView(R.id.tv_item_unit);
        tv_value_unit.setText(itemDto.itemsUnitName);

        LinearLayout ll_input = holder.findView(R.id.ll_item_input);
        ll_input.setVisibility(1 == itemDto.itemsIsText ? View.VISIBLE : View.GONE);
        EditText et_desc = holder.findView(R.id.et_item_content);
        et_desc.removeTextChangedListener((TextWatcher) et_desc.getTag(R.id.et_item_content));

        RecyclerView rv_file = holder.findView(R.id.rv_detail_resource);
        LinearLayout ll_upload = holder.findView(R.id.ll_item_upload);
        ll_upload.setVisibility(1 == itemDto.itemsIsImg ? View.VISIBLE : View.GONE);
        TextView tv_upload_tip = holder.findView(R.id.tv_item_file_tip);

        LinearLayout ll_bg_audio = holder.findView(R.id.ll_item_audio);
        // The voice area follows the upload area, so both depend on itemsIsImg.
        ll_bg_audio.setVisibility(ll_upload.getVisibility());
        LinearLayout ll_audio = holder.findView(R.id.ll_item_voice);
        ImageView iv_audio_play = holder.findView(R.id.iv_audio_play);
        TextView tv_audio_duration = holder.findView(R.id.tv_item_audio);
        LinearLayout ll_audio_delete = holder.findView(R.id.ll_item_delete);
        LinearLayout ll_audio_microphone = holder.findView(R.id.ll_item_mircophone);

        List<InspectionFileBaseDto> videoAndPicFiles = itemDto.getVideoAndPicFiles();
        List<InspectionItemFileDto> audioFiles = itemDto.getAudioFiles();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_file.setLayoutManager(linearLayoutManager);
        rv_file.setHasFixedSize(true);
        // In edit mode with fewer than three files, an empty InspectionFileBaseDto is appended to
        // the list from getVideoAndPicFiles as the add slot. The loop skips this if any entry
        // already reports isLocalAdd(), so repeated binds do not stack slots.
        if (canEdit && 3 > videoAndPicFiles.size()) {
            boolean hasAddItem = false;
            for (InspectionFileBaseDto file : videoAndPicFiles) {
                if (file.isLocalAdd()) {
                    hasAddItem = true;
                    break;
                }
            }
            if (!hasAddItem) {
                videoAndPicFiles.add(new InspectionFileBaseDto());
            }
        }

        // The nested adapter works on a copy of the list. Its change listener writes the result
        // back with updateVideoAndPicFiles and rebinds this row.
        List<InspectionFileBaseDto> tempList = new ArrayList<>();
        tempList.addAll(videoAndPicFiles);
        InspectionManageFileAdapter fileAdapter = new InspectionManageFileAdapter(tempList);
        fileAdapter.setListener(list -> {
            itemDto.updateVideoAndPicFiles(list);
            notifyItemChanged(holder.getLayoutPosition());
        });
        fileAdapter.setCanEdit(canEdit);
        fileAdapter.setAdapterType(1);
        rv_file.setAdapter(fileAdapter);

        // Read-only mode disables every input, hides the guide, microphone and delete controls,
        // and hides any section that has no content.
        if (!canEdit) {
            normal.setEnabled(false);
            abnormal.setEnabled(false);

            holder.findView(R.id.tv_item_guide).setVisibility(View.GONE);

            ll_audio_microphone.setVisibility(View.GONE);
            ll_audio.setVisibility(audioFiles.size() > 0 ? View.VISIBLE : View.GONE);
            ll_audio_delete.setVisibility(View.GONE);

            tv_upload_tip.setText("视频、图片");

            et_desc.setEnabled(false);
            // The description box switches to WRAP_CONTENT so the saved text is shown at its own
            // height.
            ViewGroup.LayoutParams layoutParams = et_desc.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            et_desc.setLayoutParams(layoutParams);
            et_desc.setText(!TextUtils.isEmpty(itemDto.formItemsDescription) ? itemDto.formItemsDescription : "无");

            et_value.setEnabled(false);

            // When the description is empty the whole input block is hidden, so the "无"
            // placeholder set above does not appear.
            ll_input.setVisibility(!TextUtils.isEmpty(itemDto.formItemsDescription) ? View.VISIBLE : View.GONE);
            ll_upload.setVisibility(videoAndPicFiles.size() > 0 ? View.VISIBLE : View.GONE);
            ll_bg_audio.setVisibility(audioFiles.size() > 0 ? View.VISIBLE : View.GONE);
        } else {
            // In edit mode a row shows either the microphone or the play and delete controls,
            // never both, which limits each item to one recording.
            ll_audio_microphone.setVisibility(audioFiles.size() > 0 ? View.GONE : View.VISIBLE);
            ll_audio.setVisibility(audioFiles.size() > 0 ? View.VISIBLE : View.GONE);
            ll_audio_delete.setVisibility(audioFiles.size() > 0 ? View.VISIBLE : View.GONE);
            et_desc.setText(itemDto.formItemsDescription);
        }

        // The stored value is reformatted for display, e.g. "007.50" parses to 7.5 and is shown as
        // "7.5".
        if (!TextUtils.isEmpty(itemDto.formItemsValue)) {
            et_value.setText(nf.format(Double.parseDouble(itemDto.formItemsValue)));
        } else {
            et_value.setText("");
        }
        // A status of 0 means no choice has been made yet. The item default is written back into
        // the DTO, so it counts as the chosen status.
        if (itemDto.formItemsStatus == 0) {
            itemDto.formItemsStatus = itemDto.itemsDefault;
        }

        // Listeners are cleared first so that setChecked on a recycled row does not fire the
        // previous item's lambda.
        normal.setOnCheckedChangeListener(null);
        abnormal.setOnCheckedChangeListener(null);
        normal.setChecked(1 == itemDto.formItemsStatus);
        abnormal.setChecked(2 == itemDto.formItemsStatus);
        // Only check events write the status. The uncheck event of the other button is ignored
        // because that button's own check event records the new value.
        normal.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                itemDto.formItemsStatus = 1;
            }
        });
        abnormal.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                itemDto.formItemsStatus = 2;
            }
        });
        tvName.setText(itemDto.itemsName);
        TextWatcher valueWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the value at nine integer digits or six decimals. Example: "1.1234567" has
                // its point at index 1, and 9 - 1 - 1 = 7 > 6, so it is cut to index 1 + 6 + 1 =
                // 8, giving "1.123456". The LengthFilter is swapped to match whether a point is
                // present.
                if (s.toString().contains(".")) {
                    et_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(INTEGER_DIGITS + DECIMAL_DIGITS + 1)});
                    if (s.length() - 1 - s.toString().indexOf(".") > DECIMAL_DIGITS) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + DECIMAL_DIGITS + 1);
                        // setText inside onTextChanged runs this watcher again on the shortened
                        // text, and the caret is then moved to the end.
                        et_value.setText(s);
                        et_value.setSelection(s.length());
                    }
                } else {
                    et_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(INTEGER_DIGITS + 1)});
                    if (s.length() > INTEGER_DIGITS) {
                        s = s.toString().subSequence(0, INTEGER_DIGITS);
                        et_value.setText(s);
                        et_value.setSelection(s.length());
                    }
                }

                // A lone "." becomes "0.", with the caret placed after the point at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_value.setText(s);
                    et_value.setSelection(2);
                }

                // A leading zero may be followed only by a point. For example, "05" is cut back to
                // "0", and the return skips further checks on the old text.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1
                        && !s.toString().substring(1, 2).equals(".")) {
                    et_value.setText(s.subSequence(0, 1));
                    et_value.setSelection(1);
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the raw text, including unfinished input such as "0.". Reformatting only
                // happens on the next bind.
                itemDto.formItemsValue = s.toString();
            }
        };
        et_value.addTextChangedListener(valueWatcher);
        et_value.setTag(R.id.et_item_value, valueWatcher);

        iv_value_clear.setOnClickListener(v -> {
            et_value.setText("");
            itemDto.formItemsValue = "";
        });

        TextView value_tip = tv_value_tip;
        View value_tip_clear = holder.findView(R.id.iv_value_tip);

        // Shows the range tip for 3000 ms and then hides it again. Taps while it is visible return
        // early, so only one hide is ever pending.
        value_tip_clear.setOnClickListener(v -> {
            if (value_tip.getVisibility() == View.VISIBLE) {
                return;
            }
            value_tip.setVisibility(View.VISIBLE);
            new Handler().postDelayed(() -> value_tip.setVisibility(View.INVISIBLE), 3000);
        });

        TextWatcher descWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                itemDto.formItemsDescription = s.toString();
            }
        };
        et_desc.addTextChangedListener(descWatcher);
        et_desc.setTag(R.id.et_item_content, descWatcher);

        TextView tv_tip = holder.findView(R.id.tv_item_guide);
        // Shows the item's guide text as a dialog-style picker with a custom layout. Its selection
        // callback does nothing, so the picker only displays the text.
        tv_tip.setOnClickListener(view -> {
            OptionsPickerView pickerView = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            })
                    .setLayoutRes(R.layout.pickerview_custom_inspection_guide, v -> {
                        TextView tvContent = v.findViewById(R.id.tv_guide_content);
                        tvContent.setText(itemDto.itemsGuideInfo);
                    })
                    .isDialog(true)
                    .setOutSideCancelable(true)
                    .build();

            pickerView.show();
        });

        // Only the first audio file of an item is shown, played or deleted.
        InspectionItemFileDto audioDto = null;
        if (audioFiles.size() > 0) {
            audioDto = audioFiles.get(0);
        }
        if (audioDto != null) {
            // isPlayingAudio is kept current by the player listener from the constructor, so each
            // rebind starts or stops the animation to match.
            if (audioDto.isPlayingAudio) {
                startAudioAnim(iv_audio_play);
            } else {
                stopAudioAnim(iv_audio_play);
            }
            // Duration is in whole seconds followed by a seconds mark, e.g. 12 is shown as "12″".
            tv_audio_duration.setText(audioDto.duration + "″");
        } else {
            stopAudioAnim(iv_audio_play);
        }
        // Toggles playback: stops if this row is playing, otherwise plays the local file if one
        // exists or the downloaded copy under AppContext.directory. The player listener then
        // updates the flags. The control is only visible when audioFiles has an entry.
        ll_audio.setOnClickListener(view -> {
            InspectionItemFileDto audioFileDto = audioFiles.get(0);

            //播放
            if (audioFileDto.isPlayingAudio) {
                AudioPlayerManager.getInstance().stopPlay();
            } else {
                String audio_path;
                if (!TextUtils.isEmpty(audioFileDto.localFileUrl)) {
                    audio_path = audioFileDto.localFileUrl;
                } else {
                    audio_path = AppContext.directory + audioFileDto.fileUrl;
                }
                AudioPlayerManager.getInstance().playAudio(audio_path);
            }
        });

        ll_audio_microphone.setOnClickListener(view -> showRecordingPiece(itemDto));

        ll_audio_delete.setOnClickListener(view -> {
            // After confirmation, stops playback if this audio is playing and empties the item's
            // audio list. Rebinding the row then brings the microphone back.
            Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定删除该音频吗？"), (result, piece) -> {
                if (result == Result.OK) {
                    InspectionItemFileDto audioFileDto = audioFiles.get(0);
                    if (audioFileDto.isPlayingAudio) {
                        AudioPlayerManager.getInstance().stopPlay();
                    }
                    audioFiles.clear();
                    notifyItemChanged(holder.getLayoutPosition());
                }
            });
        });
    }

    /**
     * 展示录音组件
     */
    private void showRecordingPiece(InspectionItemDto itemDto) {
        String[] permissions = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        Permissions.getInstance().requestPermissions(permissions, new RecordPermissionReceiver(this, itemDto));
    }

    /**
     * Like RecyclerView.Adapter, refuses the change once observers are registered; otherwise
     * records the flag in mHasStableIds.
     */
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        if (hasObservers()) {
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        } else {
            this.mHasStableIds = hasStableIds;
        }
    }

    /**
     * Row IDs come from itemsId, so each item in the list needs a distinct itemsId for stable IDs
     * to hold.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).itemsId;
    }

    /**
     * Builds the item's audio file from the upload result and the pending recording fields.
     * Example: audio_seconds "8" gives a duration of 8. fileType 2 marks the file as audio, and
     * the local path lets playback skip the download. The row is found again by getItemPosition
     * and rebound.
     */
    private void formAudioData(InspectionFileUploadDto inspectionFileUploadDto) {
        InspectionItemDto item = mRequest.item;
        InspectionItemFileDto audio = new InspectionItemFileDto();
        audio.fileUrl = inspectionFileUploadDto.dataFileUrl;
        audio.duration = Integer.parseInt(audio_seconds);
        audio.localFileUrl = local_audio_url;
        audio.fileType = 2;

        item.updateAudioFile(audio);
        notifyItemChanged(getItemPosition(item));
    }

    /**
     * Expects the view's background to be an AnimationDrawable, and runs on the UI executor.
     */
    private void startAudioAnim(ImageView iv_audio_play) {
        Executors.getInstance().ui(() -> {
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_audio_play.getBackground();
            animationDrawable.start();
        });
    }

    private void stopAudioAnim(ImageView iv_audio_play) {
        Executors.getInstance().ui(() -> {
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_audio_play.getBackground();
            animationDrawable.stop();
            // After stopping, the background is set back to the audio_play drawable.
            iv_audio_play.setBackground(getContext().getResources().getDrawable(R.drawable.audio_play));
        });
    }

}
