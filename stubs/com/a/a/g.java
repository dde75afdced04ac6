/*
 * Stand-in for the analytics SDK, under the shrunk names the app calls (the SDK is not served
 * by a registry): it records nothing.
 */
package com.a.a;

import android.content.Context;

public class g {
  public enum a_2 {
    E_UM_NORMAL
  }

  /** Sets the scenario type. */
  public static void a(Context context, a_2 type) {
  }

  /** A screen pauses. */
  public static void a(Context context) {
  }

  /** A screen resumes. */
  public static void b(Context context) {
  }
}
