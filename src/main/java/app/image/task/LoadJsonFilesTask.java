/*
 * Builds one list entry for each file FileUtils.listLocalFiles returns for the given argument,
 * pairing it by base name with an original image (orgImageDir, .jpg) and a JSON file (jsonDir,
 * .json) under the storage root. Only files with both companions become LocalItems, with the JSON
 * parsed into a Strategy and the listed file taken as the saved image; the others are logged and
 * skipped. The list, possibly empty, goes to the listener on the UI thread.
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
import java.util.ArrayList;
import java.util.List;

public class LoadJsonFilesTask extends AsyncTask<Object, Integer, List<ListItem>> {

    public static final String TAG = LoadJsonFilesTask.class.getSimpleName();
    public ItemListener listener;
    public Context context;

    //constructor
    public LoadJsonFilesTask(Context context, ItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public List<ListItem> doInBackground(Object... objects) {
        String fileName = (String) objects[0];
        List<ListItem> items = new ArrayList<>();
        List<File> files = FileUtils.listLocalFiles(fileName);
        for(File file: files){
            String fullName = file.getName();
            // The base name ends at the last dot, so "a.b.jpg" gives "a.b"; a file name with no
            // dot makes substring(0, -1) throw.
            String name = fullName.substring(0, fullName.lastIndexOf("."));
            Log.i(TAG, "File fullName : "+fullName+" name: "+name);
            String orgImagePath = Helper.appendAll(
                new StringBuilder().append(FileUtils.storageRoot), FileUtils.orgImageDir, name, ".jpg"
            );
            String jsonPath = Helper.appendAll(
                new StringBuilder().append(FileUtils.storageRoot), FileUtils.jsonDir, name, ".json"
            );
            Log.i(TAG, "JsonPath : "+jsonPath);
            File originalImage = FileUtils.getExistingFile(orgImagePath);
            File json = FileUtils.getExistingFile(jsonPath);

            if (originalImage != null && json != null) {
                Log.d(TAG, Helper.builder("File : Only Image: ").append(file.getAbsolutePath()).toString());
                String jsonStr = FileUtils.readTextFile(context, jsonPath);
                Strategy strategy = PlayerJson.playerFromJson(jsonStr);
                LocalItem item = new LocalItem(name, strategy,
                        // The original image, the JSON and the saved image.
                        originalImage.getAbsolutePath(),
                        json.getAbsolutePath(),
                        file.getAbsolutePath());
                // updatedAt comes from the listed file's modification time, not from the original
                // image or the JSON.
                item.updatedAt = file.lastModified();
                items.add(item);
            }else{
                Log.e(TAG, "File : NULL");
            }
        }
        return items;
    }

    @Override
    public void onPostExecute(List<ListItem> items) {
        if(listener != null){
            listener.onItems(items);
        }
    }

}
