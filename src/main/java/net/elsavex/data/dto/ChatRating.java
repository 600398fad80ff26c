package net.elsavex.data.dto;

/**
 * Points given to the other user of a chat.
 */
public class ChatRating {

    int points;

    public ChatRating(int points) {
        this.points = points;
    }
}
