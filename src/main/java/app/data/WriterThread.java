/*
 * Runs a RangeWriter's write on its own thread, then always closes its source and, under the
 * writer's lock, sets the target length and the finished flag before waking any waiters.
 */
package app.data;

@SuppressWarnings("all")
public class WriterThread extends Thread {
	// Constructor
	public WriterThread(RangeWriter rw) {
		w = rw;
	}

	public void run() {
		try {
			w.write();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				w.source.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// Both changes happen under w's monitor, so a thread woken by notifyAll sees the final
			// length together with finished.
			synchronized (w) {
				w.target.setLength(RangeWriter.targetLength);
				w.finished = true;
				w.notifyAll();
			}
		}
	}

	public RangeWriter w;
}
