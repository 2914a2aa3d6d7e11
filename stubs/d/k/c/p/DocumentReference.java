// Stand-in for Cloud Firestore's DocumentReference as named inside the obfuscated package (not the
// real library). Sits between i_2 and the real-named DocumentReference.
package d.k.c.p;

import com.google.firebase.firestore.FirebaseFirestore;

public class DocumentReference extends i_2 {

    protected DocumentReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }
}
