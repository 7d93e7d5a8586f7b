package device;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import TalriTia.Olimpiadas.AbsoluteSummerSports;
import TalriTia.Olimpiadas.R;

/**
 * Stands in for the phone the app runs on: one session of AbsoluteSummerSports under Robolectric, run in
 * real time; the launcher and every test start the app through it. Its test class needs
 * {@code @Config(shadows = {DeviceSurfaceView.class, DevicePlayer.class}) @GraphicsMode(NATIVE)} (or the
 * same in robolectric.properties). Call it from the test (main looper) thread; quit() each session (@After).
 *
 *   Device d = Device.start(dir);  // fresh app (statics reset, previous session ended); dir: saved files or null
 *   d.key(12);                     // key code down and up through the SurfaceView (7..16 digits 0..9, 17 *, 18 #)
 *   d.down(13); d.up(13);          // hold, let go
 *   d.tap(x, y);                   // touch down and up through the activity (touch bar, skeet grid)
 *   d.waitMs(500);                 // let the app run: real time, the app's clock and the main looper follow
 *   d.waitFor(() -> cond, 5000);   // waitMs in steps until cond holds; false on timeout
 *   d.screen(); d.shot(pngFile);   // the last posted frame (copy), as a bitmap or a PNG
 *   d.pause(); d.resume();         // the activity through onPause / onResume
 *   d.quit();                      // the activity finished; its onDestroy calls System.exit, which exited() then shows
 *   d.exited(); d.sounds();        // System.exit seen (the JVM lives on); each sound started: "m12 loop", "bang", ...
 * After each command the app's private files are copied back to dir (when given).
 */
public final class Device {
    static Device current;
    private static Map<Field, Object> initial;

    private final ActivityController<AbsoluteSummerSports> controller;
    private final File storage;
    private final List<String> sounds = new ArrayList<>();
    private volatile boolean exited, ending;
    private Thread game;

    private Device(File storage) {
        this.storage = storage;
        controller = Robolectric.buildActivity(AbsoluteSummerSports.class);
    }

    @SuppressWarnings("removal")
    public static Device start(File storage) {
        if (current != null) current.end();
        if (!(System.getSecurityManager() instanceof ExitGuard)) System.setSecurityManager(new ExitGuard());
        resetStatics();
        // An hour long: a sound never ends on its own, so a looping one posts no restarts that a
        // stop from the game thread could leave spinning on the main looper.
        for (Field f : R.raw.class.getFields())
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + RuntimeEnvironment.getApplication().getPackageName() + "/" + get(f, null)),
                    new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        Device d = current = new Device(storage);
        if (storage != null) mirror(storage, RuntimeEnvironment.getApplication().getFilesDir());
        d.controller.create();
        d.game = (Thread) get(AbsoluteSummerSports.class, "gameThread");
        d.game.setUncaughtExceptionHandler((t, e) -> {
            if (!(e instanceof ExitGuard.Exit)) e.printStackTrace();
        });
        if (!(Shadow.extract(view()) instanceof DeviceSurfaceView))
            throw new IllegalStateException("the test class lacks @Config(shadows = {DeviceSurfaceView.class, ...})");
        d.controller.start().resume().visible();
        d.waitFor(() -> holder().isCreated(), 2000);
        return d;
    }

    public void key(int code) {
        down(code);
        up(code);
    }

    public void down(int code) {
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        sync();
    }

    public void up(int code) {
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        sync();
    }

    public void tap(int x, int y) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            controller.get().dispatchTouchEvent(e);
            e.recycle();
        }
        sync();
    }

    public void waitMs(int ms) {
        run(ms);
        sync();
    }

    /** Waits until cond holds or timeoutMs have passed; tells whether it holds. */
    public boolean waitFor(BooleanSupplier cond, int timeoutMs) {
        for (long end = now() + timeoutMs; !cond.getAsBoolean(); run(20)) {
            sync();
            if (now() >= end) return false;
        }
        sync();
        return true;
    }

    /** Real time passes, and the app's clock (Robolectric's, which System.currentTimeMillis reads) with it. */
    private void run(int ms) {
        long last = now(), end = last + ms;
        do {
            try {
                Thread.sleep(Math.max(0, Math.min(5, end - now())));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            long t = now();
            // Unlike a phone, Robolectric's main looper runs no posted task on its own; it runs
            // only here, advanced by the real time just slept, so the app's clock and its
            // callbacks move only while run() is running.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t - last));
            last = t;
        } while (last < end && !exited);
    }

    public Bitmap screen() {
        return holder().screen();
    }

    public void shot(File png) throws IOException {
        try (OutputStream out = new FileOutputStream(png)) {
            screen().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public void pause() {
        controller.pause();
        sync();
    }

    public void resume() {
        controller.resume();
        sync();
    }

    /** Finishes the activity: pause, stop, destroy (whose System.exit is caught) and the game thread ends. */
    public void quit() {
        if (!controller.get().isDestroyed()) {
            controller.get().finish();
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                if (!(e instanceof ExitGuard.Exit || e.getCause() instanceof ExitGuard.Exit)) throw e;
            }
        }
        end();
    }

    public boolean exited() {
        return exited;
    }

    public List<String> sounds() {
        synchronized (sounds) {
            return new ArrayList<>(sounds);
        }
    }

    /** Ends the game thread (its next frame throws; one waiting for a key is stopped) and saves the files. */
    private void end() {
        if (ending) return;
        ending = true;
        if (view() != null) holder().kill();
        if (game != null && game.isAlive()) {
            // A phone's game thread would just end with the app; here it gets 300 ms to run into
            // the throwing lockCanvas, and only a thread still alive after that is stopped.
            run(300);
            if (game.isAlive()) stop(game);
        }
        sync();
        if (current == this) current = null;
    }

    @SuppressWarnings({"deprecation", "removal"})
    private static void stop(Thread t) {
        try {
            t.stop();
            t.join(2000);
        } catch (UnsupportedOperationException | InterruptedException e) {
            System.err.println("device: the old game thread could not be stopped");
        }
    }

    /** Copies the app's private files back to the storage folder. */
    private void sync() {
        // The app's files live in Robolectric's folder for this run, which a later run does not
        // keep as a phone would; they outlast the run only through this copy to storage after each
        // command.
        if (storage != null) mirror(controller.get().getFilesDir(), storage);
    }

    static void played(int resId, boolean looping) {
        Device d = current;
        if (d == null) return;
        for (Field f : R.raw.class.getFields())
            if (get(f, null).equals(resId))
                synchronized (d.sounds) {
                    d.sounds.add(f.getName() + (looping ? " loop" : ""));
                }
    }

    /** An exit on this session's game or main thread ends it; one from an old game thread does not. */
    static void exiting() {
        Device d = current;
        Thread t = Thread.currentThread();
        if (d != null && !d.ending && (t == d.game || t == Looper.getMainLooper().getThread())) d.exited = true;
    }

    /** Makes folder to a copy of folder from; tried again while the game is rewriting a file. */
    static void mirror(File from, File to) {
        for (int tries = 1; ; tries++) {
            try {
                copy(from, to);
                return;
            } catch (IOException e) {
                if (tries == 5) throw new RuntimeException(e);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException stop) {
                    throw new RuntimeException(stop);
                }
            }
        }
    }

    private static void copy(File from, File to) throws IOException {
        Path src = from.toPath(), dst = to.toPath();
        Files.createDirectories(src);
        Files.createDirectories(dst);
        try (Stream<Path> old = Files.walk(dst)) {
            for (Path p : (Iterable<Path>) old.sorted(Comparator.reverseOrder())::iterator)
                if (!p.equals(dst) && !Files.exists(src.resolve(dst.relativize(p)))) Files.delete(p);
        }
        try (Stream<Path> all = Files.walk(src)) {
            for (Path p : (Iterable<Path>) all::iterator) {
                Path q = dst.resolve(src.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(q);
                else Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static SurfaceView view() {
        return (SurfaceView) get(field(AbsoluteSummerSports.class.getPackageName() + ".GameThread", "surfaceView"), null);
    }

    private static DeviceSurfaceView.Holder holder() {
        return ((DeviceSurfaceView) Shadow.extract(view())).holder;
    }

    /**
     * The app keeps its state in statics, which outlive a session in Robolectric's reused sandbox: each
     * session starts from their first values, read once from a plain copy of the classes (arrays copied).
     */
    private static void resetStatics() {
        // A new process on a phone starts every static afresh, but here only non-final statics and
        // the contents of final arrays are restored; a final non-array field, or a value whose
        // class (or array element class) belongs to an app loader, keeps the last session's state.
        if (initial == null) initial = firstValues();
        for (Map.Entry<Field, Object> e : initial.entrySet()) {
            Field f = e.getKey();
            Object v = copy(e.getValue());
            if (!Modifier.isFinal(f.getModifiers())) set(f, v);
            else System.arraycopy(v, 0, get(f, null), 0, Array.getLength(v));
        }
    }

    private static Map<Field, Object> firstValues() {
        Map<Field, Object> out = new HashMap<>();
        ClassLoader loader = AbsoluteSummerSports.class.getClassLoader();
        String pkg = AbsoluteSummerSports.class.getPackageName();
        File dir;
        try {
            dir = new File(loader.getResource(pkg.replace('.', '/') + "/R.class").toURI()).getParentFile();
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
        ClassLoader plain = new ClassLoader(loader) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.startsWith(pkg + ".")) return super.loadClass(name, resolve);
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    if (c != null) return c;
                    try {
                        byte[] b = Files.readAllBytes(new File(dir, name.substring(pkg.length() + 1) + ".class").toPath());
                        return defineClass(name, b, 0, b.length);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            }
        };
        for (String file : dir.list()) {
            if (!file.endsWith(".class")) continue;
            String name = pkg + "." + file.substring(0, file.length() - 6);
            try {
                Class<?> real = Class.forName(name, false, loader), first = Class.forName(name, true, plain);
                for (Field f : real.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (!Modifier.isStatic(m) || f.isSynthetic() || Modifier.isFinal(m) && !f.getType().isArray()) continue;
                    Object v = get(first.getDeclaredField(f.getName()), null);
                    Class<?> t = v == null ? null : v.getClass();
                    while (t != null && t.isArray()) t = t.getComponentType();
                    if (t == null || t.getClassLoader() == null) {
                        f.setAccessible(true);
                        out.put(f, v);
                    }
                }
            } catch (Throwable e) {
                // a class that cannot start alone keeps no state yet
            }
        }
        return out;
    }

    private static Object copy(Object o) {
        if (o == null || !o.getClass().isArray()) return o;
        int n = Array.getLength(o);
        Object c = Array.newInstance(o.getClass().getComponentType(), n);
        for (int i = 0; i < n; i++) Array.set(c, i, copy(Array.get(o, i)));
        return c;
    }

    private static Field field(String cls, String name) {
        try {
            Field f = Class.forName(cls, false, AbsoluteSummerSports.class.getClassLoader()).getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object get(Class<?> c, String name) {
        return get(field(c.getName(), name), null);
    }

    private static Object get(Field f, Object o) {
        try {
            f.setAccessible(true);
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Field f, Object v) {
        try {
            f.set(null, v);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Real milliseconds (System.currentTimeMillis here reads Robolectric's clock). */
    private static long now() {
        return java.time.Instant.now().toEpochMilli();
    }

    /** Lets a test see the app's System.exit without losing the JVM: an exit called by app code throws. */
    @SuppressWarnings("removal")
    static final class ExitGuard extends SecurityManager {
        static final class Exit extends SecurityException {
            Exit(int status) {
                super("System.exit(" + status + ") caught by device.Device");
            }
        }

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            for (StackTraceElement e : new Throwable().getStackTrace())
                if (e.getClassName().startsWith("TalriTia.")) {
                    exiting();
                    throw new Exit(status);
                }
        }
    }
}
