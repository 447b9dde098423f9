package io.privivex.model.dto;

import java.util.List;

/**
 * A user with id, reactions, parameters and albums.
 */
public class User {

    private String id;        // Unique user ID
    private Reactions reactions;
    private UsersParameters parameters; // Parameters object with values of all user parameters
    private List<Album> albums; // User photos are separated into albums.

    public String getId() {
        return id;
    }

    public UsersParameters getParameters() {
        return parameters;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public Reactions getReactions() {
        return reactions;
    }

    /**
     * Prints only the id, for example "{ abc }", which keeps logs free of the parameters and
     * albums.
     */
    @Override
    public String toString() {
        return "{ " + id + " }";
    }
}
