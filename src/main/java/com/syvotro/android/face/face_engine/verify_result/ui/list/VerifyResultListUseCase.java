/*
 * Drives the result list screen. It holds the current query as a request that cannot be changed,
 * replacing it on each change, runs the query off the UI thread, and pushes filters, progress,
 * pages and counts to the registered output ports on the UI thread. start must run first: it sets
 * the supplier id, points the presenter at the list piece, registers the presenter and shows the
 * piece. requestData then publishes the filters and loads the first page, and loadMore fetches
 * further pages until a short page marks the request finished.
 */
package com.syvotro.android.face.face_engine.verify_result.ui.list;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.calendar.CalendarCallback;
import com.syvotro.android.calendar.Calendars;
import com.syvotro.android.face.face_engine.verify_result.VerifyResult;
import com.syvotro.android.face.face_engine.verify_result.VerifyResultRepository;
import com.syvotro.android.face.face_engine.verify_result.ui.detail.VerifyResultDetailUseCase;
import com.melvenex.canteen.executor.singleton.Executors;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VerifyResultListUseCase {

    /**
     * Registered ports, in order; addOutputPort ignores null and duplicates. Each notification
     * loops over a copy, so ports may be added or removed during a callback.
     */
    private List<VerifyResultListOutputPort> outputPorts = new ArrayList<>();

    private static VerifyResultListUseCase ourInstance;

    /**
     * Replaced as a whole through newBuilder, never changed in place. It starts with today as both
     * start and end date and a page size of 20.
     */
    private VerifyResultRequest request ;

    private VerifyResultListUseCase() {
        Date now = new Date();
        request = VerifyResultRequest.create()
                .startDate(now)
                .endDate(now)
                .limit(20)
                .build();
    }

    public static VerifyResultListUseCase getInstance() {
        if (ourInstance == null) {
            ourInstance = new VerifyResultListUseCase();
        }
        return ourInstance;
    }


    public void addOutputPort(VerifyResultListOutputPort outputPort) {
        if (outputPort != null && !outputPorts.contains(outputPort)) {
            outputPorts.add(outputPort);
        }
    }

    public void removeOutputPort(VerifyResultListOutputPort outputPort) {
        outputPorts.remove(outputPort);
    }

    /**
     * Changing a date resets the offset and the finished flag but does not search; the new filter
     * applies on the next search.
     */
    private void changeEndDate(Date date) {
        request = request.newBuilder().endDate(date).resetPage().build();
        notifyOutputPortsEndDate();
    }

    private void changeStartDate(Date date) {
        request = request.newBuilder().startDate(date).resetPage().build();
        notifyOutputPortsStartDate();
    }

    public void start(String supplierId){
        Box<GuiPiece> box = Boxes.getInstance().getBox(0);
        start(supplierId, box);
    }

    public void start(String supplierId, Box box){
        request = request.newBuilder().supplierId(supplierId).build();
        VerifyResultListPresenter.getInstance().setView(VerifyResultListPiece.getInstance());
        addOutputPort(VerifyResultListPresenter.getInstance());
        box.add(VerifyResultListPiece.getInstance());
    }

    public void requestData() {
        notifyOutputPortsStartDate();
        notifyOutputPortsUsername();
        notifyOutputPortsEndDate();
        search();
    }

    /**
     * True while a query runs in the background; search and loadMore return early while it is set,
     * so only one query runs at a time.
     */
    private boolean loading;

    private void search() {
        // A finished request means the last page already came back short, so nothing more is
        // fetched until a filter change resets paging.
        if(loading || request.isFinish()){
            return;
        }
        loading = true;
        notifyOutputPortsSearching();
        Executors.getInstance().background(new Runnable() {
            @Override
            public void run() {
                List<VerifyResult> list = VerifyResultRepository.getInstance().getJoin(request.getSelection());
                // a short page means there is nothing more to load
                if(list.size() < request.getLimit()){
                    request = request.newBuilder().finish(true).build();
                }
                notifyOutputPortsSearchFinish();
                // The page is reported with the offset it was fetched from; the presenter uses
                // that offset to cut the list before appending.
                notifyOutputPorts(request.getStart(), list);
                // The total count is queried only for the first page, for example after a filter
                // change, so paging through later pages does not run it again.
                if(request.getStart() == 0){
                    int numberSearchedList = VerifyResultRepository.getInstance().getCountJoin(request.getSelection());
                    notifyOutputPortsVerifyResultNumber(numberSearchedList);
                }
                // Cleared only after the count query, so a loadMore during that query is ignored.
                loading = false;
            }
        });
    }

    private void notifyOutputPortsSearchFinish() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                List<VerifyResultListOutputPort> outputPorts = new ArrayList<>(getInstance().outputPorts);
                for (VerifyResultListOutputPort outputPort : outputPorts) {
                    outputPort.onSearchFinish();
                }
            }
        });
    }

    private void notifyOutputPortsSearching() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                List<VerifyResultListOutputPort> outputPorts = new ArrayList<>(getInstance().outputPorts);
                for (VerifyResultListOutputPort outputPort : outputPorts) {
                    outputPort.onSearchStart();
                }
            }
        });
    }

    /**
     * The runnable reads the request when it runs on the UI thread, not when it is posted, so it
     * reports the latest username; the date notifiers below work the same way.
     */
    private void notifyOutputPortsUsername() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                List<VerifyResultListOutputPort> outputPorts = new ArrayList<>(getInstance().outputPorts);
                for (VerifyResultListOutputPort outputPort : outputPorts) {
                    outputPort.onUsernameChange(request.getUsername());
                }
            }
        });
    }

    private void notifyOutputPortsEndDate() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                List<VerifyResultListOutputPort> outputPorts = new ArrayList<>(getInstance().outputPorts);
                for (VerifyResultListOutputPort outputPort : outputPorts) {
                    outputPort.onEndDateChange(request.getEndDate());
                }
            }
        });
    }

    private void notifyOutputPortsStartDate() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                List<VerifyResultListOutputPort> outputPorts = new ArrayList<>(getInstance().outputPorts);
                for (VerifyResultListOutputPort outputPort : outputPorts) {
                    outputPort.onStartDateChange(request.getStartDate());
                }
            }
        });
    }

    private void notifyOutputPortsVerifyResultNumber(int num) {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                List<VerifyResultListOutputPort> outputPorts = new ArrayList<>(VerifyResultListUseCase.getInstance().outputPorts);
                for (VerifyResultListOutputPort outputPort : outputPorts) {
                    outputPort.onVerifyResultNumber(num);
                }
            }
        });
    }

    /**
     * page and list are captured when the runnable is posted, unlike the filter notifiers, which
     * read the request when they run.
     */
    private void notifyOutputPorts(int page, List<VerifyResult> list) {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                List<VerifyResultListOutputPort> outputPorts = new ArrayList<>(getInstance().outputPorts);
                for (VerifyResultListOutputPort outputPort : outputPorts) {
                    outputPort.onVerifyResultChange(page, list);
                }
            }
        });
    }

    /**
     * Keeps the supplier id but restores the default dates and clears the username and paging. It
     * then detaches the presenter and removes the piece. The singleton and its request remain for
     * the next start.
     */
    public void requestStop() {
        resetRequestParams();
        removeOutputPort(VerifyResultListPresenter.getInstance());
        VerifyResultListPiece.getInstance().remove();
    }

    public void selectVerifyResult(String id){
        VerifyResultDetailUseCase.getInstance().show(request.getSupplierId(), id);
    }

    public void selectVerifyResult(VerifyResult verifyResult) {
        if(verifyResult != null){
            VerifyResultDetailUseCase.getInstance().show(verifyResult);
        }
    }

    public void changeUsername(String username) {
        request = request.newBuilder().username(username).resetPage().build();
        notifyOutputPortsUsername();
    }

    public void startChangeStartDate() {
        CalendarCallback calendarCallback = new CalendarCallback() {
            @Override
            public void onDatePicked(Date date) {
                changeStartDate(date);
            }
        };
        // Opens the shared date picker in box 0, preset to the current start date; a picked date
        // resets paging through changeStartDate but does not search.
        Calendars.getInstance().show(null, request.getStartDate(), 4, Boxes.getInstance().getBox(0), calendarCallback);
    }

    public void startChangeEndDate() {
        CalendarCallback calendarCallback = new CalendarCallback() {
            @Override
            public void onDatePicked(Date date) {
                changeEndDate(date);
            }
        };
        Calendars.getInstance().show(null, request.getEndDate(), 4, Boxes.getInstance().getBox(0), calendarCallback);

    }

    /**
     * Rebuilds the request from scratch, keeping only the supplier id: dates back to today,
     * username cleared, offset 0, not finished, page size 20. The filters are published again, but
     * no search runs.
     */
    public void resetRequestParams() {
        Date now = new Date();
        request = VerifyResultRequest.create()
                .supplierId(request.getSupplierId())
                .startDate(now)
                .endDate(now)
                .resetPage()
                .limit(20)
                .build();
        notifyOutputPortsStartDate();
        notifyOutputPortsUsername();
        notifyOutputPortsEndDate();
    }

    /**
     * Sets the username and resets the offset and finished flag, then searches from the first
     * page, so the presenter replaces the whole list and the count is refreshed.
     */
    public void search(String username) {
        request = request.newBuilder().username(username).resetPage().build();
        search();
    }

    /**
     * Checks the same guard as search before moving the offset, so a call made during a query or
     * after the last page does not skip a page. From offset 20 with limit 20, the next query
     * starts at 40.
     */
    public void loadMore() {
        if(loading || request.isFinish()){
            return;
        }
        request = request.newBuilder().addPage().build();
        search();
    }
}
