package app.model;

public class LocalItem extends ListItem {

    public String thumbUrl, jsonPath, imagePath;

    /**
     * thumbUrl is the path of the original image, jsonPath of the strategy's JSON file and
     * imagePath of the saved image.
     */
    public LocalItem(String id, Strategy owner, String thumbUrl, String jsonPath, String imagePath) {
        source = Source.LOCAL;
        this.id = id;
        this.owner = owner;
        this.imagePath = imagePath;
        this.thumbUrl = thumbUrl;
        this.jsonPath = jsonPath;
    }

}
