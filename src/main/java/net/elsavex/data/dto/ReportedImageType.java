/*
 * Image report kinds whose toString gives the lowercase code user or message.
 */
package net.elsavex.data.dto;

public enum ReportedImageType {

	USER("user"), MESSAGE("message");

	private final String code;

	ReportedImageType(String code) {
		this.code = code;
	}

	public String toString() {
		return code;
	}

}
