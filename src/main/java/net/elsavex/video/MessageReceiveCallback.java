/*
 * Receives each incoming video control message a MessageService processes.
 */
package net.elsavex.video;

public interface MessageReceiveCallback {
    void onMessage(VideoControlMessage message);
}
