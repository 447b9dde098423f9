package io.privivex.model.requests;

/**
 * A report on a user: a reason key and the reporter's comment.
 */
public class ReportUserREQ {

    private String reason;
    private String comment;

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
