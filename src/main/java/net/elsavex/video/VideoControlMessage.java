package net.elsavex.video;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebRTC signalling message: its type ("description", "ice-candidate") and its data as strings.
 * Sent as the body of POST /video/{id}/messages and rebuilt from a push by
 * VideoControlMessageParser.
 */
public class VideoControlMessage {

    private String type;

    private Map<String, String> data = new HashMap<String, String>();

    public VideoControlMessage() {
    }

    public VideoControlMessage(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void addData(String key, String value) {
        data.put(key, value);
    }

    public String getData(String key) {
        return data.get(key);
    }
}
