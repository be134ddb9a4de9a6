package app.data;

import ftp.FtpClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The list of remote files; its popup menu offers the saved configurations.
 */
public class RemoteNode extends ItemPanel {

    public RemoteNode(Marker marker) {
        super(marker, "Remote:");
        controller.panel = this;
    }

    public void setLocalPanel(LocalDirectoryPanel local) {
        linkController(local);
    }

    /** Offers the named configurations in the list's popup menu; choosing one loads it. */
    public void setServers(String[] names) {
        JPopupMenu menu = new JPopupMenu();
        for (int i = 0; i < names.length; i++) {
            final String name = names[i];
            JMenuItem item = new JMenuItem(name);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    FtpClient.mainFrame.loadConnection(name);
                }
            });
            menu.add(item);
        }
        setComponentPopupMenu(menu);
        getList(this).setComponentPopupMenu(menu);
        // the area below the rows is the list's viewport
        ((JComponent) getList(this).getParent()).setComponentPopupMenu(menu);
    }
}
