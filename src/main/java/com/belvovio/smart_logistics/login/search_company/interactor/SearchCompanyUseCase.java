/*
 * Runs a company lookup off the calling thread and reports the outcome through the output port.
 * Each call first announces the start, then submits the gateway query to the task executor. The
 * result is handed back through the response executor, so output-port callbacks run there rather
 * than on the worker. A null result from the gateway counts as failure. The token overload queries
 * the gateway with the code alone and only passes the token back in the callback.
 */
package com.belvovio.smart_logistics.login.search_company.interactor;

import com.belvovio.smart_logistics.login.search_company.dto.CompanyVoDto;
import com.belvovio.smart_logistics.login.search_company.gateway.SearchCompanyGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class SearchCompanyUseCase implements SearchCompanyInputPort {

    private SearchCompanyGateway mGateway;

    private Executor mResponseHandler;
    private ExecutorService mTaskExecutor;

    /**
     * Read and written on the calling thread; while it is set, a new lookup returns without doing
     * anything.
     */
    private volatile boolean isWorking = false;

    private SearchCompanyOutputPort mOutputPort;

    public SearchCompanyUseCase (SearchCompanyGateway gateway,
                                 ExecutorService taskExecutor,
                                 Executor responseHandler,
                                 SearchCompanyOutputPort outputPort){
        mGateway = gateway;
        mTaskExecutor = taskExecutor;
        mResponseHandler = responseHandler;
        mOutputPort = outputPort;
    }

    @Override
    public void toSearchCompany(String companyNum) {
        if (isWorking){
            return;
        }
        isWorking = true;

        mOutputPort.startRequestSearchCompany();

        mTaskExecutor.submit(() -> {

            CompanyVoDto companyVoDto = mGateway.toSearchCompany(companyNum);

            if (companyVoDto != null){
                mResponseHandler.execute(() -> {
                    mOutputPort.searchCompanySuccess(companyVoDto);
                });
            } else {
                mResponseHandler.execute(() -> {
                    mOutputPort.searchCompanyFailed();
                });
            }
        });

        // Cleared right after submission, so the flag spans only the synchronous start-up, not the
        // pending query.
        isWorking = false;
    }

    @Override
    public void toSearchCompany(String companyNum, String tokenStr) {
        if (isWorking){
            return;
        }
        isWorking = true;

        mOutputPort.startRequestSearchCompany();

        mTaskExecutor.submit(() -> {

            CompanyVoDto companyVoDto = mGateway.toSearchCompany(companyNum);

            if (companyVoDto != null){
                mResponseHandler.execute(() -> {
                    mOutputPort.searchCompanySuccess(companyVoDto,tokenStr);
                });
            } else {
                mResponseHandler.execute(() -> {
                    mOutputPort.searchCompanyFailed(tokenStr);
                });
            }
        });

        isWorking = false;
    }
}
