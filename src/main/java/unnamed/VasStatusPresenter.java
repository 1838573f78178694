package unnamed;

/** Loads the status of the account's value-added services for a screen. */
public class VasStatusPresenter {
    private final VasStatusContract.Callback callback;

    public VasStatusPresenter(VasStatusContract.Callback callback) {
        this.callback = callback;
    }
}
