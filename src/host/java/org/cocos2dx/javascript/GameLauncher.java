package org.cocos2dx.javascript;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the game under Robolectric (mvn -q test -Pgame -Dcmds="101 201"):
 * it starts AppActivity through its lifecycle, hands each number of cmds to JavaCmdImp as the game
 * script would, lets the main looper and the timers run, then prints what reached the script and
 * the ads' log lines, and saves a PNG of the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLauncher
{
    private static final List<String> TAGS = Arrays.asList(SDKWrapper.TAG, Cocos2dxJavascriptJavaBridge.TAG,
            "MobAdStandIn", "freshTimer", "远程配置");

    @Test
    public void run() throws Exception
    {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Lets the activity's start-up work and timers run before the first command.
        runFor(1500);
        String cmds = System.getProperty("cmds", "").trim();
        // Commands are split on spaces or commas, and an absent or blank property runs none. A
        // word that is not a number makes parseInt throw and ends the run.
        for (String cmd : cmds.isEmpty() ? new String[0] : cmds.split("[ ,]+"))
        {
            System.out.println("== JavaCmdImp(" + cmd + ")");
            AppActivity.JavaCmdImp(Integer.parseInt(cmd));
            runFor(1500);
        }
        // ShadowLog holds every line logged during the run, and only those with a listed tag are
        // printed.
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (TAGS.contains(item.tag))
                System.out.println(item.tag + ": " + item.msg);
        System.out.println("bannerRef = " + activity.bannerRef + " ms");

        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the looper runs above must have laid
        // out the decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/game-window.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window saved to " + png);
    }

    /**
     * Lets the main looper and the real-time timers and threads run for ms milliseconds; the
     * looper's clock moves too, as Glide sizes its targets in a layout pass.
     */
    private static void runFor(long ms) throws InterruptedException
    {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end)
        {
            // The looper's clock moves 20 ms for each 20 ms of wall time, so posted work and
            // real-time timers stay roughly in step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
