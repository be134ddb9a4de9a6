package app.data;

/**
 * The spinner modes a ProgressDialog shows: SPINNER for work of unknown length, START (grey) while a
 * host is being reached, RUN while data arrives.
 */
public final class CopyAnimator {

    public static final int SPINNER = SpinnerAnimator.LOCAL;
    public static final int START = SpinnerAnimator.IDLE;
    public static final int RUN = SpinnerAnimator.LOCAL;

    private CopyAnimator() {
    }
}
