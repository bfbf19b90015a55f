/*
 * Callbacks through which the list use case reports filter changes, search start and finish, a
 * page of results with its start offset, and the total match count.
 */
package com.syvotro.android.face.face_engine.verify_result.ui.list;

import com.syvotro.android.face.face_engine.verify_result.VerifyResult;

import java.util.Date;
import java.util.List;

public interface VerifyResultListOutputPort {

    void onUsernameChange(String username);

    void onStartDateChange(Date startDate);

    void onEndDateChange(Date endDate);

    void onVerifyResultChange(int page, List<VerifyResult> verifyResults);

    void onVerifyResultNumber(int verifyResultNumber);

    void onSearchStart();

    void onSearchFinish();
}
