/*
 * Stand-in for the SmartFox client's room (see sfs2x.client.SmartFox).
 */
package sfs2x.client.entities;

public class SFSRoom {

    private final int id;
    private final String name;

    public SFSRoom(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
