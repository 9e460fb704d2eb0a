/*
 * One task that DBListExcuteAction runs on its worker thread.
 */
package evrarix.mp3musicdownloader.ypyproductions.task;

public interface IDBCallback {
    void onAction();
}
