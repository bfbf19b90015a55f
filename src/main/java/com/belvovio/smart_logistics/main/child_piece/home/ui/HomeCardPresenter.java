/*
 * Merges the home cards from four sources (meal, meeting, repair and asset) into one list for
 * HomeCardView. Every success or failure callback counts toward a total of four. When the fourth
 * answer arrives, the view gets the merged list, or getCardInfoFailed with an empty message if all
 * four failed. startCardRequesting must be called before each round, since it resets the counts
 * and the list.
 */
package com.belvovio.smart_logistics.main.child_piece.home.ui;

import com.belvovio.cardadapter.dto.CardInfoDto;
import com.belvovio.smart_logistics.main.child_piece.home.get_home_cardinfo.interactor.GetAssetCardOutputPort;
import com.belvovio.smart_logistics.main.child_piece.home.get_home_cardinfo.interactor.GetMealCardOutputPort;
import com.belvovio.smart_logistics.main.child_piece.home.get_home_cardinfo.interactor.GetMeetingCardOutputPort;
import com.belvovio.smart_logistics.main.child_piece.home.get_home_cardinfo.interactor.GetRepairCardOutputPort;

import java.util.ArrayList;
import java.util.List;

public class HomeCardPresenter implements GetMealCardOutputPort, GetMeetingCardOutputPort, GetRepairCardOutputPort, GetAssetCardOutputPort {

    private HomeCardView view;

    /**
     * Counts the answers of the current round; startCardRequesting begins a new round.
     */
    private int successCount;
    private int failCount;
    /**
     * Cards from successful sources in arrival order; each round replaces the list rather than
     * clearing it, so a list already handed to the view is not emptied later.
     */
    private List<CardInfoDto> list = new ArrayList<>();
    public HomeCardPresenter(HomeCardView view){
        this.view = view;
    }
    /**
     * errMsg is ignored. Example: three successes followed by this failure give failCount 1 and a
     * total of 4, so the view gets the three sources' cards.
     */
    @Override
    public void getMealCardFail(String errMsg) {
        failCount++;
        if(4==failCount){
            view.getCardInfoFailed("");
        }else if (failCount+successCount==4){
            view.getCardInfoSucceed(list);
        }
    }

    @Override
    public void getMealCardSuccess(List<CardInfoDto> cardList) {
        successCount++;
        list.addAll(cardList);
        if(successCount+failCount==4){
            view.getCardInfoSucceed(list);
        }
    }

    @Override
    public void getMeetingCardFail(String errMsg) {
        failCount++;
        if(4==failCount){
            view.getCardInfoFailed("");
        }else if (failCount+successCount==4){
            view.getCardInfoSucceed(list);
        }
    }

    @Override
    public void getMeetingCardSuccess(List<CardInfoDto> cardList) {
        successCount++;
        list.addAll(cardList);
        if(successCount+failCount==4){
            view.getCardInfoSucceed(list);
        }
    }

    @Override
    public void getRepairCardFail(String errMsg) {
        failCount++;
        if(4==failCount){
            view.getCardInfoFailed("");
        }else if (failCount+successCount==4){
            view.getCardInfoSucceed(list);
        }
    }

    @Override
    public void getRepairCardSuccess(List<CardInfoDto> cardList) {
        successCount++;
        list.addAll(cardList);
        if(successCount+failCount==4){
            view.getCardInfoSucceed(list);
        }
    }

    @Override
    public void getAssetCardFail(String errMsg) {
        failCount++;
        if(4==failCount){
            view.getCardInfoFailed("");
        }else if (failCount+successCount==4){
            view.getCardInfoSucceed(list);
        }
    }

    @Override
    public void getAssetCardSuccess(List<CardInfoDto> cardList) {
        successCount++;
        list.addAll(cardList);
        if(successCount+failCount==4){
            view.getCardInfoSucceed(list);
        }
    }

    /**
     * Each source must answer once per round: with a missing answer neither view callback fires,
     * and a duplicate answer can reach 4 early and end the round before the last source reports.
     */
    @Override
    public void startCardRequesting() {
        successCount = 0;
        failCount = 0;
        list = new ArrayList<>();
    }
}
