/*
 * The start: Robolectric stands for the device that hosts the app here. It starts the backend
 * stand-in on 127.0.0.1 at the port of the app's xs_server_base setting, launches the app's
 * launcher twice, follows each screen that the app starts, and prints the screens and toasts it
 * meets; a picture of each screen goes to target/screens/. Stand-in settings may be given as
 * -Dbackend="busiOpen=false organic=1" (see stubs/backend/BackendServer.java).
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.valrera.android.sdk.LoginActivity;
import com.valrera.android.xsbusi.XSBusi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.net.URI;
import java.time.Duration;
import java.util.Properties;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private int shots;

    @Test
    public void start() throws Exception {
        Properties config = new Properties();
        config.load(new StringReader(System.getProperty("backend", "").replace(' ', '\n')));
        BackendServer backend = new BackendServer(URI.create(XSBusi.getSetting("xs_server_base")).getPort(), config);
        backend.start();
        System.out.println("backend stand-in on 127.0.0.1:" + backend.getPort());
        try {
            for (int launch = 1; launch <= 2; launch++) {
                System.out.println("== launch " + launch);
                run(Robolectric.buildActivity(LoginActivity.class).setup().get());
            }
        } finally {
            backend.stop();
        }
    }

    /** Follows the screens that the app starts, until one stays for 15 s. */
    private void run(Activity screen) throws Exception {
        show(screen);
        int toasts = ShadowToast.shownToastCount();
        long idleUntil = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < idleUntil) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                save(screen);
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(cls, next).setup().get();
                show(screen);
                idleUntil = System.currentTimeMillis() + (cls.getName().equals(XSBusi.getGameMainCls()) ? 0 : 15000);
            }
        }
    }

    private void show(Activity screen) throws Exception {
        System.out.println("screen: " + screen.getClass().getName());
        shadowOf(Looper.getMainLooper()).idle();
        save(screen);
    }

    private void save(Activity screen) throws Exception {
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + (++shots) + "-" + screen.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
