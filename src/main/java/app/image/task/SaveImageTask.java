/*
 * Writes one saved entry under a fresh timestamped base name. The three layer bitmaps, merged by
 * BitmapUtils.combineBitmaps, go to imageDir and the original bitmap to orgImageDir, both as JPEG
 * at quality 90, and the strategy goes as JSON to jsonDir. The listener receives the combined
 * image's path, or null if any write failed; LoadSingleImageTask finds the same three files from
 * that base name.
 */
package app.image.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.listener.TextListener;
import app.model.Strategy;
import app.util.BitmapUtils;
import app.util.FileUtils;
import app.util.PlayerJson;

import common.util.Helper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveImageTask extends AsyncTask<Object, Integer, String> {

    public Context context;
    public TextListener listener;

    public SaveImageTask(Context context, TextListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public String doInBackground(Object... objects) {
        // Argument order: original bitmap, three layers, base file name, Strategy.
        Bitmap orgBitmap = (Bitmap) objects[0];
        Bitmap bitmap_1 = (Bitmap) objects[1];
        Bitmap bitmap_2 = (Bitmap) objects[2];
        Bitmap bitmap_3 = (Bitmap) objects[3];
        String fileName = (String) objects[4];
        Strategy strategy = (Strategy) objects[5];
        Bitmap combined = BitmapUtils.combineBitmaps(context, bitmap_1, bitmap_2, bitmap_3);
        // "HH" is a 24-hour clock, so 01:05:09 and 13:05:09 on the same day give "010509" and
        // "130509".
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").
                format(new Date());
        // The name is built from fileName, an underscore and the timestamp, so two saves share
        // files only when made within the same second.
        String output = Helper.join(fileName,"_",timeStamp);
        String imagePath = Helper.appendAll(
                new StringBuilder().append(FileUtils.storageRoot), FileUtils.imageDir, output, ".jpg"
        );

        // Path of the original image
        String destinationPath = Helper.appendAll(
                new StringBuilder().append(FileUtils.storageRoot), FileUtils.orgImageDir, output, ".jpg"
        );
        String jsonPath = Helper.appendAll(
                new StringBuilder().append(FileUtils.storageRoot), FileUtils.jsonDir, output, ".json"
        );
        // .nomedia files keep the Android media scanner from indexing these directories.
        FileUtils.createFile(FileUtils.storageRoot + FileUtils.imageDir + ".nomedia");
        FileUtils.createFile(FileUtils.storageRoot + FileUtils.orgImageDir + ".nomedia");
        FileUtils.createFile(FileUtils.storageRoot + FileUtils.tempDir + ".nomedia");
        // All three writes run even when an earlier one fails; their results are combined only at
        // the return.
        boolean jsonSaved = FileUtils.writeTextFile(context, jsonPath,
                PlayerJson.toJson(strategy).toString());
        boolean imageSaved = FileUtils.saveBitmapAsJpeg(combined, imagePath, 90);
        boolean bitmapSaved = FileUtils.saveBitmapAsJpeg(orgBitmap, destinationPath, 90);
        return !imageSaved || !bitmapSaved || !jsonSaved ? null : imagePath;
    }

    @Override
    public void onPostExecute(String result) {
        if(listener != null){
            listener.onText(result);
        }
    }

}
