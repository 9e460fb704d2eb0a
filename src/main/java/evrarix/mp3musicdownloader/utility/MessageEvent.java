/*
 * Plain event object carrying a message, an optional current-time string and a progress value; the
 * one-argument constructor leaves mCurrentTime null and progress 0.
 */
package evrarix.mp3musicdownloader.utility;

public class MessageEvent {
    public String mMessage;
    public String mCurrentTime;
    public int progress;

    public String getMessage() {
        return this.mMessage;
    }

    public MessageEvent(String message) {
        this.mMessage = message;
    }

    public MessageEvent(String message, String CurrentTime, int progress) {
        this.mMessage = message;
        this.mCurrentTime = CurrentTime;
        this.progress = progress;
    }


    public String getmCurrentTime() {
        return mCurrentTime;
    }

    public int getmProgress() {
        return progress;
    }
}
