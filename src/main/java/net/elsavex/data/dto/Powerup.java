package net.elsavex.data.dto;

/**
 * A powerup the user can spend points on.
 */
public class Powerup {

    String name;

    String title;

    String description;

    int points;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getPoints() {
        return points;
    }
}
