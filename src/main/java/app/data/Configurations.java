package app.data;

import ftp.FtpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * The named connection configurations, kept as "name.key=value" lines in a properties file in the
 * user's home, and the options of the one in use.
 */
public class Configurations {

    private static final String[] KEYS = {"protocol", "connection", "mode", "list", "charcoding",
        "resolution", "crc", "cutoff", "host", "port", "user", "password", "folder", "local",
        "keepalive", "timeout", "upload", "download", "texture", "replicate"};

    private final File file;
    private final Properties properties = new Properties();
    private final FtpSettings current = new FtpSettings();

    public Configurations(File file) {
        this.file = file;
    }

    /** The options of the configuration in use. */
    public FtpSettings getCurrent() {
        return current;
    }

    /** The name of the configuration last saved or loaded, or null. */
    public String getCurrentName() {
        return properties.getProperty("current");
    }

    /** Reads the file; a missing file gives no configurations. */
    public void load() {
        if (!file.exists()) return;
        try {
            InputStream in = new FileInputStream(file);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            FtpClient.log.exception(e);
        }
    }

    public void store() throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            properties.store(out, "FTP client configurations");
        } finally {
            out.close();
        }
    }

    public String[] getNames() {
        TreeSet names = new TreeSet();
        for (Iterator i = properties.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            if (key.endsWith(".host")) names.add(key.substring(0, key.length() - 5));
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    private static JComponent[] fields(FtpLoginPanel p) {
        return new JComponent[] {p.protocol, p.connectionChoice, p.modeChoice, p.listChoice, p.charCoding,
            p.cbResolution, p.crc, p.cutoffChoice, p.hostField, p.portField, p.userField, p.passField,
            p.folderField, p.localFolderField, p.keepaliveField, p.timeoutField, p.cbUpload, p.cbDownload,
            p.cbTexture, p.cbReplicate};
    }

    /** Stores the panel's fields and choices under the name. */
    public void save(String name, FtpLoginPanel panel) {
        JComponent[] fields = fields(panel);
        for (int i = 0; i < KEYS.length; i++) {
            String value;
            if (fields[i] instanceof JComboBox) value = String.valueOf(((JComboBox) fields[i]).getSelectedIndex());
            else if (fields[i] instanceof JCheckBox) value = String.valueOf(((JCheckBox) fields[i]).isSelected());
            else value = ((JTextField) fields[i]).getText();
            properties.setProperty(name + "." + KEYS[i], value);
        }
        properties.setProperty("current", name);
    }

    /**
     * Puts the named configuration into the panel, whose listeners and saveSettings then write the
     * session options. Returns false for an unknown name.
     */
    public boolean load(String name, FtpLoginPanel panel) {
        if (properties.getProperty(name + ".host") == null) return false;
        JComponent[] fields = fields(panel);
        for (int i = 0; i < KEYS.length; i++) {
            String value = properties.getProperty(name + "." + KEYS[i]);
            if (value == null) continue;
            if (fields[i] instanceof JComboBox) ((JComboBox) fields[i]).setSelectedIndex(Integer.parseInt(value));
            else if (fields[i] instanceof JCheckBox) ((JCheckBox) fields[i]).setSelected(Boolean.valueOf(value).booleanValue());
            else ((JTextField) fields[i]).setText(value);
        }
        panel.nameField.setText(name);
        panel.saveSettings();
        properties.setProperty("current", name);
        return true;
    }

    public void remove(String name) {
        for (int i = 0; i < KEYS.length; i++) properties.remove(name + "." + KEYS[i]);
        if (name.equals(getCurrentName())) properties.remove("current");
    }
}
