/*
 * Maps sex preferences to one-letter codes and back.
 */
package net.elsavex.data.dto;

/**
 * User sex preference.
 */
public enum SexPreference {

    MALE("m"), FEMALE("f"), ANYONE("a");

    private final String code;

    SexPreference(String code) {
        this.code = code;
    }

    public static SexPreference fromCode(String code) {
        // "f" and "m" map to FEMALE and MALE, and any other code falls back to ANYONE; a null code
        // throws NullPointerException.
        return code.equals(FEMALE.code) ? FEMALE : code.equals(MALE.code) ? MALE : ANYONE;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code;
    }

}
