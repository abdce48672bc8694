/*
 * Runs the command-line entry point on a small .odt built in a temporary folder and on a path that
 * does not exist. It captures both output streams to compare them with the exact expected text,
 * and checks the exit status for a failed read and for no arguments.
 */
package locc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
    @Test
    void checksDocumentsAndReportsUnreadableOnes(@TempDir Path dir) throws Exception {
        Path odt = dir.resolve("prova.odt");

        // The archive holds only content.xml, the one entry check reads, and the XML is on a
        // single line, so the plain rule sees all of it at once.
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(odt))) {
            zip.putNextEntry(new ZipEntry("content.xml"));
            zip.write(("<office:text><text:p text:style-name=\"P1\">Titolo</text:p><text:p/>"
                    + "<text:p>Uno <text:span text:style-name=\"T2\">due</text:span></text:p></office:text>")
                    .getBytes(StandardCharsets.UTF_8));
        }

        String missing = dir.resolve("manca.odt").toString();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        PrintStream stderr = System.err;
        int status;

        try {
            System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
            System.setErr(new PrintStream(err, true, StandardCharsets.UTF_8));
            // The missing file comes second, so the first document is still printed before the
            // failed read sets the status to 1.
            status = Main.run(new String[] { odt.toString(), missing });
            assertEquals(1, Main.run(new String[0]));
        } finally {
            System.setOut(stdout);
            System.setErr(stderr);
        }

        assertEquals(1, status);
        // The total of 8 is the three weights, 5, 2 and 1, added up.
        assertEquals(odt + "\n"
                + "Non devono essere usati stili personalizzati: Stile personalizzato per il paragrafo 'Titolo' (5)\n"
                + "Non devono essere usati stili personalizzati: Stile personalizzato per il testo 'due' (2)\n"
                + "Non devono esistere paragrafi vuoti: Paragrafo vuoto prima di 'Uno ...' (1)\n"
                + "Totale: 8\n", out.toString(StandardCharsets.UTF_8));
        assertEquals("Impossibile leggere " + missing + ": java.nio.file.NoSuchFileException: " + missing + "\n"
                + "Uso: java -jar locc.jar documento.odt...\n", err.toString(StandardCharsets.UTF_8));
    }
}
