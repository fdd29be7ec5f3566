package general;

import java.util.ArrayList;

/**
 * The project's list; the JDK's ArrayList does the work.
 */
public class ArList<T> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;
}
