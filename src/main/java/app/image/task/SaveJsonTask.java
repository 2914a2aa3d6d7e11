package app.image.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.elririx.clashgear.ui.activities.StrategyPostActivity;

import app.model.Strategy;
import app.util.FileUtils;
import app.util.PlayerJson;

import common.util.Helper;

public class SaveJsonTask extends AsyncTask<Object, Integer, String> {

    //callback
    public interface JsonSaveCallback { }

    public Context context;
    public SaveJsonTask.JsonSaveCallback callback;

    //constructor
    public SaveJsonTask(Context context, SaveJsonTask.JsonSaveCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Expects objects[0] as the base name and objects[1] as the Strategy to write under jsonDir.
     */
    @Override
    public String doInBackground(Object... objects) {
        String fileName = (String) objects[0];
        Strategy strategy = (Strategy) objects[1];
        //json path
        String jsonPath = Helper.appendAll(
                new StringBuilder().append(FileUtils.storageRoot), FileUtils.jsonDir, fileName, ".json"
        );
        //save json
        boolean jsonSaved = FileUtils.writeTextFile(context, jsonPath,
                PlayerJson.toJson(strategy).toString());
        return !jsonSaved ? null : jsonPath;
    }

    @Override
    public void onPostExecute(String result) {
        // callback must be a StrategyPostActivity or the cast throws; RESULT_OK is set only when
        // result is non-null, RESULT_CANCELED otherwise, and the activity is finished either way.
        if(callback != null){
            StrategyPostActivity activity = (StrategyPostActivity) callback;
            activity.setResult(result != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            activity.finish();
        }
    }

}
