// Stand-in for Firebase Storage's StorageReference under its obfuscated name (not the real
// library); the real-named com.google.firebase.storage.StorageReference extends it.
package d.k.c.y;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

public abstract class n_2 {

    /** getDownloadUrl() */
    public abstract Task<Uri> h();
}
