/*
 * Runs the app from SplashActivity to MainActivity in one Robolectric run on a 360x640 dp screen,
 * with native graphics so views really draw. start takes each screen the app asks for from AppRun
 * and starts it itself, then visits the second tab and the drawer. show renders and records each
 * stop, and AppRun.fresh resets the shared state before anything starts.
 */
package com.client.qilin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.client.qilin.activity.MainActivity;
import com.client.qilin.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the stand-in server, then the app from its launcher screen to the
 * main screen; prints the texts on each screen and writes PNGs of it to target/screens/.
 * Left out of the test suite (pom.xml); run it with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void start() throws Exception {
        AppRun.fresh();
        SplashActivity splash = AppRun.start(SplashActivity.class, new Intent());
        show("SplashActivity", splash);
        Intent next = null;
        // Polls up to 100 rounds of settle(100) for the splash screen's next intent; if none
        // comes, next stays null and the check below fails on it.
        for (int i = 0; i < 100 && next == null; i++) {
            AppRun.settle(100);
            next = AppRun.nextStarted();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = AppRun.start(MainActivity.class, next);
        AppRun.settle(2000);
        show("MainActivity", main);
        main.findViewById(R.id.main_tab2).performClick();
        AppRun.settle(2000);
        show("MainActivity-paotui", main);
        DrawerLayout drawer = main.findViewById(R.id.dlMenu);
        drawer.openDrawer(Gravity.START);
        AppRun.settle(1000);
        show("MainActivity-drawer", main);
    }

    /**
     * Draws the decor view into an ARGB_8888 bitmap of its laid-out size, so the activity must
     * already have a non-zero size. mkdirs accepts a folder that already exists, and a PNG of the
     * same name is overwritten.
     */
    private static void show(String name, Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        System.out.println("== " + name + ": " + AppRun.texts(root));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: target/screens/" + name + ".png");
    }
}
