package app.data;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files with one of its extensions.
 */
public class ExtensionFileFilter extends FileFilter {

	private final String description;
	private final Vector extensions = new Vector();

	public ExtensionFileFilter(String description) {
		this.description = description;
	}

	public void addExtension(String extension) {
		extensions.add(extension.toLowerCase());
	}

	/** The lower-cased text after the last dot of the name, or null when there is none. */
	public static String getExtension(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 && dot < name.length() - 1 ? name.substring(dot + 1).toLowerCase() : null;
	}

	public boolean accept(File file) {
		return file.isDirectory() || extensions.contains(getExtension(file));
	}

	public String getDescription() {
		return description;
	}
}
