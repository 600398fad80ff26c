/*
 * Reports the outcome of one sendMessage call: success or the error.
 */
package net.elsavex.video;

public interface MessageSendCallback {

    void onSuccess();

    void onError(Throwable e);

}
