package net.elsavex.data.dto;

import com.google.gson.annotations.SerializedName;

/**
 * A chat as the list shows it: the other user's name and image, or the sex searched for while it
 * is pending.
 */
public class Chat {

    long id;

    /**
     * The other user's name.
     */
    String name;

    /**
     * The other user's image name.
     */
    String image;

    boolean pending;

    /**
     * The sex a pending chat waits for; null for anyone.
     */
    @SerializedName("match_sex")
    Sex matchSex;

    /**
     * The other user's image has been reviewed.
     */
    boolean safe;

    /**
     * Id of the user who closed the chat; 0 while it is open.
     */
    @SerializedName("closed_by_id")
    long closedById;

    boolean unread;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public boolean getPending() {
        return pending;
    }

    public Sex getMatchSex() {
        return matchSex;
    }

    public boolean getSafe() {
        return safe;
    }

    public long getClosedById() {
        return closedById;
    }

    public boolean getUnread() {
        return unread;
    }
}
