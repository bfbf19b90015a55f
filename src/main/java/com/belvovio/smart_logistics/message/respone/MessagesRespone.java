/*
 * Reply shape for the message list. GetMessagesGateway's parser fills it, and callers read its
 * public fields directly.
 */
package com.belvovio.smart_logistics.message.respone;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's messages: the page number asked for, how many rows it holds, and the rows.
 */
public class MessagesRespone {
    public int pageNum;
    public int size;
    /**
     * Starts empty, so a reply with no rows still gives an iterable list unless parsing sets it to
     * null.
     */
    public List<MessageItem> list = new ArrayList<>();

    /**
     * One message; status 5 means read. recordTime is a millisecond stamp.
     */
    public static class MessageItem {
        public int messageId;
        public String title;
        public String content;
        public long recordTime;
        public int status;
    }
}
