// Stand-in for Play services' GoogleSignInResult under its obfuscated name (not the real library):
// a = the status, b = the account (null unless the status is a success).
package d.k.a.c.b.a.h;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class b_2 {

    public final Status a;
    public final GoogleSignInAccount b;

    public b_2(GoogleSignInAccount account, Status status) {
        a = status;
        b = account;
    }
}
