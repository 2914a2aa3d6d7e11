/*
 * Static guards that throw when a condition, a non-null or non-empty requirement, or a thread
 * requirement fails, returning the checked value where there is one so a call can wrap an
 * expression. The exception type follows the kind of check: AssertionError for asserts,
 * IllegalArgumentException for arguments and empty strings, IllegalStateException for state and
 * threads, and NullPointerException for the ensure methods. One reader for the stored language
 * preference sits alongside them.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import common.util.Helper;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;

public class Preconditions {

  public static void assertTrue(boolean condition) {
    if (!condition) {
      throw new AssertionError();
    }
  }

  public static void assertTrueWithMessage(boolean condition, String message) {
    if (!condition) {
      throw new AssertionError(message);
    }
  }

  public static <T> T assertNotNull(T reference) {
    if (reference == null) {
      throw new AssertionError();
    }

    return reference;
  }

  public static <T> T assertNotNullWithMessage(T reference, String message) {
    if (reference == null) {
      throw new AssertionError(message);
    }

    return reference;
  }

  public static void checkArgument(boolean condition) {
    if (!condition) {
      throw new IllegalArgumentException();
    }
  }

  /**
   * String.valueOf turns a null message into the text "null" rather than failing; the other
   * variants below that take an Object message do the same.
   */
  public static void checkArgumentWithMessage(boolean condition, @Nullable Object message) {
    if (!condition) {
      throw new IllegalArgumentException(String.valueOf(message));
    }
  }

  public static void checkCalledOnThread(Handler handler) {
    // Without a looper on this thread the placeholder name is used, and the identity check below
    // then fails because myLooper() is null.
    String current = (Looper.myLooper() != null) ? Looper.myLooper().getThread().getName() : "null current looper";
    String required = handler.getLooper().getThread().getName();
    // the first argument is the builder's initial capacity
    String expected = Helper.toString(Helper.truncate(current,Helper.truncate(required,36)),"Must be called on ",required," thread, but got ",current).append(".").toString();
    // Loopers are compared by identity, not by thread name, so two threads sharing a name are
    // still told apart.
    if (Looper.myLooper() != handler.getLooper()) {
      throw new IllegalStateException(expected);
    }
  }

  public static void checkOnMainThread(String msg) {
    boolean onMain = (Looper.getMainLooper() == Looper.myLooper());
    if (!onMain) {
      throw new IllegalStateException(msg);
    }
  }

  /**
   * TextUtils.isEmpty is true for null and for "", so both throw; a string of spaces passes.
   */
  public static String checkNotEmpty(String s) {
    if (TextUtils.isEmpty(s)) {
      throw new IllegalArgumentException("Given String is empty or null");
    }
    return s;
  }

  public static String checkNotEmptyWithMessage(String s, @Nullable Object message) {
    if (TextUtils.isEmpty(s)) {
      throw new IllegalArgumentException(String.valueOf(message));
    }
    return s;
  }

  public static void checkNotOnMainThread(String msg) {
    boolean onMain = (Looper.getMainLooper() == Looper.myLooper());
    if (onMain) {
      throw new IllegalStateException(msg);
    }
  }

  /**
   * Throws NullPointerException rather than the AssertionError of assertNotNull, and the
   * annotations let nullness checkers treat the argument as non-null afterwards.
   */
  @EnsuresNonNull("#1")
  public static @NonNull <T> T ensureNotNull(@Nullable T reference) {
    if (reference == null) {
      throw new NullPointerException("null reference");
    }
    return reference;
  }

  @EnsuresNonNull("#1")
  public static @NonNull <T> T ensureNotNullWithMessage(T reference, Object message) {
    if (reference == null) {
      throw new NullPointerException(String.valueOf(message));
    }
    return reference;
  }

  public static void checkState(boolean condition) {
    if (!condition) {
      throw new IllegalStateException();
    }
  }

  public static void checkStateWithMessage(boolean condition, Object message) {
    if (!condition) {
      throw new IllegalStateException(String.valueOf(message));
    }
  }

  /**
   * Reads prefs_language from the default shared preferences, returning "system" when it has never
   * been set.
   */
  public static String getLanguagePreference(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    String language = prefs.getString("prefs_language", "system");
    return language;
  }
}
