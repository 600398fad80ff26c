package net.elsavex.data.dto;

/**
 * Answer to an image upload; no caller reads its contents.
 */
public class ImageUploaded {
}
