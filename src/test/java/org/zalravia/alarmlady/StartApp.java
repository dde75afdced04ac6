/*
 * Drives the app from its splash screen to the screen it settles on, under Robolectric with native
 * graphics so drawing produces real pixels. Each activity is set up, then the main looper is idled
 * so anything it starts from posted work is recorded. The loop then builds whichever activity that
 * activity asked for, passing on its intent. Once nothing more is started, the front window's view
 * tree is walked for visible texts and rendered to a PNG.
 */
package org.zalravia.alarmlady;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start on this host: launches SplashActivity, follows each activity the app starts
 * until none is asked, then prints the front activity's visible texts and saves its screenshot
 * to target/start.png. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  @Test
  public void start() throws Exception {
    Activity front = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // Runs work the splash posted to the main thread, so an activity it starts from there is
    // already recorded when the loop asks.
    ShadowLooper.idleMainLooper();
    Intent next;
    // getNextStartedActivity removes the intent it returns, so each request is followed once; the
    // loop ends when the newest front activity started nothing.
    while ((next = shadowOf(front).getNextStartedActivity()) != null) {
      // Needs an explicit intent: a null component would throw here, and asSubclass throws
      // ClassCastException for a non-Activity class.
      Class<? extends Activity> type =
          Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
      front = Robolectric.buildActivity(type, next).setup().get();
      ShadowLooper.idleMainLooper();
    }
    View root = front.getWindow().getDecorView();
    System.out.println("Front activity: " + front.getClass().getName());
    printTexts(root);
    // Size comes from the decor view's laid-out bounds; a zero width or height makes createBitmap
    // throw IllegalArgumentException.
    Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(shot));
    // Relative path, resolved against the working directory, where the build normally creates
    // target; a missing folder makes FileOutputStream throw.
    File file = new File("target/start.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      shot.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: " + file.getAbsolutePath());
  }

  private static void printTexts(View view) {
    // isShown also checks every ancestor, so returning here skips a hidden view's whole subtree.
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }
}
