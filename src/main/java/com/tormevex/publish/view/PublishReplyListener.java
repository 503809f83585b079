package com.tormevex.publish.view;

/**
 * The host of a PublishReplyView: doReply when "发送" is tapped; the panel's state on each change
 * (PublishReplyView.STATUS_*).
 */
public interface PublishReplyListener {
    void doReply();

    void onDisplayStatusChanged(int status);
}
