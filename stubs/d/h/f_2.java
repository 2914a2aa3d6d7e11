// Stand-in for the Facebook SDK's FacebookCallback (obfuscated name; not the real SDK). Every method is
// a default one, as the app's callback overrides only what it needs.
package d.h;

public interface f_2<RESULT> {

    default void onSuccess(RESULT result) {
    }

    default void onCancel() {
    }
}
