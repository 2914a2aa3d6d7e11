// Stand-in for Firebase Storage's FirebaseStorage (not the real library): the bucket is a local
// folder, named by -Dclashgear.storage.dir, by default <java.io.tmpdir>/clashgear-storage.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    public static final String PROPERTY = "clashgear.storage.dir";

    private static FirebaseStorage instance;

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage(new File(System.getProperty(PROPERTY,
                    new File(System.getProperty("java.io.tmpdir"), "clashgear-storage").getPath())));
        }
        return instance;
    }

    /** The root of the bucket. */
    public StorageReference getReference() {
        return new StorageReference(root, "");
    }
}
