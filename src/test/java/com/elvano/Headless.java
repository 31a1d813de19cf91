package com.elvano;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.elvano.data.SaveManager;
import com.elvano.game.MainGame;
import com.elvano.oceanPartyHW.android.UmengGameBridge;
import com.elvano.screen.SplashScreen;

/** Test helper: the game on libGDX's headless backend, with a mocked GL that compiles every shader. */
public class Headless {

    private static HeadlessApplication app;

    public static synchronized void start(ApplicationListener listener) {
        if (app != null) {
            return;
        }
        GL20 gl = mock(GL20.class);
        doAnswer(i -> { ((IntBuffer) i.getArgument(2)).put(0, 1); return null; })
                .when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
        doAnswer(i -> { ((IntBuffer) i.getArgument(2)).put(0, 1); return null; })
                .when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
        when(gl.glCheckFramebufferStatus(anyInt())).thenReturn(GL20.GL_FRAMEBUFFER_COMPLETE);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        Gdx.gl = Gdx.gl20 = gl;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        app = new HeadlessApplication(listener, config);
        Gdx.gl = Gdx.gl20 = gl;
        run(() -> { });
    }

    /**
     * Starts the game as the launchers do (the bridge as callback, then MainGame) and waits until
     * the loading screen has run all its steps, so that no test races the loading.
     */
    public static void boot() {
        synchronized (Headless.class) {
            if (app == null) {
                MainGame.callback = new UmengGameBridge();
                start(new MainGame());
            }
        }
        long end = System.currentTimeMillis() + 30000;
        int[] progress = new int[1];
        while (progress[0] < 50) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the loading screen did not finish");
            }
            run(() -> progress[0] = SplashScreen.loadProgress);
        }
    }

    /** The booted game on an empty save, read back as on a fresh start. */
    public static void freshSave() {
        boot();
        run(() -> {
            Gdx.app.getPreferences("nvshenSaveHW").clear();
            MainGame.instance.saveManager = new SaveManager();
        });
    }

    /** Runs the work on the game's loop thread and waits for it; rethrows what it threw. */
    public static void run(Runnable work) {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Gdx.app.postRunnable(() -> {
            try {
                work.run();
            } catch (Throwable t) {
                failure.set(t);
            } finally {
                done.countDown();
            }
        });
        try {
            if (!done.await(60, TimeUnit.SECONDS)) {
                throw new AssertionError("the game loop did not run the work");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure.get() instanceof RuntimeException) {
            throw (RuntimeException) failure.get();
        }
        if (failure.get() != null) {
            throw new AssertionError(failure.get());
        }
    }
}
