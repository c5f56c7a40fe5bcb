package com.obnorix.patents;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Starts the patent office stand-in, stubs/PatentOfficeServer.java on stubs/documents, once for
 * all tests on a free port, and points the JVM's HTTP proxy at it.
 */
final class PatentOfficeStandIn {
	/**
	 * Stand-in process, or null before the first start.
	 */
	private static Process server = null;

	/**
	 * Constructor.
	 */
	private PatentOfficeStandIn() {
	}

	/**
	 * Start the stand-in unless it runs already.
	 * 
	 * @throws IOException
	 */
	static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}

		final String JAVA = System.getProperty("java.home") + "/bin/java";
		server = new ProcessBuilder(JAVA, "stubs/PatentOfficeServer.java", "0",
			"stubs/documents").redirectError(ProcessBuilder.Redirect.INHERIT).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));

		// The first line it prints ends with its port.
		String line = new BufferedReader(new InputStreamReader(server
			.getInputStream())).readLine();
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", line.substring(line.lastIndexOf(' ') + 1));
	}
}
