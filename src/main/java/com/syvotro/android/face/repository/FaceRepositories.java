/*
 * Keeps one shared registry of face repositories and fans each call out to all of them. types
 * holds repository ids in registration order, with "Default" always first because the constructor
 * adds it and neither delete nor clearNonDefault removes it; faceRepositoryMap maps each id to its
 * repository. syncFace schedules one task that syncs each repository in that order and reports
 * through a CompositeSyncCallback, while stopSync clears the syncing flag and the task map to end
 * it between repositories. saveFace then gives each repository its own part of the sync result,
 * and the query methods sum or join what each repository returns.
 */
package com.syvotro.android.face.repository;

import com.syvotro.android.database_util.SqLiteSelection;
import com.syvotro.android.face.face_engine.BaseFaceEngine;
import com.syvotro.android.face.repository.entity.Face;
import com.syvotro.android.face.repository.load.LoadFaceCallback;
import com.syvotro.android.face.repository.load.LoadFaceRequest;
import com.syvotro.android.face.repository.load.LoadFaceResponse;
import com.syvotro.android.face.repository.storage.FaceCondition;
import com.syvotro.android.face.repository.sync.SyncCallback;
import com.syvotro.android.face.repository.sync.SyncRequest;
import com.syvotro.android.face.repository.sync.SyncResponse;
import com.syvotro.android.face.repository.sync.sync_gateway.SyncGateway;
import com.syvotro.android.option_dialog.OptionCallback;
import com.syvotro.android.option_dialog.OptionDialogUseCase;
import com.syvotro.android.option_dialog.OptionItem;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

public class FaceRepositories {
    /**
     * Created eagerly when the class loads; every caller shares this instance and its state.
     */
    private static final FaceRepositories ourInstance = new FaceRepositories();

    public static FaceRepositories getInstance() {
        return ourInstance;
    }

    /**
     * Every id in types has an entry here; add, delete and clearNonDefault update both collections
     * together.
     */
    private final Map<String, BaseFaceRepository> faceRepositoryMap;
    private final List<String> types;
    /**
     * Maps each scheduled sync task to its Future; the task looks for its own key before each
     * repository, so removing the key stops its loop.
     */
    private final Map<Runnable, Future<?>> syncTasks;
    /**
     * Set by syncFace and cleared by the finishing task or by stopSync; a new syncFace is refused
     * while it is true.
     */
    private boolean syncing = false;

    private FaceRepositories() {
        faceRepositoryMap = new HashMap<>();
        syncTasks = new HashMap<>();
        types = new ArrayList<>();
        DefaultFaceRepository defaultFaceRepository = new DefaultFaceRepository();
        types.add(defaultFaceRepository.getRepositoryId());
        faceRepositoryMap.put(defaultFaceRepository.getRepositoryId(), defaultFaceRepository);
    }

    /**
     * 新增人脸库
     */
    public void add(BaseFaceRepository faceRepository) {
        // A null repository is ignored; a null id, the reserved id "Default" or an id already
        // registered throws IllegalArgumentException, which keeps ids unique.
        if (faceRepository == null) {
            return;
        }
        String repositoryId = faceRepository.getRepositoryId();
        if (repositoryId == null) {
            throw new IllegalArgumentException("新增人脸库ID不能为Null!");
        } else if (repositoryId.contentEquals("Default")) {
            throw new IllegalArgumentException("新增人脸库不能为Default!");
        } else if (types.contains(repositoryId)) {
            throw new IllegalArgumentException("人脸库" + repositoryId + "已存在!");
        } else {
            types.add(repositoryId);
            faceRepositoryMap.put(repositoryId, faceRepository);
        }
    }

    /**
     * 删除人脸库
     */
    public void delete(String repositoryId) {
        if (repositoryId == null) {
            return;
        } else if (repositoryId.contentEquals("Default")) {
            throw new IllegalArgumentException("不能删除Default人脸库!");
        } else {
            // Walks backwards so removing index i does not shift entries not yet checked; an
            // unknown id removes nothing.
            for (int i = types.size() - 1; i >= 0; --i) {
                if (types.get(i).contentEquals(repositoryId)) {
                    faceRepositoryMap.remove(types.remove(i));
                }
            }
        }
    }

    public void clearNonDefault() {
        // Leaves only the Default repository, the one entry whose id matches.
        for (int i = types.size() - 1; i >= 0; --i) {
            if (!types.get(i).contentEquals("Default")) {
                faceRepositoryMap.remove(types.remove(i));
            }
        }
    }

    /**
     * 显示人脸库信息。
     */
    public void showFaceRepository(final String supplierId) {
        // types always holds at least the Default entry, so with size 1 that repository opens
        // directly without a dialog.
        if (types.size() == 1) {
            faceRepositoryMap.get(types.get(0)).showFaceRepository(supplierId);
        } else {
            OptionDialogUseCase optionDialogUseCase = new OptionDialogUseCase();
            List<OptionItem> repositoryList = new ArrayList<>();
            // 把人脸库存储的次序做为对话框显示的次序显示在对话框上
            for (int i = 0; i < types.size(); ++i) {
                BaseFaceRepository repository = faceRepositoryMap.get(types.get(i));
                repositoryList.add(new OptionItem(repository.getName(), false));
            }
            optionDialogUseCase.start("请选择人脸库", repositoryList, new OptionCallback() {
                @Override
                public void onConfirmOption(OptionItem optionItem, int which) {
                    // which is the chosen option's index and matches types because the options
                    // were built in types order; it is looked up on confirm, so the list must not
                    // change while the dialog is open.
                    BaseFaceRepository repository = faceRepositoryMap.get(types.get(which));
                    repository.showFaceRepository(supplierId);
                }
            });
        }
    }

    /**
     * 设置默认人脸库同步时用到的gateway
     */
    public void setDefaultSyncGateway(SyncGateway syncGateway) {
        // Only the Default repository gets this gateway; repositories added later need their own
        // setSyncGateway call.
        BaseFaceRepository repository = faceRepositoryMap.get("Default");
        if (repository != null) {
            repository.setSyncGateway(syncGateway);
        }
    }

    /**
     * 同步本地和远程人脸库。
     *
     * @param syncRequest 同步用到的数据
     * @param callback    同步完成的回调
     */
    public synchronized void syncFace(final SyncRequest syncRequest, final CompositeSyncCallback callback) {
        System.out.println("同步人脸：start");
        // 正在同步，不能再次同步
        if (syncing || isSyncing()) {
            System.out.println("同步人脸：同步中，无法再次同步");
            Logs.get().w("SyncUseCase start failed,is syncing,ignore request:" + syncRequest);
            CompositeSyncResponse syncResponse = new CompositeSyncResponse();
            syncResponse.setSuccess(false);
            syncResponse.setMessage("自动同步中，请稍后再试。");
            callback.onSyncFinished(syncResponse);
            return;
        }
        // Set under the method's lock, so of two concurrent callers only one passes the check
        // above.
        syncing = true;
        final CompositeSyncResponse compositeSyncResponse = new CompositeSyncResponse();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                System.out.println("同步人脸：进行中，syncing：" + syncing + "，syncTasks：" + syncTasks);
                // 循环执行同步，如果在同步过程中停止了同步，则执行下一步时结束循环，不再同步
                for (int i = 0; i < types.size(); ++i) {
                    // Both checks run before each repository: stopSync clears syncing and removes
                    // this task from syncTasks, so a stop takes effect before the next repository
                    // starts, not in the middle of one.
                    if (!syncing) {
                        break;
                    } else if (!syncTasks.containsKey(this)) {
                        break;
                    } else {
                        final String type = types.get(i);
                        System.out.println("同步人脸：同步类型" + type + " start");
                        BaseFaceRepository repository = faceRepositoryMap.get(type);
                        // Each repository gets a copy of the request with zero delay, because the
                        // requested delay was already spent before this task ran.
                        SyncRequest request = syncRequest.newBuilder()
                                .delayTimeInMilli(0L)
                                .build();
                        repository.syncFace(request, new SyncCallback() {
                            @Override
                            public void onSyncFinished(SyncResponse syncResponse) {
                                System.out.println("同步人脸：同步类型" + type + " finish，同步结果：" + syncResponse);
                                // Results are stored by repository id when each repository's
                                // callback fires; the loop itself does not wait for these
                                // callbacks.
                                compositeSyncResponse.set(type, syncResponse);
                            }
                        });
                    }
                }
                System.out.println("同步人脸：finish");
                // The task removes its own entry whether it finished or was stopped.
                syncTasks.remove(this);
                // When syncing has been cleared, as stopSync does, no callback is made; otherwise
                // the flag is reset and success is reported with whatever results were collected.
                if (syncing) {
                    System.out.println("同步人脸：调用callback，同步结果：" + compositeSyncResponse);
                    syncing = false;
                    compositeSyncResponse.setSuccess(true);
                    compositeSyncResponse.setMessage("同步完成。");
                    callback.onSyncFinished(compositeSyncResponse);
                }
            }
        };
        System.out.println("同步人脸：执行runnable：" + runnable);
        // Runs after the request's delay plus 10 ms, e.g. 500 gives 510 ms; the put below has to
        // happen before the task looks for itself in syncTasks, or its loop ends before the first
        // repository.
        Future<?> future = Executors.getInstance().delay(runnable, syncRequest.getDelayTimeInMilli() + 10);
        syncTasks.put(runnable, future);
    }

    /**
     * 保存新的或被更新了的人脸信息。
     *
     * @param faceEngine      需要用来计算人脸特征矩阵的人脸引擎
     * @param loadFaceRequest 需要保存的人脸信息
     * @param syncResponse    同步结果
     * @param callback        人脸校验及保存完成后的回调
     */
    public void saveFace(final BaseFaceEngine faceEngine, final LoadFaceRequest loadFaceRequest, final CompositeSyncResponse syncResponse, final CompositeLoadFaceCallback callback) {
        System.out.println("保存人脸：start");
        final CompositeLoadFaceResponse compositeLoadFaceResponse = new CompositeLoadFaceResponse();
        // Runs on a background thread, and callback.onLoadFinished is called from that thread
        // after every repository has been handed its request.
        Executors.getInstance().background(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < types.size(); ++i) {
                    final String type = types.get(i);
                    System.out.println("保存人脸：类型" + type + " start");
                    BaseFaceRepository repository = faceRepositoryMap.get(type);
                    // Each repository gets only its own sync result, looked up by id; one without
                    // a result gets null, since HashMap.get returns null for a missing key, and
                    // syncResponse itself must be non-null.
                    LoadFaceRequest request = loadFaceRequest.newBuilder()
                            .syncResponse(syncResponse.get(type))
                            .build();
                    repository.saveFace(faceEngine, request, new LoadFaceCallback() {
                        @Override
                        public void onLoadFinished(LoadFaceResponse loadFaceResponse) {
                            System.out.println("保存人脸：类型" + type + " finish，保存结果：" + loadFaceResponse);
                            compositeLoadFaceResponse.set(type, loadFaceResponse);
                        }
                    });
                }
                System.out.println("保存人脸：finish");
                callback.onLoadFinished(compositeLoadFaceResponse);
            }
        });
    }

    /**
     * Not synchronized with syncFace; clearing syncing first makes a running task stop at its next
     * check.
     */
    public void stopSync() {
        syncing = false;
        // 生成syncTasks的副本，清空syncTasks，去掉并关闭副本中的任务
        Set<Map.Entry<Runnable, Future<?>>> entries = new HashSet<>(syncTasks.entrySet());
        // Clearing before cancelling means a task that keeps running still fails its containsKey
        // check; cancel(true) also interrupts a task that has already started.
        syncTasks.clear();
        for (Map.Entry<Runnable, Future<?>> entry : entries) {
            entry.getValue().cancel(true);
        }
        // Each repository's own sync use case is stopped too, which also reaches syncs started
        // directly on a repository.
        for (int i = 0; i < types.size(); ++i) {
            BaseFaceRepository repository = faceRepositoryMap.get(types.get(i));
            repository.stopSync();
        }
    }

    public void deleteFace(String repositoryId, String supplierId) {
        // repositoryId must be registered; an unknown id makes get return null and the next line
        // throws NullPointerException.
        BaseFaceRepository repository = faceRepositoryMap.get(repositoryId);
        repository.deleteFace(supplierId);
    }

    public Face getFace(String supplierId, String faceId) {
        // Searches in types order, so Default wins when the same face is in several repositories;
        // null means no repository had it.
        for (int i = 0; i < types.size(); ++i) {
            BaseFaceRepository repository = faceRepositoryMap.get(types.get(i));
            Face face = repository.getFace(supplierId, faceId);
            if (face != null) {
                return face;
            }
        }
        return null;
    }

    public int getFacesCountWithCondition(FaceCondition faceCondition) {
        int count = 0;
        // Sums per-repository counts, e.g. 3 in Default and 2 in another repository gives 5.
        for (int i = 0; i < types.size(); ++i) {
            BaseFaceRepository repository = faceRepositoryMap.get(types.get(i));
            count += repository.getFacesCountWithCondition(faceCondition);
        }
        return count;
    }

    public List<Face> getFacesWithCondition(FaceCondition faceCondition) {
        List<Face> result = new ArrayList<>();
        // Joins the lists in types order, Default's faces first; each repository must return a
        // non-null list for addAll.
        for (int i = 0; i < types.size(); ++i) {
            BaseFaceRepository repository = faceRepositoryMap.get(types.get(i));
            List<Face> faces = repository.getFacesWithCondition(faceCondition);
            result.addAll(faces);
        }
        return result;
    }

    public int getFacesCountWithSelection(SqLiteSelection sqLiteSelection) {
        int count = 0;
        for (int i = 0; i < types.size(); ++i) {
            BaseFaceRepository repository = faceRepositoryMap.get(types.get(i));
            count += repository.getFacesCountWithSelection(sqLiteSelection);
        }
        return count;
    }

    /**
     * Gives the same result as getFacesWithCondition.
     */
    public List<Face> getFaces(FaceCondition faceCondition) {
        List<Face> result = new ArrayList<>();
        for (int i = 0; i < types.size(); ++i) {
            BaseFaceRepository repository = faceRepositoryMap.get(types.get(i));
            List<Face> faces = repository.getFacesWithCondition(faceCondition);
            result.addAll(faces);
        }
        return result;
    }

    private boolean isSyncing() {
        // Iterates the map, so order does not matter; each repository's getSyncUseCase must return
        // non-null.
        for (Map.Entry<String, BaseFaceRepository> entry : faceRepositoryMap.entrySet()) {
            if (entry.getValue().getSyncUseCase().isWorking()) {
                return true;
            }
        }
        return false;
    }
}
