/*
 * Maps sexes to one-letter codes and back.
 */
package net.elsavex.data.dto;

/**
 * User sex.
 */
public enum Sex {

	MALE("m"), FEMALE("f");

	private final String code;

	Sex(String code) {
		this.code = code;
	}

	/**
	 * Any code other than "f", unknown ones included, yields MALE; a null code throws
	 * NullPointerException.
	 */
	public static Sex fromCode(String code) {
		return code.equals(FEMALE.code) ? FEMALE : MALE ;
	}

	public String getCode() {
		return code;
	}

	@Override
	public String toString() {
		return code;
	}

}
