// Stand-in for Play services' ApiExceptionUtil under its obfuscated name (not the real library).
package d.j.b.a;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class l_2 {

    /** fromStatus: the exception for a failed status. */
    public static ApiException r(Status status) {
        return new ApiException(status);
    }

    private l_2() {
    }
}
