/*
 * Three static readers each ask the PackageManager for this app's PackageInfo through packageInfo
 * and take one value from it: the label, the versionName or the versionCode. Each call queries
 * again, and nothing is cached.
 */
package org.zalravia.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads this app's label and version from the PackageManager; each gives "" when the package
 * cannot be found.
 */
public final class AppInfoLoader
{
  /** The app's label. */
  public static String readPrimaryAppInfo(Context context)
  {
    PackageInfo info = packageInfo(context);
    return info == null ? "" : info.applicationInfo.loadLabel(context.getPackageManager()).toString();
  }

  /** The versionName, "" when the manifest has none. */
  public static String readSecondaryAppInfo(Context context)
  {
    PackageInfo info = packageInfo(context);
    return info == null || info.versionName == null ? "" : info.versionName;
  }

  /** The versionCode as text. */
  @SuppressWarnings("deprecation")
  public static String readExtraAppInfo(Context context)
  {
    PackageInfo info = packageInfo(context);
    return info == null ? "" : String.valueOf(info.versionCode);
  }

  /**
   * Flags 0 asks for the basic fields only; a package that can't be found gives null, which every
   * reader turns into "".
   */
  private static PackageInfo packageInfo(Context context)
  {
    try
    {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      return null;
    }
  }
}
