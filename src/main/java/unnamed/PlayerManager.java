package unnamed;

/** The app's video players: whether the app is in the background, where players must not draw. */
public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();
    private boolean background;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }
}
