// Stand-in for Cloud Firestore's SetOptions (not the real library).
package com.google.firebase.firestore;

public final class SetOptions extends d.k.c.p.SetOptions {

    private static final SetOptions MERGE = new SetOptions(true);

    private SetOptions(boolean merge) {
        super(merge);
    }

    public static SetOptions merge() {
        return MERGE;
    }
}
