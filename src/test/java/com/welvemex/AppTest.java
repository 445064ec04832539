package com.welvemex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import com.welvemex.stub.SchoolServer;
import com.welvemex.ui.DashboardActivity;
import com.welvemex.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** Tests run against the stand-in school server, started fresh for each test. */
public abstract class AppTest {
    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start();
        // ButterKnife takes one click per turn of the main loop; a test that ended right after a
        // click would leave the next test's first click ignored.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // FileProvider keeps each authority's folders from the first test, whose data folder is gone.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** Fills in the login form and taps Login; returns the login screen. */
    protected LoginActivity typeLogin(String userName, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtServer)).setText(server.baseUrl());
        ((EditText) login.findViewById(R.id.edtUserName)).setText(userName);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Signs in as a user of school.json, as a person would, and returns the dashboard it opens. */
    protected DashboardActivity signIn(String userName) {
        ShadowActivity login = shadowOf(typeLogin(userName, server.passwordOf(userName)));
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = login.getNextStartedActivity()) != null);
        return Robolectric.buildActivity(DashboardActivity.class, next[0]).setup().get();
    }

    /** Taps the dashboard's entry with that title; returns the intent it starts. */
    protected Intent clickEntry(Activity dashboard, String title) {
        LinearLayout entries = dashboard.findViewById(R.id.dashboardEntries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            Button entry = (Button) entries.getChildAt(i);
            if (entry.getText().toString().equals(title)) {
                entry.performClick();
                return shadowOf(dashboard).getNextStartedActivity();
            }
        }
        throw new AssertionError("no entry " + title);
    }

    /** Opens the screen that an intent starts, as the system would. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Takes the phone off the network, or puts it back on. */
    protected static void online(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Opens a screen that makes that many calls, on a network that takes them and does not answer; the user leaves the
     * screen, and only then does each call fail, one after the other, its callback landing on the screen that is gone.
     */
    protected void leaveBeforeTheAnswers(int calls, Supplier<ActivityController<?>> open) throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        List<Socket> held = new ArrayList<>();
        try (ServerSocket silent = new ServerSocket(0, calls, InetAddress.getLoopbackAddress())) {
            app.getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("BaseUrl", "http://127.0.0.1:" + silent.getLocalPort() + "/").commit();
            ActivityController<?> screen = open.get();
            silent.setSoTimeout(10_000);
            while (held.size() < calls) {
                held.add(silent.accept());
            }
            screen.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            app.getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("BaseUrl", server.baseUrl()).commit();
        }
        for (Socket call : held) {
            call.close();
            long end = System.currentTimeMillis() + 10_000;
            while (shadowOf(Looper.getMainLooper()).isIdle()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("no answer landed");
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Runs the main looper until the condition holds, as the server's answers land there. A condition that throws
     * does not hold yet (the rows it reads are not there); it is the cause if the time runs out.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            RuntimeException notYet = null;
            try {
                if (condition.getAsBoolean()) {
                    break;
                }
            } catch (RuntimeException e) {
                notYet = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out", notYet);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
