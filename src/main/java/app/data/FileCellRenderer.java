/*
 * Renders combo box entries. Each FileEntry gets the shared IndentedIcon, shifted by its depth.
 * Entries deeper than zero show the owner's directory icon and their name. Depth-zero entries show
 * the drive icon and their sort prefix followed by toString.
 */
package app.data;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class FileCellRenderer extends DefaultListCellRenderer {

	public IndentedIcon indentIcon;
	private final FileComboBox owner;

	FileCellRenderer(final FileComboBox owner) {
		this.owner = owner;
		indentIcon = new IndentedIcon(this.owner);
	}

	public Component getListCellRendererComponent(final JList list, final Object value,
			final int index, final boolean isSelected, final boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		if (value instanceof FileEntry) {
			final FileEntry file = (FileEntry) value;
			indentIcon.indent = file.getDepth();

			// Fetches the look-and-feel icons from UIManager on first use; later calls keep the
			// stored ones.
			FileComboBox.loadIconsOf(owner);
			if (indentIcon.indent > 0)
				indentIcon.icon = FileComboBox.directoryIconOf(owner);
			else
				indentIcon.icon = FileComboBox.driveIconOf(owner);

			// When the settings do not use system colors, the selected row's background is
			// replaced by the settings' gray.
			if (isSelected && !FileComboBox.settingsOf(owner).usesSystemColors())
				setBackground(FileComboBox.settingsOf(owner).grayColor);

			setIcon(indentIcon);

			// Setup the text
			if (indentIcon.indent > 0)
				setText(file.getName());
			else
				setText(new StringBuffer().append(file.getSortPrefix()).append(file.toString()).toString());
		}

		// One component and one icon instance are reused for every cell, so each call overwrites
		// indent and icon.
		return this;
	}
}
