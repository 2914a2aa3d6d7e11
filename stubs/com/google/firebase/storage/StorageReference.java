// Stand-in for Firebase Storage's StorageReference (not the real library): a path in the bucket
// folder (see FirebaseStorage). An object is the file <folder>/<path>, its metadata the file
// <folder>/.metadata/<path>.json, and its download URL the file: Uri of the object.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import d.k.a.c.e.k.r.a_2;
import d.k.c.y.n_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class StorageReference extends n_2 {

    private final File root;
    private final String path;

    StorageReference(File root, String path) {
        this.root = root;
        this.path = path;
    }

    /** The reference at a path below this one ("a/b" goes two levels down). */
    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                joined.append(joined.length() > 0 ? "/" : "").append(segment);
            }
        }
        return new StorageReference(root, joined.toString());
    }

    /** Uploads the stream (closed when done) with the metadata; the upload starts on the main thread. */
    public UploadTask putStream(InputStream stream, StorageMetadata metadata) {
        return UploadTask.start(file(), new File(new File(root, ".metadata"), path + ".json"), stream, metadata);
    }

    /** Completes with the file: Uri of the object, or fails when there is no object here. */
    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (path.isEmpty() || !file.isFile()) {
            return a_2.r0(new FileNotFoundException("Object does not exist at location: " + path));
        }
        return a_2.s0(Uri.fromFile(file));
    }

    @Override
    public Task<Uri> h() {
        return getDownloadUrl();
    }

    private File file() {
        return new File(root, path);
    }

    @Override
    public String toString() {
        return "gs://local/" + path;
    }
}
