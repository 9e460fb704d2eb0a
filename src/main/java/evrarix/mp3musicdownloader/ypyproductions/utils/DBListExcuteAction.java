/*
 * One shared runner: getInstance always returns the same instance, and queueAction hands each
 * callback to that instance's single worker.
 */
package evrarix.mp3musicdownloader.ypyproductions.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import evrarix.mp3musicdownloader.ypyproductions.task.IDBCallback;

/**
 * Runs queued database and file actions one after another, off the main thread.
 */
public class DBListExcuteAction {
    private static DBListExcuteAction instance;
    /**
     * One thread, so the actions run in the order they were queued and never overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * synchronized, so two threads asking at the same time still get one instance.
     */
    public static synchronized DBListExcuteAction getInstance() {
        if (instance == null) {
            instance = new DBListExcuteAction();
        }
        return instance;
    }

    public void queueAction(final IDBCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onAction();
            }
        });
    }
}
