package io.privivex.model.responses;

/**
 * The "_meta" part of a paged answer: where the page starts and the total count.
 */
public class Meta {

    private int offset;
    private int total;

    public int getOffset() {
        return offset;
    }

    public int getTotal() {
        return total;
    }
}
