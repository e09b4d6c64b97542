/*
 * Stand-in for the SmartFox client's user (see sfs2x.client.SmartFox).
 */
package sfs2x.client.entities;

public class SFSUser {

    private final int id;
    private final String name;
    private final boolean itMe;

    public SFSUser(int id, String name, boolean itMe) {
        this.id = id;
        this.name = name;
        this.itMe = itMe;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * True for the user this client is logged in as.
     */
    public boolean isItMe() {
        return itMe;
    }
}
