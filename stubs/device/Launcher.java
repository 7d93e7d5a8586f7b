package device;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Stands in for the phone's launcher: starts the app on the device stand-in under Robolectric, as the
 * tests do, and runs commands from standard input, one a line: key N, down N, up N, tap X Y, wait MS,
 * shot FILE, pause, resume, quit. The end of input quits; the app's own exit ends the launcher.
 * Options (or -Dstorage=DIR, -Dcommands=FILE, as exec:java passes them): --storage DIR, the folder that
 * keeps the app's private files between runs; --commands FILE, commands from a file instead.
 */
public final class Launcher {
    public static void main(String[] args) {
        for (int i = 0; i + 1 < args.length; i += 2)
            if (args[i].startsWith("--")) System.setProperty(args[i].substring(2), args[i + 1]);
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("java.awt.headless", "true");
        Result r = new JUnitCore().run(Request.aClass(Session.class));
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        // This exit comes from device.Launcher, with no TalriTia frame on the stack, so ExitGuard
        // lets it end the JVM, unlike the app's own exits.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** One run of the app; the app keeps running in real time between commands. */
    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = {DeviceSurfaceView.class, DevicePlayer.class})
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        @Test
        public void run() throws Exception {
            BlockingQueue<String> lines = new LinkedBlockingQueue<>();
            Thread reader = new Thread(() -> {
                String file = System.getProperty("commands");
                try (BufferedReader in = new BufferedReader(new InputStreamReader(
                        file == null ? System.in : new FileInputStream(file)))) {
                    for (String s; (s = in.readLine()) != null; ) lines.add(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Whether input ends normally or reading fails, a final quit is queued, so a
                // phone-like session never waits forever for commands.
                lines.add("quit");
            });
            reader.setDaemon(true);
            reader.start();
            String dir = System.getProperty("storage");
            Device d = Device.start(dir == null ? null : new File(dir));
            int heard = 0;
            while (!d.exited()) {
                String line = lines.poll(10, TimeUnit.MILLISECONDS);
                if (line == null) d.waitMs(10);
                else if (!line.isBlank()) {
                    System.out.println("> " + line.trim());
                    try {
                        command(d, line.trim().split("\\s+"));
                    } catch (RuntimeException e) {
                        System.out.println("? " + e);
                    }
                }
                List<String> sounds = d.sounds();
                for (; heard < sounds.size(); heard++) System.out.println("sound " + sounds.get(heard));
            }
            d.quit();
            System.out.println("exit");
        }

        static void command(Device d, String[] w) throws Exception {
            switch (w[0]) {
                case "key": d.key(Integer.parseInt(w[1])); break;
                case "down": d.down(Integer.parseInt(w[1])); break;
                case "up": d.up(Integer.parseInt(w[1])); break;
                case "tap": d.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
                case "wait": d.waitMs(Integer.parseInt(w[1])); break;
                case "shot": d.shot(new File(w[1])); break;
                case "pause": d.pause(); break;
                case "resume": d.resume(); break;
                case "quit": d.quit(); break;
                default: System.out.println("? key N, down N, up N, tap X Y, wait MS, shot FILE, pause, resume, quit");
            }
        }
    }
}
