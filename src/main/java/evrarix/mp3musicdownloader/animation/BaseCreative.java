package evrarix.mp3musicdownloader.animation;

/**
 * Made on each song tap in the song lists; the callers use nothing of it but its creation.
 */
public class BaseCreative {
}
