package com.obrelin.obrelin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app on this host: the launcher activity from the manifest, under Robolectric, with the API stand-in
 * running in this JVM. Prints the visible texts and writes a PNG of the window to target/screenshots/.
 * Run it with: mvn -q test -Dtest=StartApp (it stays out of the normal test run).
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        Class<? extends Activity> activityClass = activity.getClass();
        System.out.println("started " + activityClass.getName() + " (API stand-in at " + System.getProperty("obrelin.api.url") + ")");
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screenshot", "target/screenshots/" + activityClass.getSimpleName() + ".png"));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + bitmap.getWidth() + "x" + bitmap.getHeight() + " -> " + png);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
