/*
 * Holds one mutable ImageUploaded value, given at construction or through the setter and returned
 * unchanged by the getter.
 */
package net.elsavex.data.result;

import net.elsavex.data.dto.ImageUploaded;

public class UploadUserImageResult {
	private ImageUploaded imageUploaded;

	public UploadUserImageResult(ImageUploaded imageUploaded) {
		this.imageUploaded = imageUploaded;
	}

	public ImageUploaded getImageUploaded() {
		return imageUploaded;
	}

	public void setImageUploaded(ImageUploaded imageUploaded) {
		this.imageUploaded = imageUploaded;
	}
}
