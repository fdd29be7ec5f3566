package parser;

/**
 * Keeps SharePublicTable.m up to date with the shared table: reads it all at once, then a thread
 * reads every structure whose change counter the other process moved.
 */
public class Parser implements Runnable {

	public Parser() {
		// The first read runs on the caller's thread, so the table is loaded before the
		// constructor returns.
		update();
		Thread t = new Thread(this, "Parser");
		t.setDaemon(true);
		t.start();
	}

	@Override
	public void run() {
		while (true) {
			update();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static void update() {
		for (DataManipulation s : SharePublicTable.m.structures)
			// The driver has carried out doSave when it sets its valid back to 0.
			if (s.load() && s == SharePublicTable.m.doSave && s.header.valid == 0)
				DataManipulation.dirty = false;
	}
}
