package app.data;

/**
 * The list of local files; it starts in the user's home folder.
 */
public class LocalDirectoryPanel extends ItemPanel {

    public LocalDirectoryPanel(Marker marker) {
        super(marker, "Local:");
        controller.panel = this;
        controller.listing = new LocalFile(System.getProperty("user.home"));
        reload();
    }

    public void setRemotePanel(RemoteNode remote) {
        linkController(remote);
    }
}
