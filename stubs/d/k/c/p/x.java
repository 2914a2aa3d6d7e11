// Stand-in for Cloud Firestore's MetadataChanges under its obfuscated name (not the real library).
// The local store has no pending-write metadata, so both values behave alike.
package d.k.c.p;

public enum x { EXCLUDE }
