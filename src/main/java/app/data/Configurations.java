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
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;

/**
 * The named connection configurations, kept as "name.key=value" lines in a properties file in the
 * user's home, and the options of the one in use.
 */
public class Configurations {

    private static final String[] KEYS = {"protocol", "connection", "mode", "list", "charcoding",
        "resolution", "crc", "cutoff", "host", "port", "user", "password", "folder", "local",
        "keepalive", "timeout", "upload", "download", "texture", "replicate", "certificates"};

    private final File file;
    private final Properties properties = new Properties();
    private final FtpSettings current = new FtpSettings();
    /** Encrypts the saved passwords once a configuration password is given; null before. */
    private PasswordCipher cipher;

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
            p.cbTexture, p.cbReplicate, p.cert};
    }

    /** Stores the panel's fields and choices under the name. */
    public void save(String name, FtpLoginPanel panel) {
        JComponent[] fields = fields(panel);
        for (int i = 0; i < KEYS.length; i++) {
            String value;
            if (fields[i] instanceof JComboBox) value = String.valueOf(((JComboBox) fields[i]).getSelectedIndex());
            else if (fields[i] instanceof JCheckBox) value = String.valueOf(((JCheckBox) fields[i]).isSelected());
            else if (fields[i] instanceof JList) {
                // the certificate aliases, one a line
                ListModel aliases = ((JList) fields[i]).getModel();
                value = "";
                for (int a = 0; a < aliases.getSize(); a++) value += (a > 0 ? "\n" : "") + aliases.getElementAt(a);
            }
            else value = ((JTextField) fields[i]).getText();
            put(name, KEYS[i], value);
        }
        properties.setProperty("current", name);
    }

    /** A stored value; a password comes back decrypted. */
    private String get(String name, String key) {
        String value = properties.getProperty(name + "." + key);
        return value != null && key.equals("password") && cipher != null ? cipher.decrypt(value) : value;
    }

    private void put(String name, String key, String value) {
        properties.setProperty(name + "." + key, key.equals("password") && cipher != null ? cipher.encrypt(value) : value);
    }

    /** True when the saved passwords are encrypted with a configuration password. */
    public boolean isEncrypted() {
        return properties.getProperty("encrypted") != null;
    }

    /** Takes the configuration password of an encrypted file; false when it is not the right one. */
    public boolean unlock(String password) {
        PasswordCipher candidate = new PasswordCipher(password);
        if (!"encrypted".equals(candidate.decrypt(properties.getProperty("encrypted")))) return false;
        cipher = candidate;
        return true;
    }

    /** Encrypts the saved passwords, and those saved from now on, with the configuration password. */
    public void encrypt(String password) {
        String[] names = getNames();
        String[] passwords = new String[names.length];
        for (int i = 0; i < names.length; i++) passwords[i] = get(names[i], "password");
        cipher = new PasswordCipher(password);
        for (int i = 0; i < names.length; i++) if (passwords[i] != null) put(names[i], "password", passwords[i]);
        properties.setProperty("encrypted", cipher.encrypt("encrypted"));
    }

    /** Adds the named configurations of another file (unlocked when it is encrypted). */
    public void importFrom(Configurations other, String[] names) {
        for (int n = 0; n < names.length; n++) {
            for (int i = 0; i < KEYS.length; i++) {
                String value = other.get(names[n], KEYS[i]);
                if (value != null) put(names[n], KEYS[i], value);
            }
        }
    }

    /**
     * Puts the named configuration into the panel, whose listeners and saveSettings then write the
     * session options. Returns false for an unknown name.
     */
    public boolean load(String name, FtpLoginPanel panel) {
        if (properties.getProperty(name + ".host") == null) return false;
        JComponent[] fields = fields(panel);
        for (int i = 0; i < KEYS.length; i++) {
            String value = get(name, KEYS[i]);
            if (value == null) continue;
            if (fields[i] instanceof JComboBox) ((JComboBox) fields[i]).setSelectedIndex(Integer.parseInt(value));
            else if (fields[i] instanceof JCheckBox) ((JCheckBox) fields[i]).setSelected(Boolean.valueOf(value).booleanValue());
            else if (fields[i] instanceof JList) ((JList) fields[i]).setListData(value.length() == 0 ? new String[0] : value.split("\n"));
            else ((JTextField) fields[i]).setText(value);
        }
        panel.nameField.setText(name);
        panel.saveSettings();
        properties.setProperty("current", name);
        return true;
    }

    /** Removes the named configuration; false for an unknown name. */
    public boolean remove(String name) {
        if (properties.getProperty(name + ".host") == null) return false;
        for (int i = 0; i < KEYS.length; i++) properties.remove(name + "." + KEYS[i]);
        if (name.equals(getCurrentName())) properties.remove("current");
        return true;
    }
}
