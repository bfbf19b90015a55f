/*
 * Drives a paged, filterable list of stored faces and the wiping of all face data, and reports
 * every change to registered output ports on the UI thread. The filters (supplier id, username,
 * engine type, version, photo and feature flags) live in one request object, which is rebuilt
 * through its builder on each change. search reads that request, queries the database repository
 * on a background executor and posts the results back. The option dialogs and change methods only
 * update the request and notify ports, so rows are fetched only by a later requestData, search or
 * loadMore. Callers begin with a start overload, which sets the supplier id and registers a
 * presenter as a port.
 */
package com.syvotro.android.face.repository.storage;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.database_util.SqLiteSelection;
import com.syvotro.android.face.face_engine.DeleteFaceCallback;
import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.face_engine.singleton.FaceEngines;
import com.syvotro.android.face.repository.entity.Face;
import com.syvotro.android.face.repository.storage.delete_faces.DefaultDeleteFacesUi;
import com.syvotro.android.face.repository.storage.delete_faces.DeleteFacesUi;
import com.syvotro.android.face.repository.storage.face_detail.FaceDetailUseCase;
import com.syvotro.android.face.repository.storage.ui.FaceRepositoryPiece;
import com.syvotro.android.face.repository.storage.ui.FaceRepositoryPresenter;
import com.syvotro.android.face.repository.storage.ui.FaceRepositoryView;
import com.syvotro.android.option_dialog.OptionCallback;
import com.syvotro.android.option_dialog.OptionDialogUseCase;
import com.syvotro.android.option_dialog.OptionItem;
import com.melvenex.canteen.executor.singleton.Executors;

import java.util.ArrayList;
import java.util.List;

public class FaceRepositoryUseCase {
    /**
     * Id passed to the face engine when all faces are deleted; it is kept apart from the supplier
     * id held in the request.
     */
    private final String repositoryId;
    /**
     * Listeners for search, filter and delete events; every notification iterates over a copy, so
     * a port may add or remove ports inside a callback.
     */
    private final List<FaceRepositoryOutputPort> outputPorts;
    /**
     * Current query; it is replaced, never mutated, on each change, which lets the search task
     * compare identity to tell whether filters changed during a load.
     */
    private FaceRepositoryRequest request;
    private final FaceDatabaseRepository repository;
    /**
     * Set from the start of a search until its background task has queued its results; while set,
     * search and loadMore return at once, so one page loads at a time.
     */
    private boolean loading;

    public FaceRepositoryUseCase(String repositoryId, String tableName, String latestUpdateTimeTableName) {
        this.repositoryId = repositoryId;
        outputPorts = new ArrayList<>();
        // Default first page: newest update time first, 20 faces per page.
        request = FaceRepositoryRequest.create().orderByUpdateTimeDesc().limit(20).build();
        repository = new FaceDatabaseRepository(tableName, latestUpdateTimeTableName);
    }

    /**
     * Null and already registered ports are ignored, so onStart runs once per registration.
     */
    public void addOutputPort(FaceRepositoryOutputPort outputPort) {
        if (outputPort != null && !this.outputPorts.contains(outputPort)) {
            outputPorts.add(outputPort);
            outputPort.onStart();
        }
    }

    /**
     * onStop is called before removal, whether or not the port was registered.
     */
    public void removeOutputPort(FaceRepositoryOutputPort outputPort) {
        outputPort.onStop();
        outputPorts.remove(outputPort);
    }

    private void changeFaceEngineType(FaceEngineType faceEngineType) {
        request = request.newBuilder().faceEngineType(faceEngineType).resetPage().build();
        notifyOutputPortsFaceEngineType();
    }

    /**
     * Shows the list in the box at index 0 of the shared Boxes registry.
     */
    public void start(final String supplierId) {
        final Box<GuiPiece> box = Boxes.getInstance().getBox(0);
        start(supplierId, box);
    }

    public void start(String supplierId, Box box) {
        FaceRepositoryView view = new FaceRepositoryPiece(box, this);
        start(supplierId, view);
    }

    /**
     * Sets the supplier id without resetting the page, then registers a presenter for the view;
     * nothing loads until requestData is called.
     */
    public void start(String supplierId, FaceRepositoryView view) {
        request = request.newBuilder().supplierId(supplierId).build();
        FaceRepositoryPresenter presenter = new FaceRepositoryPresenter(view);
        addOutputPort(presenter);
    }

    /**
     * Pushes the current filter values to the ports so their controls match the request, then
     * loads the page the request points at.
     */
    public void requestData() {
        notifyOutputPortsFaceEngineType();
        notifyOutputPortsUsername();
        notifyOutputPortsVersion();
        search();
    }

    /**
     * Loads one page for the current request, unless a load is running or the last page was
     * already reached.
     */
    private void search() {
        if (loading || request.isFinish()) {
            return;
        }
        loading = true;
        notifyOutputPortsStart();
        final FaceRepositoryRequest current = request;
        Executors.getInstance().background(new Runnable() {
            @Override
            public void run() {
                // The request is captured when search() is called, not when the task runs on the
                // background executor.
                final List<Face> faces = repository.getFaces(current.createCondition());
                // A page shorter than the limit is the last one: with a limit of 20, a result of
                // 13 faces sets finish, after which search and loadMore return without querying.
                if (faces.size() < current.getLimit()) {
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            // Skipped when the request was changed while the page was loading.
                            if (request == current) {
                                request = current.newBuilder().finish(true).build();
                            }
                        }
                    });
                }
                // Finish, data and count are each posted to the UI thread in this order, so ports
                // see onSearchFinish before onFaceData.
                notifyOutputPortsFinish();
                notifyOutputPorts(current.getStart(), faces);
                // The total is fetched only for a first page and is counted by supplier id alone,
                // so it ignores the name, engine, version, photo and feature filters.
                if (request.getStart() == 0) {
                    int facesCount = repository.getFacesCount(
                            FaceCondition.create().supplierId(request.getSupplierId()).build()
                    );
                    notifyOutputPortFaceNumber(facesCount);
                }
                // Cleared on the background thread once the notifications are queued, not when
                // ports have handled them.
                loading = false;
            }
        });
    }

    /**
     * Delete start and finish are posted to the UI thread, like every port notification.
     */
    private void notifyOutputPortsFinishDelete() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                final List<FaceRepositoryOutputPort> outputPorts = new ArrayList<>(FaceRepositoryUseCase.this.outputPorts);
                for (FaceRepositoryOutputPort faceRepositoryOutputPort : outputPorts) {
                    faceRepositoryOutputPort.onDeleteFinish();
                }
            }
        });
    }

    private void notifyOutputPortsStartDelete() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                final List<FaceRepositoryOutputPort> outputPorts = new ArrayList<>(FaceRepositoryUseCase.this.outputPorts);
                for (FaceRepositoryOutputPort faceRepositoryOutputPort : outputPorts) {
                    faceRepositoryOutputPort.onDeleteStart();
                }
            }
        });
    }

    /**
     * Reports the total number of faces for the supplier, as counted in search.
     */
    private void notifyOutputPortFaceNumber(final int facesCount) {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                final List<FaceRepositoryOutputPort> outputPorts = new ArrayList<>(FaceRepositoryUseCase.this.outputPorts);
                for (FaceRepositoryOutputPort faceRepositoryOutputPort : outputPorts) {
                    faceRepositoryOutputPort.onFaceNumber(facesCount);
                }
            }
        });
    }

    private void notifyOutputPortsFinish() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                final List<FaceRepositoryOutputPort> outputPorts = new ArrayList<>(FaceRepositoryUseCase.this.outputPorts);
                for (FaceRepositoryOutputPort faceRepositoryOutputPort : outputPorts) {
                    faceRepositoryOutputPort.onSearchFinish();
                }
            }
        });
    }

    private void notifyOutputPortsStart() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                final List<FaceRepositoryOutputPort> outputPorts = new ArrayList<>(FaceRepositoryUseCase.this.outputPorts);
                for (FaceRepositoryOutputPort faceRepositoryOutputPort : outputPorts) {
                    faceRepositoryOutputPort.onSearchStart();
                }
            }
        });
    }

    public void requestStop() {
        // Walks from the end so that removing the current element does not shift the indexes still
        // to visit.
        for (int i = outputPorts.size() - 1; i >= 0; i--) {
            FaceRepositoryOutputPort outputPort = outputPorts.get(i);
            removeOutputPort(outputPort);
        }
    }

    /**
     * A null id is ignored; the face is looked up under the request's supplier id on the calling
     * thread and shown in a detail screen.
     */
    public void selectFace(String faceId) {
        if (faceId == null) {
            return;
        }
        Face face = getFace(request.getSupplierId(), faceId);
        FaceDetailUseCase faceDetailUseCase = new FaceDetailUseCase();
        faceDetailUseCase.show(face);
    }

    /**
     * Keeps the current page and runs no search; only ports are told.
     */
    public void changeUsername(String username) {
        request = request.newBuilder().username(username).build();
        notifyOutputPortsUsername();
    }

    /**
     * Engine types are read from the repository on the calling thread and offered with an "all"
     * choice at the top.
     */
    public void startChangeFaceEngineType() {
        final List<FaceEngineType> faceEngineTypes = repository.getAllFaceEngineTypes();
        final List<OptionItem> faceEngineTypeOptions = makeFaceEngineTypeOptions(faceEngineTypes);
        OptionDialogUseCase optionDialogUseCase = new OptionDialogUseCase();
        optionDialogUseCase.start("请选择引擎", faceEngineTypeOptions, new OptionCallback() {
            @Override
            public void onConfirmOption(OptionItem optionItem, int optionPosition) {
                // the first option means "all", so engine types are shifted by one
                int index = faceEngineTypeOptions.indexOf(optionItem) - 1;
                // Options all, A, B: choosing B gives 2 - 1 = 1 and engine type B, while "all"
                // gives -1 and clears the filter; the page is reset but no search runs.
                if (index >= 0) {
                    changeFaceEngineType(faceEngineTypes.get(index));
                } else {
                    changeFaceEngineType(null);
                }
            }
        });
    }

    /**
     * Versions are read from the repository on the calling thread and offered with an "all" choice
     * at the top.
     */
    public void startChangeVersion() {
        final List<String> versions = repository.getAllFaceEngineVersions();
        final List<OptionItem> versionOptions = makeFaceEngineVersionOptions(versions);
        OptionDialogUseCase optionDialogUseCase = new OptionDialogUseCase();
        optionDialogUseCase.start("请选择版本", versionOptions, new OptionCallback() {
            @Override
            public void onConfirmOption(OptionItem optionItem, int optionPosition) {
                // the first option means "all", so versions are shifted by one
                int index = versionOptions.indexOf(optionItem) - 1;
                // Choosing "all" gives -1 and sets the version to null; as with engine types, the
                // page is reset but no search runs.
                if (index >= 0) {
                    changeFaceEngineVersion(versions.get(index));
                } else {
                    changeFaceEngineVersion(null);
                }
            }
        });
    }

    /**
     * The new request holds only the page size of 20, so the supplier id and the constructor's
     * update-time ordering are dropped; requestResetAllData shows its error until setSupplierId or
     * start sets a supplier again. Only engine type, username and version are re-sent to ports.
     */
    public void resetRequestParams() {
        request = FaceRepositoryRequest.create().limit(20).build();
        notifyOutputPortsFaceEngineType();
        notifyOutputPortsUsername();
        notifyOutputPortsVersion();
    }

    /**
     * Starts again from the first page for the given name, keeping the other filters.
     */
    public void search(String username) {
        request = request.newBuilder().username(username).resetPage().build();
        search();
    }

    public void requestResetAllData(Box<GuiPiece> box) {
        requestResetAllData(box, null);
    }

    /**
     * Uses the default delete dialogs in the given box.
     */
    public void requestResetAllData(Box<GuiPiece> box, DeleteFaceCallback callback) {
        requestResetAllData(new DefaultDeleteFacesUi(box), callback);
    }

    public void requestResetAllData(final DeleteFacesUi deleteFacesUi, final DeleteFaceCallback callback) {
        // Without a supplier id nothing is deleted and only the error is shown, posted to the UI
        // thread.
        if (request == null || request.getSupplierId() == null) {
            Executors.getInstance().ui(new Runnable() {
                @Override
                public void run() {
                    deleteFacesUi.showError("未初始化成功，无法清除人脸信息！");
                }
            });
            return;
        }
        // Deletion runs only after the user confirms; either answer closes the dialog first.
        deleteFacesUi.showDeleteConfirm("确定清除所有人脸数据、人脸SDK数据及更新时间戳吗？", new DeleteFacesUi.ConfirmCallback() {
            @Override
            public void onConfirmDeleteFaces() {
                deleteFacesUi.hideDeleteConfirm();
                deleteAllData(deleteFacesUi, callback);
            }

            @Override
            public void onCancelDeleteFaces() {
                deleteFacesUi.hideDeleteConfirm();
            }
        });
    }

    /**
     * Shows progress, tells ports, and asks the face engine to delete all faces under
     * repositoryId; on completion ports are told, the progress is hidden and the optional callback
     * runs.
     */
    private void deleteAllData(final DeleteFacesUi deleteFacesUi, final DeleteFaceCallback callback) {
        deleteFacesUi.showDeleteLoading("正在删除人脸库");
        notifyOutputPortsStartDelete();
        FaceEngines.getInstance().deleteAllFaces(repositoryId, new DeleteFaceCallback() {
            @Override
            public void onComplete() {
                notifyOutputPortsFinishDelete();
                deleteFacesUi.hideDeleteLoading();
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * An engine type item is checked when it equals the current filter, and "all" is checked when
     * no engine type is set.
     */
    private List<OptionItem> makeFaceEngineTypeOptions(List<FaceEngineType> faceEngineTypes) {
        List<OptionItem> list = new ArrayList<>();
        list.add(new OptionItem("全部", request.getFaceEngineType() == null));
        for (FaceEngineType faceEngineType : faceEngineTypes) {
            if (faceEngineType.equals(request.getFaceEngineType())) {
                list.add(new OptionItem(faceEngineType.getName(), true));
            } else {
                list.add(new OptionItem(faceEngineType.getName(), false));
            }
        }
        return list;
    }

    private void changeFaceEngineVersion(String version) {
        request = request.newBuilder().version(version).resetPage().build();
        notifyOutputPortsVersion();
    }

    private List<OptionItem> makeFaceEngineVersionOptions(List<String> versions) {
        List<OptionItem> list = new ArrayList<>();
        // An empty version string counts as no filter, so "all" is checked for both null and
        // empty.
        list.add(new OptionItem("全部", request.getVersion() == null || request.getVersion().length() == 0));
        for (String version : versions) {
            if (version.equals(request.getVersion())) {
                list.add(new OptionItem(version, true));
            } else {
                list.add(new OptionItem(version, false));
            }
        }
        return list;
    }

    /**
     * These query helpers call the repository directly on the caller's thread and do not touch the
     * request or the ports.
     */
    public int getFacesCountWithCondition(FaceCondition condition) {
        return repository.getFacesCount(condition);
    }

    public int getFacesCountWithSelection(SqLiteSelection selection) {
        return repository.getFacesCount(selection);
    }

    public List<Face> getFacesWithCondition(FaceCondition faceCondition) {
        return repository.getFaces(faceCondition);
    }

    /**
     * The request is read when the task runs on the UI thread, so ports get the value current
     * then, not the one at scheduling.
     */
    private void notifyOutputPortsUsername() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                List<FaceRepositoryOutputPort> temp = new ArrayList<>(outputPorts);
                for (FaceRepositoryOutputPort outputPort : temp) {
                    outputPort.onUsernameChange(request.getUsername());
                }
            }
        });
    }

    private void notifyOutputPortsVersion() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                List<FaceRepositoryOutputPort> temp = new ArrayList<>(outputPorts);
                for (FaceRepositoryOutputPort outputPort : temp) {
                    outputPort.onVersionChange(request.getVersion());
                }
            }
        });
    }

    private void notifyOutputPortsFaceEngineType() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                List<FaceRepositoryOutputPort> temp = new ArrayList<>(outputPorts);
                for (FaceRepositoryOutputPort outputPort : temp) {
                    outputPort.onFaceEngineTypeChange(request.getFaceEngineType());
                }
            }
        });
    }

    private void notifyOutputPortsHasPhoto() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                List<FaceRepositoryOutputPort> outputPorts = new ArrayList<>(FaceRepositoryUseCase.this.outputPorts);
                for (FaceRepositoryOutputPort outputPort : outputPorts) {
                    outputPort.onHasPhotoChange(request.getHasPhoto());
                }
            }
        });
    }

    private void notifyOutputPortsHasFeature() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                List<FaceRepositoryOutputPort> outputPorts = new ArrayList<>(FaceRepositoryUseCase.this.outputPorts);
                for (FaceRepositoryOutputPort outputPort : outputPorts) {
                    outputPort.onHasFeatureChange(request.getHasFeature());
                }
            }
        });
    }

    private void notifyOutputPorts(final int start, final List<Face> faces) {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                List<FaceRepositoryOutputPort> outputPorts = new ArrayList<>(FaceRepositoryUseCase.this.outputPorts);
                for (FaceRepositoryOutputPort outputPort : outputPorts) {
                    // start is the offset of the page that was fetched.
                    outputPort.onFaceData(start, faces);
                }
            }
        });
    }

    /**
     * Maps the three-way photo filter to choices: position 0 clears it (null), 1 keeps faces with
     * a photo (true), 2 keeps those without (false).
     */
    public void startChangePhoto() {
        final List<OptionItem> optionItems = new ArrayList<>();
        optionItems.add(new OptionItem("全部", request.getHasPhoto() == null));
        optionItems.add(new OptionItem("有照片", request.getHasPhoto() != null && request.getHasPhoto()));
        optionItems.add(new OptionItem("无照片", request.getHasPhoto() != null && !request.getHasPhoto()));
        OptionDialogUseCase optionDialogUseCase = new OptionDialogUseCase();
        optionDialogUseCase.start("请选择", optionItems, new OptionCallback() {
            @Override
            public void onConfirmOption(OptionItem optionItem, int optionPosition) {
                // An item that is not found gives -1, which matches no case, so the filter stays
                // as it was.
                int index = optionItems.indexOf(optionItem);
                switch (index) {
                    case 0:
                        changeHasPhoto(null);
                        break;
                    case 1:
                        changeHasPhoto(true);
                        break;
                    case 2:
                        changeHasPhoto(false);
                        break;
                }
            }
        });
    }

    /**
     * Resets the page but runs no search.
     */
    private void changeHasPhoto(Boolean hasPhoto) {
        request =  request.newBuilder().hasPhoto(hasPhoto).resetPage().build();
        notifyOutputPortsHasPhoto();
    }

    private void changeHasFeature(Boolean hasFeature) {
        request = request.newBuilder().hasFeature(hasFeature).resetPage().build();
        notifyOutputPortsHasFeature();
    }

    /**
     * Same three-way mapping as the photo filter, applied to the feature filter.
     */
    public void startChangeFeature() {
        final List<OptionItem> optionItems = new ArrayList<>();

        optionItems.add(new OptionItem("全部", request.getHasFeature() == null));
        optionItems.add(new OptionItem("有特征码", request.getHasFeature() != null && request.getHasFeature()));
        optionItems.add(new OptionItem("无特征码", request.getHasFeature() != null && !request.getHasFeature()));
        OptionDialogUseCase optionDialogUseCase = new OptionDialogUseCase();
        optionDialogUseCase.start("请选择", optionItems, new OptionCallback() {
            @Override
            public void onConfirmOption(OptionItem optionItem, int optionPosition) {
                int index = optionItems.indexOf(optionItem);
                switch (index) {
                    case 0:
                        changeHasFeature(null);
                        break;
                    case 1:
                        changeHasFeature(true);
                        break;
                    case 2:
                        changeHasFeature(false);
                        break;
                }
            }
        });
    }

    /**
     * Changes the supplier without resetting the page or notifying ports.
     */
    public void setSupplierId(String supplierId) {
        request = request.newBuilder().supplierId(supplierId).build();
    }

    /**
     * Uses the same guard as search before advancing, so the page offset never moves when no fetch
     * would follow.
     */
    public void loadMore() {
        if (loading || request.isFinish()) {
            return;
        }
        request = request.newBuilder().addPage().build();
        search();
    }

    public List<Face> getFaces(final FaceCondition faceCondition) {
        return repository.getFaces(faceCondition);
    }

    public void insertFaces(List<Face> faces) {
        repository.insertFaces(faces);
    }

    public void deleteInactiveFaces(String supplierId) {
        repository.deleteInactiveFaces(supplierId);
    }

    /**
     * Calls deleteAll, so every face stored for the supplier is removed.
     */
    public void deleteFace(String supplierId) {
        repository.deleteAll(supplierId);
    }

    public Face getFace(String supplierId, String faceId) {
        return repository.getFace(supplierId, faceId);
    }

    /**
     * Last update time for the supplier and engine version, read through the database repository.
     */
    public long getUpdateTime(String supplierId, String faceEngineVersion) {
        return repository.getUpdateTime(supplierId, faceEngineVersion);
    }
}
