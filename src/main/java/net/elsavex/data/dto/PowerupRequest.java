package net.elsavex.data.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Asks to use a powerup, in the given chat where it acts on one.
 */
public class PowerupRequest {

    String name;

    @SerializedName("chat_id")
    long chatId;

    public PowerupRequest(String name, long chatId) {
        this.name = name;
        this.chatId = chatId;
    }
}
