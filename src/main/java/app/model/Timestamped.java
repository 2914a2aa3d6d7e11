package app.model;

public class Timestamped {

    public String displayName;
    public String playerTag;
    public long joinDate;
    public String imageUrl;

    public Timestamped() {
        displayName = "";
        playerTag = "";
        joinDate = 0;
        imageUrl = "";
    }

    /**
     * The flag s is not stored. imageUrl keeps its field default of null here, while the no-arg
     * constructor sets "".
     */
    public Timestamped(String displayName, String playerTag, long joinDate, boolean s) {
        this.displayName = displayName;
        this.playerTag = playerTag;
        this.joinDate = joinDate;
    }

}
