/*
 * Runs GetApprovalListUseCase with its HTTP gateway against a MockWebServer to check the page
 * numbers it requests and reports. The network call runs on a single worker thread, while
 * callbacks meant for the main thread are queued and run by the test itself, so fetch can wait for
 * each page without a Looper. Port records each reported page, and pageAsked reads back the start
 * and limit the server received, in request order.
 */
package com.belvovio.smart_logistics.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.gateway.HttpGetApprovalListGateway;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.interactor.GetApprovalListOutputPort;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.interactor.GetApprovalListUseCase;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;
import com.melvenex.http.all.singleton.HttpTools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Paging as the dormitory approval list uses Page: pages of 10 from 1, a short page ends the list
 * and a reset starts again at page 1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageTest {

    private final MockWebServer server = new MockWebServer();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<Integer> pagesShown = new ArrayList<>();
    /**
     * The use case posts its output-port calls here; nothing runs them until fetch polls the
     * queue.
     */
    private final BlockingQueue<Runnable> mainThread = new LinkedBlockingQueue<>();

    @After
    public void stop() throws IOException {
        worker.shutdownNow();
        server.shutdown();
    }

    @Test
    public void loadMoreAsksTheNextPageUntilAShortPageAndAResetStartsOver() throws Exception {
        server.start();
        HttpTools.getInstance().setBaseUrl(server.url("/").toString());
        GetApprovalListUseCase useCase = new GetApprovalListUseCase(new HttpGetApprovalListGateway(), worker,
                mainThread::add, new Port());

        // A full page of 10 reports page 1, then a page of 3 reports page 2 and, being short, ends
        // the list.
        fetch(useCase, 10);
        fetch(useCase, 3);
        // After the short page, another call sends no request and has posted nothing, as the
        // checks below show.
        useCase.getApprovalList("1");
        assertTrue(mainThread.isEmpty());
        assertEquals(2, server.getRequestCount());
        assertEquals("start=1&limit=10", pageAsked());
        assertEquals("start=2&limit=10", pageAsked());

        // After resetPage the next call asks for page 1 again, so the pages shown run 1, 2, 1.
        useCase.resetPage();
        fetch(useCase, 10);
        assertEquals("start=1&limit=10", pageAsked());
        assertEquals(List.of(1, 2, 1), pagesShown);
    }

    private void fetch(GetApprovalListUseCase useCase, int rows) throws InterruptedException {
        // Answers the next request with a list of that many empty objects, e.g. 3 gives
        // {"list":[{},{},{}]}.
        server.enqueue(new MockResponse().setBody("{\"list\":[" + String.join(",", Collections.nCopies(rows, "{}")) + "]}"));
        int shown = pagesShown.size();
        useCase.getApprovalList("1");
        // Runs queued callbacks until a new page is reported; ten seconds with nothing queued
        // fails the test.
        while (pagesShown.size() == shown) {
            Runnable next = mainThread.poll(10, TimeUnit.SECONDS);
            assertNotNull(next);
            next.run();
        }
    }

    private String pageAsked() throws InterruptedException {
        String form = server.takeRequest().getBody().readUtf8();
        // Pulls start and limit out of the form body whatever their order, e.g. "limit=10&start=2"
        // gives "start=2&limit=10".
        return form.replaceAll(".*(start=\\d+).*", "$1") + "&" + form.replaceAll(".*(limit=\\d+).*", "$1");
    }

    /**
     * Each fetched page number is recorded and any fetch failure fails the test; the other
     * callbacks are ignored.
     */
    private class Port implements GetApprovalListOutputPort {
        @Override
        public void orderListFetched(List<UserApply> apply, int page) {
            pagesShown.add(page);
        }

        @Override
        public void orderFetchFailed(String errorMessage, int page) {
            fail(errorMessage);
        }

        @Override
        public void reloadPage(int numberOfItems) {
        }

        @Override
        public void orderDetailFetched(UserApply apply) {
        }

        @Override
        public void startRequesting() {
        }

        @Override
        public void operationSuccess() {
        }

        @Override
        public void operationFail(String errorMessage) {
        }
    }
}
