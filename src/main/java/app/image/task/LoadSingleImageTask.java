/*
 * Rebuilds one saved entry from its base name: the saved image in imageDir, the original in
 * orgImageDir and the JSON in jsonDir, all under the storage root. A LocalItem is created only
 * when all three exist, with the JSON parsed into a Strategy; otherwise the listener's onItem
 * receives null.
 */
package app.image.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.listener.ItemListener;
import app.model.ListItem;
import app.model.LocalItem;
import app.model.Strategy;
import app.util.FileUtils;
import app.util.PlayerJson;

import common.util.Helper;

import java.io.File;

public class LoadSingleImageTask extends AsyncTask<Object, Integer, ListItem> {

    public static final String TAG = LoadSingleImageTask.class.getSimpleName();
    public ItemListener listener;
    public Context context;

    public LoadSingleImageTask(Context context, ItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ListItem doInBackground(Object... objects) {
        // objects[0] is the base name without extension; for example "plan_x" resolves to
        // plan_x.jpg in both image directories and to plan_x.json in the JSON directory.
        String fileName = (String) objects[0];
        ListItem result = null;
        String imagePath = Helper.appendAll(
                new StringBuilder().append(FileUtils.storageRoot), FileUtils.imageDir, fileName, ".jpg"
        );
        String orgImagePath = Helper.appendAll(
                new StringBuilder().append(FileUtils.storageRoot), FileUtils.orgImageDir, fileName, ".jpg"
        );
        String jsonPath = Helper.appendAll(
                new StringBuilder().append(FileUtils.storageRoot), FileUtils.jsonDir, fileName, ".json"
        );
        File image = FileUtils.getExistingFile(imagePath);
        File originalImage = FileUtils.getExistingFile(orgImagePath);
        File json = FileUtils.getExistingFile(jsonPath);

        if (image != null && originalImage != null && json != null) {
            Log.d(TAG, Helper.builder("File : Only Image: ").append(image.getAbsolutePath()).toString());
            String jsonStr = FileUtils.readTextFile(context, jsonPath);
            Strategy strategy = PlayerJson.playerFromJson(jsonStr);
            LocalItem item = new LocalItem(fileName, strategy,
                    // The original image, the JSON and the saved image.
                    originalImage.getAbsolutePath(),
                    json.getAbsolutePath(),
                    image.getAbsolutePath());
            // The saved image's modification time, not the original's or the JSON's, becomes
            // updatedAt.
            item.updatedAt = image.lastModified();
            result = item;
        }
        return result;
    }

    @Override
    public void onPostExecute(ListItem listItem) {
        // onItem is called even with a null result, so the listener has to handle a missing entry.
        if(listener != null){
            listener.onItem(listItem);
        }
    }

}
