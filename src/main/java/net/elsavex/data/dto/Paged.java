package net.elsavex.data.dto;

import java.util.List;

/**
 * One page of rows of a list answer.
 */
public class Paged<T> {

    List<T> rows;

    public List<T> getRows() {
        return rows;
    }
}
