import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the patent office image websites (patimg1, patimg2, aiw1 and aiw2), which can't be
 * reached from here. Reached as an HTTP proxy, so each request line carries the whole address.
 * 
 * Start: java stubs/PatentOfficeServer.java PORT FOLDER (port 0 takes a free one; the first line
 * printed names the port). FOLDER holds one folder a document, named by its Docid, with its page
 * image files: page k is the k-th file in name order.
 */
public class PatentOfficeServer {
	/**
	 * Domain of the patent office image hosts.
	 */
	private static final String DOMAIN = ".uspto.gov";

	/**
	 * Path of a document's page image.
	 */
	private static final String IMAGE_PATH = "/.img";

	/**
	 * Folder of document folders.
	 */
	private final File documents;

	/**
	 * Constructor.
	 * 
	 * @param folder Folder of document folders.
	 */
	private PatentOfficeServer(File folder) {
		documents = folder;
	}

	/**
	 * Serve requests until the process ends.
	 * 
	 * @param args Port and document folder.
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException {
		PatentOfficeServer server = new PatentOfficeServer(new File(args[1]));
		try (ServerSocket listener = new ServerSocket(Integer.parseInt(args[0]))) {
			System.out.println("Patent office stand-in on port " + listener.getLocalPort());
			while (true) {
				try (Socket socket = listener.accept()) {
					server.serve(socket);
				}
				catch (IOException | RuntimeException e) {
					System.err.println(e);
				}
			}
		}
	}

	/**
	 * Answer one request.
	 * 
	 * @param socket Client connection.
	 * @throws IOException
	 */
	private void serve(Socket socket) throws IOException {
		BufferedReader reader = new BufferedReader(
			new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
		String requestLine = reader.readLine();
		String line;
		while ((line = reader.readLine()) != null && !line.isEmpty()) {
			// the headers are read and left: the request line holds the whole address
		}

		// "GET http://host/path?query HTTP/1.1", as a proxy is asked
		String host = "";
		String target = requestLine == null ? "" : requestLine.split(" ")[1];
		if (target.startsWith("http://")) {
			int pathStart = target.indexOf('/', "http://".length());
			host = target.substring("http://".length(), pathStart);
			target = target.substring(pathStart);
		}

		byte[] body = this.answer(host.replaceFirst(":.*", "").toLowerCase(), target);
		String head = body == null ? "HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n"
			: "HTTP/1.0 200 OK\r\nContent-Length: " + body.length + "\r\n";
		OutputStream out = socket.getOutputStream();
		out.write((head + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		if (body != null) {
			out.write(body);
		}
		out.flush();
	}

	/**
	 * Answer a path on a host.
	 * 
	 * @param host Host name without port.
	 * @param target Path and query.
	 * @return Returns the response body, or null for not found.
	 * @throws IOException
	 */
	private byte[] answer(String host, String target) throws IOException {
		int queryStart = target.indexOf('?');
		String path = queryStart == -1 ? target : target.substring(0, queryStart);
		String docid = this.parameter(target, "Docid");
		if (docid == null || !docid.matches(".*[0-9][0-9]") || !host.endsWith(DOMAIN)) {
			return null;
		}

		// Patents (Docid "0" and at most seven characters) are on patimg, applications on aiw;
		// numbers ending in 00-49 on host 1, 50-99 on host 2.
		boolean patent = docid.startsWith("0") && docid.length() <= 8;
		int ending = Integer.parseInt(docid.substring(docid.length() - 2));
		String site = (patent ? "patimg" : "aiw") + (ending < 50 ? "1" : "2") + DOMAIN;
		File folder = new File(documents, docid);
		File[] pages = folder.listFiles();
		if (!host.equals(site) || pages == null) {
			return null;
		}
		Arrays.sort(pages);

		if (path.equals(patent ? "/.piw" : "/.aiw")) {
			String page = "<html><head><title>" + docid + "</title></head><body>\n"
				+ "<!-- NumPages=" + pages.length + " -->\n"
				+ "<embed src=\"" + IMAGE_PATH + "?Docid=" + docid + "&PageNum=1&Type=tif\""
				+ " width=\"100%\" height=\"100%\">\n</body></html>\n";
			return page.getBytes(StandardCharsets.ISO_8859_1);
		}

		String pageNumber = this.parameter(target, "PageNum");
		if (path.equals(IMAGE_PATH) && pageNumber != null && pageNumber.matches("[0-9]{1,6}")) {
			int index = Integer.parseInt(pageNumber) - 1;
			if (index >= 0 && index < pages.length) {
				return Files.readAllBytes(pages[index].toPath());
			}
		}

		return null;
	}

	/**
	 * Get a query parameter.
	 * 
	 * @param target Path and query.
	 * @param name Parameter name.
	 * @return Returns the value, without a closing quote left from an HTML attribute, or null.
	 */
	private String parameter(String target, String name) {
		String query = target.substring(target.indexOf('?') + 1);
		for (String pair : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1).replace("\"", "");
			}
		}

		return null;
	}
}
