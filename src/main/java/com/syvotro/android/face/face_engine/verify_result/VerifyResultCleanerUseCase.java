/*
 * Runs as a single lazily created instance that, once started, repeatedly loads stored
 * verification results for one supplier that are older than a given age and deletes them. start
 * stores supplierId and period in fields for the scheduled task to read, and it does nothing while
 * a task is already scheduled, so new arguments take effect only after stop. stop cancels the task
 * with interruption and clears it so that start can schedule a new one.
 */
package com.syvotro.android.face.face_engine.verify_result;

import com.syvotro.android.database_util.SqLiteSelection;
import com.syvotro.android.face.face_engine.entity.LineType;
import com.melvenex.canteen.executor.singleton.Executors;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Future;

/*****************VerifyResult 定期删除功能***********************************************************
 *
         每分钟删除一次早于 period 的抓拍记录。
         有上传时间段且有订单号的记录：已上传或上传失败次数达到上限才删除，否则保留。
 *
 ***************************************************************************************************/
public class VerifyResultCleanerUseCase {
    private static VerifyResultCleanerUseCase ourInstance;
    private Future<?> future;
    private String supplierId;
    private Long period;

    private static final int MAX_FAILED_TIMES = 15;

    private VerifyResultCleanerUseCase() {
    }

    public static VerifyResultCleanerUseCase getInstance() {
        if (ourInstance == null) {
            ourInstance = new VerifyResultCleanerUseCase();
        }
        return ourInstance;
    }

    public void start(String supplierId, Long period, final LineType lineType, final String uploadTimeRange) {
        if (future != null) {
            return;
        }
        this.supplierId = supplierId;
        this.period = period;
        // Both timing arguments are 60000 ms, that is 1 * 60 * 1000.
        future = Executors.getInstance()
                .repeatWithDelay(new Runnable() {
                    @Override
                    public void run() {
                        deleteVerifyResults(lineType, uploadTimeRange);
                    }
                },
                        60000L,
                        1 * 60 * 1000L);
    }

    public void stop() {
        if (future != null) {
            future.cancel(true);
        }
        future = null;
    }

    /**
     * The cutoff is now minus period; with period 2592000000 ms (30 days), records created 30 or
     * more days ago are selected. Each run loads at most 1000 rows, and any remainder waits for
     * later runs. The creation time is compared using its millisecond value written as a string.
     */
    private void deleteVerifyResults(LineType lineType, String uploadTimeRange) {
        final Date now = new Date();
        final Date monthAgo = new Date(now.getTime() - period);

        List<VerifyResult> verifyResults = VerifyResultRepository.getInstance()
                .get(
                        SqLiteSelection.create()
                                .equalTo(VerifyResultContract.Entry.COLUMN_SUPPLIER_ID, supplierId)
                                .lessThanOrEqualTo(VerifyResultContract.Entry.COLUMN_CREATE_TIME, String.valueOf(monthAgo.getTime()))
                                .limit(1000)
                                .build(),
                        false);
        if(verifyResults != null && verifyResults.size() > 0) {
            for(VerifyResult verifyResult: verifyResults) {
                // Records with an order id are kept while a non-blank time range is configured,
                // unless they are uploaded or their upload-failure count is at least 15; every
                // other record is deleted.
                if(isValidTimeRange(lineType, uploadTimeRange) && verifyResult.getOrderId() != null && verifyResult.getOrderId().length() != 0) {
                    boolean uploaded = verifyResult.isUploaded();
                    int uploadFailedTime = verifyResult.getExtra("uploadFailedTime").asInt();
                    if(uploaded || uploadFailedTime >= MAX_FAILED_TIMES) {
                        VerifyResultRepository.getInstance().delete(verifyResult);
                    }
                } else {
                    VerifyResultRepository.getInstance().delete(verifyResult);
                }
            }
        }
    }

    /**
     * The result depends only on the arguments, not on any record. It returns false for null or
     * blank text, and also for text made only of separators, because split then returns an empty
     * array. MKB lines split on ';' and other line types on ','.
     */
    private boolean isValidTimeRange(LineType lineType, String uploadTimeRange) {
        if(uploadTimeRange == null || uploadTimeRange.length() == 0 || uploadTimeRange.trim().length() == 0) {
            return false;
        }
        String spliter = ";";
        if(lineType != null) {
            spliter = lineType == LineType.MKB ? ";" :",";
        }
        String[] times = uploadTimeRange.split(spliter);
        if(times == null || times.length == 0) {
            return false;
        } else {
            return true;
        }

    }
}
