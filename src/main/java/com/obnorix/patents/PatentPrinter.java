package com.obnorix.patents;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfWriter;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Convert Patent Office patent document to a PDF file.
 * 
 */
public class PatentPrinter {
	/**
	 * Synopsis: print this(ese) patent(s).
	 * 
	 * @param args Takes arguments with flags: <br>
	 * --help <print this help> <br>
	 * --patent <patent number> <br>
	 * --application <application number> <br>
	 * --file <output filename> <br>
	 * --dir <output directory> <br>
	 */
	public static void main(String args[]) {
		PatentPrinter printer = null;
		// Invalid arguments, a missing document number and lookup failures all end here with an
		// error message followed by the usage text.
		try {
			printer = new PatentPrinter();

			// Get preferences from commandline
			if (printer.processArguments(args)) {
				// now print
				printer.printPatent();
			}
		}
		catch (Exception e) {
			System.err.println("Failed to print document.");
			System.err.println(e.getMessage());
			PatentPrinter.printUsage();
		}
	}

	/**
	 * Print command arguments usage.
	 */
	public static void printUsage() {
		System.out.println("Usage: com.obnorix.patents.PatentPrinter");
		System.out.println("\t--help <print this help>");
		System.out.println("\t--patent <patent number>");
		System.out.println("\t--application <application number>");
		System.out.println("\t--file <output filename>");
		System.out.println("\t--dir <output directory>");
	}

	/**
	 * Patent document number.
	 */
	private String documentNumber = null;

	/**
	 * Output filename.
	 */
	private String outputFilename = null;

	/**
	 * Output directory.
	 */
	private String outputDirectory = null;

	/**
	 * Constructor.
	 */
	public PatentPrinter() {
	}

	/**
	 * Constructor.
	 * 
	 * @param documentID Patent Document Number.
	 * @param outputFilename Output filename.
	 * @param outputDirectory Output directory.
	 */
	public PatentPrinter(String documentID, String outputFilename,
		String outputDirectory) {
		// set preferences
		this.setDocumentNumber(documentID);
		this.setOutputFilename(outputFilename);
		this.setOutputDirectory(outputDirectory);
	}

	/**
	 * Process command arguments.
	 * 
	 * @param args
	 * @return Returns false if processing should stop after the arguments.
	 */
	public boolean processArguments(String[] args) {
		boolean continueProcessing = true;

		final char OPTION_HELP = 'h';
		final char OPTION_PATENT = 'p';
		final char OPTION_APPLICATION = 'a';
		final char OPTION_FILE = 'o';
		final char OPTION_DIR = 'd';

		// --file and --dir take their argument as the next word or as --file=name; a bare --file is
		// a missing argument.
		LongOpt[] longOptions = new LongOpt[5];
		longOptions[0] =
			new LongOpt("help", LongOpt.NO_ARGUMENT, null, OPTION_HELP);
		longOptions[1] =
			new LongOpt("patent", LongOpt.REQUIRED_ARGUMENT, null,
				OPTION_PATENT);
		longOptions[2] =
			new LongOpt("application", LongOpt.REQUIRED_ARGUMENT, null,
				OPTION_APPLICATION);
		longOptions[3] =
			new LongOpt("file", LongOpt.REQUIRED_ARGUMENT, null, OPTION_FILE);
		longOptions[4] =
			new LongOpt("dir", LongOpt.REQUIRED_ARGUMENT, null, OPTION_DIR);

		// The short option string is empty, so only long options are accepted.
		Getopt getOpt = new Getopt("PatentPrinter", args, "", longOptions);
		getOpt.setOpterr(false); // We'll do our own error handling

		// ask options
		int option;
		// With opterr off, an unknown option or a missing required argument comes back as '?' and
		// reaches the default branch, which throws.
		while ((option = getOpt.getopt()) != -1) {
			switch (option) {
				case OPTION_HELP: {
					PatentPrinter.printUsage();
					// Later options are still parsed, but nothing is printed.
					continueProcessing = false;
					break;
				}

				case OPTION_PATENT: {
					this.setDocumentNumber(getOpt.getOptarg());
					break;
				}

				// Both options only set the number, and its type is later decided by length alone;
				// if several are given, the last one wins.
				case OPTION_APPLICATION: {
					this.setDocumentNumber(getOpt.getOptarg());
					break;
				}

				case OPTION_FILE: {
					this.setOutputFilename(getOpt.getOptarg());
					break;
				}

				case OPTION_DIR: {
					this.setOutputDirectory(getOpt.getOptarg());
					break;
				}

				default: { // errors are reported by the exception
					throw new IllegalArgumentException("Invalid parameters.");
				}
			}
		}

		return continueProcessing;
	}

	/**
	 * Get the patent document and write to file.
	 */
	public void printPatent() {
		// Without --patent or --application the number is null, and the lookup throws
		// IllegalArgumentException.
		PatentOfficeWebsite website = new PatentOfficeWebsite();
		PatentDocument document = website.getDocument(documentNumber);

		this.printPatentDocument(document);
	}

	public void setDocumentNumber(String documentID) {
		if (documentID == null) {
			throw new IllegalArgumentException("Invalid document number");
		}

		documentNumber = documentID;
	}

	/**
	 * Setters reject null but accept empty strings, and an empty filename falls back to the
	 * default name.
	 */
	public void setOutputFilename(String filename) {
		if (filename == null) {
			throw new IllegalArgumentException("Invalid out put filename");
		}

		outputFilename = filename;
	}

	public void setOutputDirectory(String directory) {
		if (directory == null) {
			throw new IllegalArgumentException("Invalid out put directory");
		}

		outputDirectory = directory;
	}

	/**
	 * Print patent document to file.
	 * 
	 * @param patentDocument
	 */
	protected void printPatentDocument(PatentDocument patentDocument) {
		// create new pdf document page
		Document document = new Document();
		try {
			// The output file is created before any page is fetched.
			File outputFile = this.getOutputFile();
			PdfWriter.getInstance(document, new FileOutputStream(outputFile));
			document.open();

			int pageCount = patentDocument.getPageCount();

			System.out.print("Printing document ");
			System.out.print(outputFile.getAbsolutePath());
			System.out.print(" [");
			System.out.print(pageCount);
			System.out.println(" pages].");

			// Pages are requested 1-based, from 1 to pageCount.
			for (int i = 0; i < pageCount; i++) {
				System.out.print("Fetching page ");
				System.out.print(i + 1);
				System.out.print(" of ");
				System.out.print(pageCount);
				System.out.println(".");

				Image pageImage = patentDocument.getImage(i + 1);

				pageImage.setAlignment(Image.MIDDLE);
				pageImage.setAbsolutePosition(0, 0);
				// convert the image size from pixels to points (72 per inch)
				float scaleConstant = 72F;
				// Pixel size divided by DPI and multiplied by 72 gives points: a 2550x3300 image
				// at 300 dpi becomes 612x792 points, which is 8.5x11 inches.
				pageImage.scaleAbsolute(pageImage.scaledWidth()
					/ pageImage.getDpiX() * scaleConstant, pageImage.scaledHeight()
					/ pageImage.getDpiY() * scaleConstant);

				document.add(pageImage);

				// Each image goes on its own page.
				document.newPage();
			}

			System.out.println("Done.");

			document.close();
		}
		catch (DocumentException e) {
			// Errors here are only printed, and main does not show the usage text for them.
			System.err.println(e.getMessage());
		}
		catch (IOException e) {
			System.err.println(e.getMessage());
		}
	}

	/**
	 * Create output file from filename and directory properties.
	 * 
	 * @return Returns a File build from the output filename and output
	 *         directory.
	 */
	private File getOutputFile() {
		final String PDF_FILE_EXTENSION = ".pdf";
		final String UNKNOWN_FILENAME = "unknown";

		File file = null;

		String filename = outputFilename;

		// The default name is the document number plus .pdf, for example 1234567.pdf, or
		// unknown.pdf when there is no number. An explicit --file name is used as given, without
		// adding .pdf.
		if (filename == null || filename.length() == 0) {
			if (documentNumber != null && documentNumber.length() > 0) {
				filename = documentNumber;
			}
			else {
				filename = UNKNOWN_FILENAME;
			}

			filename += PDF_FILE_EXTENSION;
		}

		// An empty or absent directory gives a path relative to the working directory.
		if (outputDirectory != null && outputDirectory.length() > 0) {
			file = new File(outputDirectory, filename);
		}
		else {
			file = new File(filename);
		}

		return file;
	}
}
