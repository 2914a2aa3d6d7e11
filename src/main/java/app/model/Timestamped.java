package app.model;

public class Timestamped {

    public String key;
    public String value;
    public long timestamp;
    public String label;

    public Timestamped() {
        key = "";
        value = "";
        timestamp = 0;
        label = "";
    }

    /**
     * The flag s is not stored. label keeps its field default of null here, while the no-arg
     * constructor sets "".
     */
    public Timestamped(String key, String value, long timestamp, boolean s) {
        this.key = key;
        this.value = value;
        this.timestamp = timestamp;
    }

}
