/*
 * Mutable user record whose fields Gson reads and writes by name. deviceId and sexPreference map
 * to device_id and sex_preference, while the rest keep their own names. The constructor sets every
 * field except id, and plain getters and setters expose each field.
 */
package net.elsavex.data.dto;

import com.google.gson.annotations.SerializedName;

public class User {

    /**
     * ID.
     */
    int id;

    /**
     * UUID.
     */
    String uuid;

    /**
     * Device ID.
     */
    @SerializedName("device_id")
    private String deviceId;

    /**
     * User name.
     */
    String name;

    /**
     * User language.
     */
    String language;

    /**
     * Send invitations.
     */
    boolean invitations;

    /**
     * User sex.
     */
    Sex sex;

    /**
     * User sex preference.
     */
    @SerializedName("sex_preference")
    SexPreference sexPreference;

    /**
     * Create user with required fields.
     *
     * @param uuid User UUID
     * @param name User name
     */
    public User(String uuid, String deviceId, String name, String language, boolean invitations, Sex sex,
                SexPreference sexPreference) {
        // Although the javadoc above lists only uuid and name, all seven arguments are stored
        // exactly as given, with no null or format checks.
        super();
        this.uuid = uuid;
        this.deviceId = deviceId;
        this.name = name;
        this.language = language;
        this.invitations = invitations;
        this.sex = sex;
        this.sexPreference = sexPreference;
    }

    /**
     * id is not a constructor argument, so it stays 0 until setId is called or Gson fills it from
     * a JSON id field.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Returns the raw flag; a user built without it is false, as Java defaults boolean fields.
     */
    public boolean getInvitations() {
        return invitations;
    }

    public void setInvitations(boolean invitations) {
        this.invitations = invitations;
    }

    public Sex getSex() {
        return sex;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    /**
     * May be null if the constructor got null or the JSON lacked sex_preference;
     * SexPreference.fromCode is not used here.
     */
    public SexPreference getSexPreference() {
        return sexPreference;
    }

    public void setSexPreference(SexPreference sexPreference) {
        this.sexPreference = sexPreference;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
