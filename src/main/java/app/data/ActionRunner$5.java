package app.data;

public class ActionRunner$5 implements Runnable {
    private final ActionRunner owner;

    public ActionRunner$5(ActionRunner owner, CopyProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public CopyProgressDialog dialog;

    public void run() {
        // listing must be non-null here. Unlike the peer-aware runner, this one does not check it.
        this.dialog.close();
        this.owner.refreshList(this.owner.listing.getPath());
    }
}
