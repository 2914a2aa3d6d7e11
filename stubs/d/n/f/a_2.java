// Stand-in for react-native-image-picker's OnImagePickerPermissionsCallback under its obfuscated
// name (not the real library): the host activity takes the listener for permission results.
package d.n.f;

import com.facebook.react.r0.b.g_2;

public interface a_2 {

    /** setPermissionListener */
    void C(g_2 listener);
}
