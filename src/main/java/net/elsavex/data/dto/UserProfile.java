/*
 * Profile of the signed-in user as Gson maps it from the server's JSON, read only through getters;
 * sex_preference is mapped to sexPreference by its annotation, the other fields by their own
 * names.
 */
package net.elsavex.data.dto;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's profile as the server keeps it.
 */
public class UserProfile {

    String name;

    /**
     * Image name.
     */
    String image;

    boolean invitations;

    Sex sex;

    @SerializedName("sex_preference")
    SexPreference sexPreference;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public boolean getInvitations() {
        return invitations;
    }

    public Sex getSex() {
        return sex;
    }

    public SexPreference getSexPreference() {
        return sexPreference;
    }
}
