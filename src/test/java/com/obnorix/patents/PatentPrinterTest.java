package com.obnorix.patents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The program's jobs, run as a user would against the patent office stand-in.
 */
public class PatentPrinterTest {
	/**
	 * Output directory.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Start the patent office stand-in.
	 * 
	 * @throws IOException
	 */
	@BeforeClass
	public static void startStandIn() throws IOException {
		PatentOfficeStandIn.start();
	}

	/**
	 * Run the program.
	 * 
	 * @param args Command arguments.
	 * @return Returns what the program printed to standard output and error.
	 */
	private String print(String... args) {
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream capture = new PrintStream(printed, true);
		System.setOut(capture);
		System.setErr(capture);
		try {
			PatentPrinter.main(args);
		}
		finally {
			System.setOut(out);
			System.setErr(err);
		}

		return printed.toString();
	}

	/**
	 * Count a PDF file's pages.
	 * 
	 * @param pdf PDF file.
	 * @return Returns the number of pages.
	 * @throws IOException
	 */
	private int pageCount(File pdf) throws IOException {
		PdfReader reader = new PdfReader(pdf.getPath());
		int pages = reader.getNumberOfPages();
		reader.close();
		return pages;
	}

	/**
	 * --help prints the usage text and nothing else happens.
	 */
	@Test
	public void helpPrintsUsageOnly() {
		String printed = this.print("--help", "--patent", "1234567",
			"--dir=" + folder.getRoot());

		assertTrue(printed.startsWith("Usage: com.obnorix.patents.PatentPrinter\n"));
		assertFalse(printed.contains("Printing"));
		assertEquals(0, folder.getRoot().list().length);
	}

	/**
	 * A patent is printed to its number.pdf in the working directory.
	 * 
	 * @throws IOException
	 */
	@Test
	public void printsPatentToWorkingDirectory() throws IOException {
		File pdf = new File("1234567.pdf");
		try {
			String printed = this.print("--patent", "1234567");

			assertTrue(printed.contains(pdf.getAbsolutePath() + " [3 pages]."));
			assertTrue(printed.endsWith("Fetching page 3 of 3.\nDone.\n"));
			assertEquals(3, this.pageCount(pdf));
		}
		finally {
			pdf.delete();
		}
	}

	/**
	 * A patent application is printed through a PatentApplication.
	 * 
	 * @throws IOException
	 */
	@Test
	public void printsApplication() throws IOException {
		this.print("--application", "20060012345", "--dir=" + folder.getRoot());

		assertEquals(2, this.pageCount(new File(folder.getRoot(), "20060012345.pdf")));
		assertTrue(new PatentOfficeWebsite().getDocument("20060012345") instanceof PatentApplication);
	}

	/**
	 * --file names the output as given and --dir places it, each with its argument as the next word.
	 * 
	 * @throws IOException
	 */
	@Test
	public void printsToGivenFileAndDirectory() throws IOException {
		this.print("--patent", "1234567", "--file", "patent", "--dir", folder.getRoot().getPath());

		assertEquals(3, this.pageCount(new File(folder.getRoot(), "patent")));
		assertEquals(1, folder.getRoot().list().length);
	}

	/**
	 * Mistakes and a document the site does not have print the failure, its reason and the usage
	 * text, and write no PDF.
	 */
	@Test
	public void mistakesPrintReasonAndUsage() {
		assertTrue(this.print("--bogus").startsWith(
			"Failed to print document.\nInvalid parameters.\nUsage: "));
		assertTrue(this.print("--dir=" + folder.getRoot()).startsWith(
			"Failed to print document.\nInvalid patent document number\nUsage: "));
		assertTrue(this.print("--patent", "1234599", "--dir=" + folder.getRoot()).contains(
			"Failed to print document.\njava.io.FileNotFoundException: "
				+ "http://patimg2.uspto.gov/.piw?Docid=01234599&idkey=NONE\nUsage: "));
		assertEquals(0, folder.getRoot().list().length);
	}

	/**
	 * A caller prints a patent through the public constructor.
	 * 
	 * @throws IOException
	 */
	@Test
	public void printsForCaller() throws IOException {
		new PatentPrinter("1234567", "caller.pdf", folder.getRoot().getPath()).printPatent();

		assertEquals(3, this.pageCount(new File(folder.getRoot(), "caller.pdf")));
	}
}
