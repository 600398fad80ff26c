/*
 * Turns a push message Bundle into a VideoControlMessage: the "type" extra is copied as is, and
 * the "data" extra, a JSON object of string values, is parsed by Gson and each entry added as
 * message data.
 */
package net.elsavex.video;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class VideoControlMessageParser {

    private final Gson gson = new Gson();

    @Inject
    public VideoControlMessageParser() {
    }

    public VideoControlMessage parseMessage(Bundle extras) {
        VideoControlMessage message = new VideoControlMessage();

        // Set type
        message.setType(extras.getString("type"));

        // Set data
        Map<String,String> data = gson.fromJson(extras.getString("data"), new TypeToken<Map<String, String>>(){}.getType());
        // For data {"sdp":"x","sdp-mid":"0"} this adds two entries.
        for (String key : data.keySet()) {
            message.addData(key, data.get(key));
        }

        return message;
    }

}
