package app.data;

/**
 * What the program's start knows about itself: the product name and the build.
 */
public class Bootstrap {

	public static String getProductName() {
		return "FTP Client";
	}

	/** The build, in the form the update check compares ("major.build"). */
	public static String getBuildNumber() {
		return "4.914";
	}
}
