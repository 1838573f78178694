package unnamed;

import android.content.Context;
import android.media.AudioManager;

/** The audio mode that talk-back changes, and putting it back to normal. */
public class AudioUtils {
    private static AudioManager audioManager;

    public static void init(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static int getAudioMode() {
        return audioManager.getMode();
    }

    public static void resetAudioMode() {
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }
}
