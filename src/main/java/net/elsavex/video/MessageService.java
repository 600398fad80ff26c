package net.elsavex.video;

public interface MessageService {

    void sendMessage(long chatId, VideoControlMessage message, MessageSendCallback cb);

    /**
     * In MessageServiceGcm, a later call replaces the earlier callback.
     */
    void setReceiveCallback(MessageReceiveCallback callback);

    /**
     * Call this method when a message arrives to process it.
     * 
     * @param message
     */
    void processMessage(VideoControlMessage message);

}
