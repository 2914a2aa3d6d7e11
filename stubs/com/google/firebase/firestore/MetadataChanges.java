// Stand-in for Cloud Firestore's MetadataChanges (not the real library). The local store has no
// pending-write metadata, so both values behave alike.
package com.google.firebase.firestore;

public enum MetadataChanges { EXCLUDE }
