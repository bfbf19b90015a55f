/*
 * Fire-and-forget: read queues the mark-read call on the network executor and returns at once. No
 * callback reports the outcome, and overlapping calls are not blocked.
 */
package com.belvovio.smart_logistics.message.usecase;

import com.belvovio.smart_logistics.message.gateway.ReadDetailGateway;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

/**
 * Marks a message read in the background; the result is only logged.
 */
public class ReadDetailUsecase {
    private ReadDetailGateway gateway;

    public ReadDetailUsecase(ReadDetailGateway gateway) {
        this.gateway = gateway;
    }

    public void read(int messageId) {
        ExecutorProvider.getInstance().networkExecutor().submit(() -> {
            try {
                ZysHttpResponse<String> response = gateway.read(messageId);
                // Only a reply with success false is logged, together with the message id.
                // Exceptions are logged separately below.
                if (!response.success) {
                    Logs.get().e("mark message " + messageId + " read failed: " + response.errorMessage);
                }
            } catch (Exception e) {
                Logs.get().e(e);
            }
        });
    }
}
