/*
 * start launches the command given to the constructor, then starts one reader thread per output
 * stream and a third thread that waits for the process. Listeners sit in a Vector shared by these
 * threads. Each line reaches every listener on the reader thread of its stream, so out and err
 * callbacks can run at the same time.
 */
package org.pelbevel.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Runs an external process and hands each line of its out and error streams to the registered
 * IProcessWrapperListeners; terminated() is called once the process has ended.
 */
public class ProcessWrapper {

	private static final Logger LOG = LogManager.getLogger(ProcessWrapper.class);

	private ProcessBuilder processBuilder;
	private Vector<IProcessWrapperListener> listeners;

	public ProcessWrapper(String... _command) {
		processBuilder = new ProcessBuilder(_command);
		listeners = new Vector<IProcessWrapperListener>();
	}

	public void addProcessWrapperListener(IProcessWrapperListener _listener) {
		listeners.add(_listener);
	}

	public void removeProcessWrapperListener(IProcessWrapperListener _listener) {
		listeners.remove(_listener);
	}

	/**
	 * Starts the process; the streams are read on their own threads, so this returns at once.
	 */
	public void start() throws IOException {
		// Throws IOException if the command cannot be started, before any thread exists.
		final Process process = processBuilder.start();
		final Thread out = read(process.getInputStream(), false);
		final Thread err = read(process.getErrorStream(), true);
		new Thread(new Runnable() {
			public void run() {
				try {
					// Joining both readers after waitFor makes terminated follow the last
					// delivered line of either stream.
					process.waitFor();
					out.join();
					err.join();
				} catch (InterruptedException e) {
					LOG.warn(e.getMessage(), e);
				}
				for (IProcessWrapperListener tmpListener : listeners) {
					tmpListener.terminated(ProcessWrapper.this);
				}
			}
		}).start();
	}

	private Thread read(final InputStream _stream, final boolean _error) {
		Thread __reader = new Thread(new Runnable() {
			public void run() {
				// Decodes with the platform default charset; the try-with-resources closes the
				// stream once reading ends.
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(_stream))) {
					String line;
					// readLine returns null once the process closes this stream.
					while ((line = reader.readLine()) != null) {
						for (IProcessWrapperListener tmpListener : listeners) {
							if (_error) {
								tmpListener.receiveMessageErr(ProcessWrapper.this, line);
							} else {
								tmpListener.receiveMessageOut(ProcessWrapper.this, line);
							}
						}
					}
				} catch (IOException e) {
					LOG.error(e.getMessage(), e);
				}
			}
		});
		__reader.start();
		return __reader;
	}

}
