package com.torvazo.common;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

import java.security.Permission;

/** Test helpers: System.exit caught instead of ending the test JVM, and waits for the main looper. */
public final class ExitTrap {

    /** Thrown in place of System.exit. */
    public static final class Exit extends SecurityException {
        public final int status;

        Exit(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    /** Runs the code with exits trapped; gives the exit status, or null when the code did not exit. */
    public static Integer run(Runnable code) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        try {
            code.run();
            return null;
        } catch (RuntimeException e) {
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof Exit) {
                    return ((Exit) t).status;
                }
            }
            throw e;
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /** Runs what is due, waits (at most 10 s) for another thread to post to the main looper, then runs that. */
    public static void awaitMainLooper() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ExitTrap() {
    }
}
