/*
 * Turns use-case callbacks into display text for one shared list view. Dates become yyyy-MM-dd
 * strings, missing values become fixed prompt text, and raw results become row view models.
 * setView must be called before any callback, since each callback calls the view directly. A page
 * of results first cuts the view's list at the page's start offset and then appends the new rows.
 * So offset 0 replaces the whole list, while later offsets extend it.
 */
package com.syvotro.android.face.face_engine.verify_result.ui.list;

import com.syvotro.android.face.face_engine.verify_result.VerifyResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VerifyResultListPresenter implements VerifyResultListOutputPort {

    private static VerifyResultListPresenter instance;

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    private static final SimpleDateFormat DATE_AND_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private VerifyResultListPresenter() {

    }

    public static VerifyResultListPresenter getInstance() {
        if (instance == null) {
            instance = new VerifyResultListPresenter();
        }
        return instance;
    }

    private VerifyResultListView view;

    public void setView(VerifyResultListView view) {
        this.view = view;
    }

    @Override
    public void onUsernameChange(String username) {
        if (username == null) {
            view.showUsername("");
        } else {
            view.showUsername(username);
        }
    }

    @Override
    public void onStartDateChange(Date startDate) {
        if (startDate != null) {
            view.showStartDate(DATE_FORMAT.format(startDate));
        } else {
            view.showStartDate("请选择开始时间");
        }
    }

    @Override
    public void onEndDateChange(Date endDate) {
        if (endDate != null) {
            view.showEndDate(DATE_FORMAT.format(endDate));
        } else {
            view.showEndDate("请选择结束时间");
        }
    }

    @Override
    public void onVerifyResultChange(int page, List<VerifyResult> verifyResults) {
        // Cutting before appending means a page fetched again at offset 20 replaces the rows from
        // 20 onward instead of adding a second copy of them.
        view.removeFrom(page);
        view.showVerifyResults(makeViewModels(verifyResults));
    }

    @Override
    public void onVerifyResultNumber(int verifyResultNumber) {
        view.showResultNumber(verifyResultNumber);
    }

    @Override
    public void onSearchStart() {
        view.showLoading("正在查询人脸信息");
    }

    @Override
    public void onSearchFinish() {
        view.hideLoading();
    }


    /**
     * Builds one view model per result in list order and returns an empty list for null input. A
     * result with no final face gets the same fixed text for both name and score. Candidates are
     * each verified face's username followed by a semicolon, so two faces A and B give A;B;. The
     * candidates field stays null when the list is null or empty.
     */
    private List<VerifyResultListItemViewModel> makeViewModels(List<VerifyResult> verifyResults) {

        List<VerifyResultListItemViewModel> list = new ArrayList<>();

        if (verifyResults != null) {
            for(int i = 0; i < verifyResults.size(); i++){
                VerifyResult verifyResult = verifyResults.get(i);
                VerifyResultListItemViewModel.Builder builder = VerifyResultListItemViewModel.create();
                // The index starts again at zero for each page.
                builder.number(String.valueOf(i));
                builder.id(verifyResult.getId());
                builder.capture(verifyResult.getCapturePath());
                VerifyResult.VerifiedFace finalFace = verifyResult.getFinalFace();
                if(finalFace != null){
                    builder.name(finalFace.getFace().getUsername());
                    builder.score(String.valueOf(finalFace.getScore()));
                }
                else{
                    builder.name("无");
                    builder.score("无");
                }
                List<VerifyResult.VerifiedFace> verifiedFaces = verifyResult.getVerifiedFaces();
                if(verifiedFaces != null && verifiedFaces.size() > 0){
                    StringBuilder stringBuilder = new StringBuilder();
                    for(VerifyResult.VerifiedFace verifiedFace : verifiedFaces){
                        stringBuilder.append(verifiedFace.getFace().getUsername()).append(";");
                    }
                    builder.candidates(stringBuilder.toString());
                }
                // Creation time is formatted with both date and time, down to the second.
                builder.createDate(DATE_AND_TIME_FORMAT.format(verifyResult.getDate()));
                list.add(builder.build());
            }
        }

        return list;
    }



}
