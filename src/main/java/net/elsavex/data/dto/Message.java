package net.elsavex.data.dto;

import com.google.gson.annotations.SerializedName;

/**
 * A chat message: a text or an attached image, with its sender and the sender's image.
 */
public class Message {

    long id;

    String message;

    /**
     * Address of the attached image; null or empty for a text message.
     */
    String attachment;

    @SerializedName("attachment_thumb")
    String attachmentThumb;

    boolean uploading;

    User user;

    /**
     * The sender's image name as the reader sees it.
     */
    String image;

    public long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getAttachmentThumb() {
        return attachmentThumb;
    }

    public boolean getUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public User getUser() {
        return user;
    }

    public String getImage() {
        return image;
    }
}
