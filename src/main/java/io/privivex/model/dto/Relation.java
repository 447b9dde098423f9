package io.privivex.model.dto;

/**
 * Both fields start as empty ReactionValue objects, so the getters return non-null values unless
 * something overwrites the fields with null.
 */
public class Relation {

    private ReactionValue likes = new ReactionValue();
    private ReactionValue blocking = new ReactionValue();

    public ReactionValue getLikes() {
        return likes;
    }

    public ReactionValue getBlocking() {
        return blocking;
    }
}
