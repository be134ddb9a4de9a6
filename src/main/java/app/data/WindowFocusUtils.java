package app.data;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Gives a component of a window the focus when the window opens.
 */
public class WindowFocusUtils {

	/** With everyActivation the component gets the focus each time the window is activated too. */
	public static void requestInitialFocus(Window window, final Component component, final boolean everyActivation) {
		window.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				component.requestFocusInWindow();
			}

			public void windowActivated(WindowEvent e) {
				if (everyActivation) component.requestFocusInWindow();
			}
		});
	}
}
