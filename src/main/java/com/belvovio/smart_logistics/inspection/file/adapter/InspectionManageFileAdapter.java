/*
 * Binds a grid of inspection and work-order attachments to a list, drawing each entry as a
 * picture, a video with a play badge, or an add-photo placeholder. Tapping the placeholder opens a
 * chooser. The chosen photo, album image or video is sent through the upload use case, whose
 * callbacks all post their work to the UI thread. A video upload is followed by a thumbnail upload
 * on the same request, and only then is a new dto built, of the class that adapterType selects,
 * and placed in the list. Deleting an entry restores a placeholder if none is left, and both paths
 * push the new list to the registered listener.
 */
package com.belvovio.smart_logistics.inspection.file.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.inspection.file.ChooseFileTypePiece;
import com.belvovio.smart_logistics.inspection.file.VideoPlayerPiece;
import com.belvovio.smart_logistics.inspection.file.dto.InspectionErrorFileDto;
import com.belvovio.smart_logistics.inspection.file.dto.InspectionFileBaseDto;
import com.belvovio.smart_logistics.inspection.file.dto.InspectionFileUploadDto;
import com.belvovio.smart_logistics.inspection.file.dto.InspectionItemFileDto;
import com.belvovio.smart_logistics.inspection.file.gateway.HttpInspectionFileUploadGateway;
import com.belvovio.smart_logistics.inspection.file.interactor.InspectionFileUploadOutputPort;
import com.belvovio.smart_logistics.inspection.file.interactor.InspectionFileUploadRequest;
import com.belvovio.smart_logistics.inspection.file.interactor.InspectionFileUploadUseCase;
import com.belvovio.smart_logistics.main.child_piece.home.view.RoundImageView;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.ui.ShowRepairImgPiece;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.belvovio.smart_logistics.work_order.dto.WorkOrderHandleFileDto;
import com.melvenex.canteen.executor.singleton.Executors;

import java.io.File;
import java.util.List;

public class InspectionManageFileAdapter extends BaseQuickAdapter<InspectionFileBaseDto, BaseViewHolder> {

    /**
     * Notified with the whole data list after every upload or delete that changes it; may stay
     * null.
     */
    private OnListUpdateListener mListener;
    /**
     * Defaults to false, in which case convert hides every delete icon.
     */
    private boolean canEdit;
    private boolean onlyPic;
    /**
     * Selects the dto class formDtoData builds: 1 for InspectionItemFileDto, 2 for
     * InspectionErrorFileDto, 3 for WorkOrderHandleFileDto; any other value leaves the new entry
     * null.
     */
    private int adapterType;
    private boolean mHasStableIds;
    private LoadingDialog mLoadingDialog;
    /**
     * Local path of the last recorded video, copied into the new dto's localFileUrl once the
     * thumbnail upload succeeds; cleared on failure.
     */
    String local_video_url;
    /**
     * Server URL of the uploaded video, held between the video upload and the thumbnail upload
     * that follows it.
     */
    private String video_url;
    /**
     * The single current request, replaced by each chooser result and read back in succeed to
     * decide whether a thumbnail upload must follow.
     */
    InspectionFileUploadRequest mRequest;
    InspectionFileUploadUseCase mUseCase;

    public InspectionManageFileAdapter(@Nullable List<InspectionFileBaseDto> data) {
        super(R.layout.inspection_upload_item, data);
        setHasStableIds(true);
        mLoadingDialog = new LoadingDialog("上传中...");
        // The output port is the only route by which upload results reach the list, so all list
        // changes from uploads happen inside these callbacks.
        mUseCase = new InspectionFileUploadUseCase(new HttpInspectionFileUploadGateway(), new InspectionFileUploadOutputPort() {
            @Override
            public void startUploading() {
                Executors.getInstance().ui(() -> {
                    Boxes.getInstance().getBox(0).add(mLoadingDialog);
                });
            }

            @Override
            public void succeed(InspectionFileUploadDto data) {
                Executors.getInstance().ui(() -> {
                    // For a video, the loading dialog stays open and the same request, with its
                    // captured frame bitmap, is sent again as a thumbnail upload; isVideo is
                    // cleared so the request is no longer flagged as a video.
                    if (mRequest.isVideo) {
                        //视频上传成功，开始上传视频首帧图像
                        mRequest.isVideo = false;
                        mUseCase.fileThumbPicUpload(mRequest);
                        video_url = data.dataFileUrl;
                    } else {
                        mLoadingDialog.remove();
                        formDtoData(data, false);
                    }
                });
            }

            @Override
            public void thumbPicSuccess(InspectionFileUploadDto data) {
                Executors.getInstance().ui(() -> {
                    // Here data carries the thumbnail URL, which formDtoData pairs with the video
                    // URL saved in succeed.
                    mLoadingDialog.remove();
                    formDtoData(data, true);
                });
            }

            @Override
            public void failed(String message) {
                Executors.getInstance().ui(() -> {
                    mLoadingDialog.remove();
                    ToastUtil.showNormalToast(AppContext.context, "上传失败：" + message);
                    // Both video paths are reset so a failed upload leaves no stale URL for the
                    // next video entry.
                    video_url = "";
                    local_video_url = "";
                });
            }
        });
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setOnlyPic(boolean onlyPic) {
        this.onlyPic = onlyPic;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, InspectionFileBaseDto dto) {
        // Stops binding when the holder or the item is null.
        if (holder == null || dto == null) return;

        ConstraintLayout cl_file = holder.findView(R.id.cl_item_pic_or_video);
        RoundImageView iv_file = holder.findView(R.id.iv_item_pic);
        ImageView iv_play = holder.findView(R.id.iv_item_play);
        ImageView iv_delete = holder.findView(R.id.iv_item_delete);
        // A plain base dto keeps -1 and is drawn as the add placeholder.
        int fileType = -1;
        // The local path wins; only when it is empty is the server URL used, and isOnlineUrl marks
        // that it still needs the AppContext.directory prefix.
        String fileUrl = dto.localFileUrl;
        boolean isOnlineUrl = false;
        if (dto instanceof InspectionItemFileDto) {
            InspectionItemFileDto inspectionItemFileDto = (InspectionItemFileDto) dto;
            fileType = inspectionItemFileDto.fileType;
            if (TextUtils.isEmpty(fileUrl)) {
                fileUrl = inspectionItemFileDto.fileUrl;
                isOnlineUrl = true;
            }
        } else if (dto instanceof InspectionErrorFileDto) {
            InspectionErrorFileDto inspectionErrorFileDto = (InspectionErrorFileDto) dto;
            fileType = inspectionErrorFileDto.errorFileType;
            if (TextUtils.isEmpty(fileUrl)) {
                fileUrl = inspectionErrorFileDto.errorFileUrl;
                isOnlineUrl = true;
            }
        } else if (dto instanceof WorkOrderHandleFileDto) {
            WorkOrderHandleFileDto workOrderHandleFileDto = (WorkOrderHandleFileDto) dto;
            fileType = workOrderHandleFileDto.handleFileType;
            if (TextUtils.isEmpty(fileUrl)) {
                fileUrl = workOrderHandleFileDto.handleFileUrl;
                isOnlineUrl = true;
            }
        }
        // Type 3 is a video drawn from its thumbnail, type 1 an image drawn from fileUrl; both
        // loads always prefix AppContext.directory.
        if (3 == fileType) {
            iv_delete.setVisibility(View.VISIBLE);
            iv_play.setVisibility(View.VISIBLE);
            ImageLoader.load(iv_file, AppContext.directory + dto.videoThumbUrl);
        } else if (1 == fileType) {
            iv_delete.setVisibility(View.VISIBLE);
            iv_play.setVisibility(View.GONE);
            ImageLoader.load(iv_file, AppContext.directory + fileUrl);
        } else {
            iv_delete.setVisibility(View.GONE);
            iv_play.setVisibility(View.GONE);
            ImageLoader.load(iv_file, R.mipmap.ic_add_photo);
        }
        // Without edit rights the delete icon stays hidden, whatever the file type.
        if (!canEdit) {
            iv_delete.setVisibility(View.GONE);
        }
        // Copied into variables that do not change so the click lambdas can capture them.
        int finalFileType = fileType;
        // For example, a local "/sdcard/v.mp4" is passed as is, while an online "f/v.mp4" becomes
        // AppContext.directory + "f/v.mp4".
        String finalFileUrl = !isOnlineUrl ? fileUrl : AppContext.directory + fileUrl;
        cl_file.setOnClickListener(v -> {
            if (3 == finalFileType) {
                Boxes.getInstance().getBox(0).add(new VideoPlayerPiece(finalFileUrl));
            } else if (1 == finalFileType) {
                Boxes.getInstance().getBox(0).add(new ShowRepairImgPiece(finalFileUrl));
            } else {
                // The chooser is shown only for placeholder entries; onlyPic is handed to it. Each
                // of its results builds a fresh request that replaces mRequest.
                Boxes.getInstance().getBox(0).add(new ChooseFileTypePiece(new ChooseFileTypePiece.OnChooseFileResultListener() {
                    @Override
                    public void takePhotoResult(Bitmap bitmap) {
                        //拍照
                        mRequest = new InspectionFileUploadRequest();
                        // A camera shot is sent as a bitmap alone, with isVideo left false, so
                        // succeed adds it at once as an image.
                        mRequest.image = bitmap;
                        mUseCase.inspectionFileUpload(mRequest);
                    }

                    @Override
                    public void videoResult(String videoPath, Bitmap bitmap) {
                        //录像完成，上传视频
                        mRequest = new InspectionFileUploadRequest();
                        // A video is sent as the file together with its frame bitmap; the frame is
                        // what the later thumbnail upload uses.
                        mRequest.file = new File(videoPath);
                        mRequest.image = bitmap;
                        mRequest.isVideo = true;
                        mUseCase.inspectionFileUpload(mRequest);
                        local_video_url = videoPath;
                    }

                    @Override
                    public void photoFromAlbumResult(String filePath) {
                        //相册返回，上传图片
                        mRequest = new InspectionFileUploadRequest();
                        // An album pick is sent as a file with no bitmap and is treated as an
                        // image.
                        mRequest.file = new File(filePath);
                        mUseCase.inspectionFileUpload(mRequest);
                    }
                }, onlyPic));
            }
        });
        iv_delete.setOnClickListener(v -> {
            // Only the wording differs between a video and any other entry.
            String title = "确定删除该图片吗？";
            if (3 == finalFileType) {
                title = "确定删除该视频吗？";
            }
            // The entry is removed only when the dialog returns OK.
            Boxes.getInstance().getBox(0).add(new ConfirmPiece(title), (result, generated) -> {
                if (result == Result.OK) {
                    deleteFileDto(dto);
                }
            });
        });
    }

    /**
     * Removes the entry from the adapter's list in place. It then scans for an entry whose
     * isLocalAdd is true; if none remains, it appends a new base dto as the add placeholder, so
     * there is always a way to add a file again.
     */
    private void deleteFileDto(InspectionFileBaseDto dto) {
        List<InspectionFileBaseDto> dataList = getData();
        dataList.remove(dto);
        boolean hasAddItem = false;
        for (InspectionFileBaseDto file : dataList) {
            if (file.isLocalAdd()) {
                hasAddItem = true;
                break;
            }
        }
        if (!hasAddItem) {
            //增加加号部分
            dataList.add(new InspectionFileBaseDto());
        }
        setList(dataList);
        if (null != mListener) {
            mListener.listUpdate(dataList);
        }
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // Refuses the change once observers are registered; the constructor calls this before the
        // adapter can be attached.
        if (hasObservers()) {
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        }
        mHasStableIds = hasStableIds;
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, so two entries whose hashCodes are equal report the same
        // id.
        return getItem(position).hashCode();
    }

    /**
     * Builds a dto from an upload result. When isVideo is true, data holds the thumbnail, while
     * the video URL and local path come from video_url and local_video_url.
     */
    private void formDtoData(InspectionFileUploadDto data, boolean isVideo) {
        List<InspectionFileBaseDto> dataList = getData();
        InspectionFileBaseDto fileDto = null;
        // Each branch sets the same pieces of data, only in different subclass fields: an image
        // gets its URL and type 1, a video gets its thumbnail, URL, local path and type 3.
        if (1 == adapterType) {
            fileDto = new InspectionItemFileDto();
            if (isVideo) {
                fileDto.videoThumbUrl = data.dataFileUrl;
                ((InspectionItemFileDto) fileDto).fileUrl = video_url;
                fileDto.localFileUrl = local_video_url;
                ((InspectionItemFileDto) fileDto).fileType = 3;
            } else {
                ((InspectionItemFileDto) fileDto).fileUrl = data.dataFileUrl;
                ((InspectionItemFileDto) fileDto).fileType = 1;
            }
        } else if (2 == adapterType) {
            fileDto = new InspectionErrorFileDto();
            if (isVideo) {
                fileDto.videoThumbUrl = data.dataFileUrl;
                ((InspectionErrorFileDto) fileDto).errorFileUrl = video_url;
                fileDto.localFileUrl = local_video_url;
                ((InspectionErrorFileDto) fileDto).errorFileType = 3;
            } else {
                ((InspectionErrorFileDto) fileDto).errorFileUrl = data.dataFileUrl;
                ((InspectionErrorFileDto) fileDto).errorFileType = 1;
            }
        } else if (3 == adapterType) {
            fileDto = new WorkOrderHandleFileDto();
            if (isVideo) {
                fileDto.videoThumbUrl = data.dataFileUrl;
                ((WorkOrderHandleFileDto) fileDto).handleFileUrl = video_url;
                fileDto.localFileUrl = local_video_url;
                ((WorkOrderHandleFileDto) fileDto).handleFileType = 3;
            } else {
                ((WorkOrderHandleFileDto) fileDto).handleFileUrl = data.dataFileUrl;
                ((WorkOrderHandleFileDto) fileDto).handleFileType = 1;
            }
        }
        // With three entries the entry at index 2 is overwritten, so the list never grows past
        // three. Otherwise the new entry goes before the last one: [A, +] becomes [A, new, +].
        if (3 == dataList.size()) {
            dataList.set(2, fileDto);
        } else {
            dataList.add(dataList.size() - 1, fileDto);
        }
        // Resets the adapter's data from the modified list, then tells the listener.
        setList(dataList);
        if (null != mListener) {
            mListener.listUpdate(dataList);
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setListener(OnListUpdateListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the full list after each change, including the add placeholder.
     */
    public interface OnListUpdateListener {
        void listUpdate(List<InspectionFileBaseDto> dataList);
    }
}
