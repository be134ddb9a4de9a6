package app.data;

public class ActionRunner$13 implements Runnable {
    private final ActionRunner owner;

    public ActionRunner$13(ActionRunner owner, CopyProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public CopyProgressDialog dialog;

    public void run() {
        this.dialog.close();
        // The dialog is always closed first. Each list is refreshed only when its listing exists.
        // For the peer, its path must also be non-null.
        if (this.owner.listing != null) {
            this.owner.refreshList(this.owner.listing.getPath());
        }

        if (this.owner.peer != null && this.owner.peer.listing != null && this.owner.peer.listing.getPath() != null) {
            this.owner.peer.refreshList(this.owner.peer.listing.getPath());
        }
    }
}
