/*
 * Names where a powerup request comes from, each with its own code string.
 */
package net.elsavex.powerups;

public enum PowerupFrom {
    CHAT("chat"),
    CHATLIST("chatlist");

    private final String code;

    PowerupFrom(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
