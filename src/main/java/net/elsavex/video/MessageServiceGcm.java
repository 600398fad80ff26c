/*
 * Delivers video control messages: sendMessage hands them to DataService and turns the Retrofit
 * callback into MessageSendCallback, while processMessage passes received messages to the one
 * registered receive callback.
 */
package net.elsavex.video;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.elsavex.data.service.DataService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@Singleton
public class MessageServiceGcm implements MessageService {

    public DataService dataService;

    private MessageReceiveCallback callback;

    @Inject
    public MessageServiceGcm(DataService dataService) {
        this.dataService = dataService;
    }

    @Override
    public void sendMessage(long chatId, VideoControlMessage message, final MessageSendCallback cb) {
        dataService.sendVideoControlMessage(chatId, message, new Callback<Void>() {

            @Override
            public void success(Void aVoid, Response response) {
                cb.onSuccess();
            }

            @Override
            public void failure(RetrofitError error) {
                cb.onError(error);
            }
        });
    }

    /**
     * Holds a single receiver; a later call replaces the earlier one.
     */
    public void setReceiveCallback(MessageReceiveCallback callback) {
        this.callback = callback;
    }

    public void processMessage(VideoControlMessage message) {
        // Messages that arrive before a receiver is registered are dropped.
        if (callback != null) {
            callback.onMessage(message);
        }
    }

}
