package app.model;

public class LocalItem extends ListItem {

    public String thumbUrl, url, title2;

    /**
     * The id is stored as title, the description as title2, and youtubeUrl as url.
     */
    public LocalItem(String id, Strategy owner, String thumbUrl, String youtubeUrl, String description) {
        source = Source.LOCAL;
        this.title = id;
        this.owner = owner;
        this.title2 = description;
        this.thumbUrl = thumbUrl;
        this.url = youtubeUrl;
    }

}
