/*
 * Display operations the presenter drives: filter fields, appending result rows, cutting rows from
 * an offset, the total count, and a loading indicator with text.
 */
package com.syvotro.android.face.face_engine.verify_result.ui.list;

import java.util.List;

public interface VerifyResultListView {

    void showUsername(String username);

    void showStartDate(String startDate);

    void showEndDate(String endDate);

    void showVerifyResults(List<VerifyResultListItemViewModel> viewModels);

    void removeFrom(int page);

    void showResultNumber(int verifyResultNumber);

    void showLoading(String text);

    void hideLoading();
}
