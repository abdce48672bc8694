package locc;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import locc.rule.DOMRule;
import locc.rule.PlainRule;
import locc.rule.RuleMismatch;
import locc.rule.impl.NoCustomStyleRule;
import locc.rule.impl.NoEmptyParagraphRule;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Command-line start: checks each .odt document named in the arguments against every rule and
 * prints its mismatches and their total.
 */
public class Main {
    private static final PlainRule[] PLAIN_RULES = { new NoCustomStyleRule() };
    private static final DOMRule[] DOM_RULES = { new NoEmptyParagraphRule() };

    public static void main(String[] args) {
        System.exit(run(args));
    }

    /**
     * Checks the documents in order and returns the exit status: 1 with no argument or when a
     * document can't be read, else 0.
     */
    static int run(String[] args) {
        if (args.length == 0) {
            System.err.println("Uso: java -jar locc.jar documento.odt...");
            return 1;
        }

        int status = 0;
        ExecutorService executor = Executors.newCachedThreadPool();

        try {
            for (String name : args) {
                List<RuleMismatch> found;

                try {
                    found = check(name, executor);
                } catch (Exception e) {
                    System.err.println("Impossibile leggere " + name + ": " + e);
                    status = 1;
                    continue;
                }

                int total = 0;
                System.out.println(name);

                for (RuleMismatch m : found) {
                    System.out.println(m.violatedRule().description() + ": " + m.error() + " (" + m.value() + ")");
                    total += m.value();
                }

                System.out.println("Totale: " + total);
            }
        } finally {
            executor.shutdown();
        }

        return status;
    }

    /**
     * Reads the content.xml of an .odt document and returns the mismatches of the plain rules,
     * line by line, then those of the DOM rules, each run as a task on the executor.
     */
    private static List<RuleMismatch> check(String name, ExecutorService executor) throws Exception {
        String xml;

        try (ZipFile odt = new ZipFile(name)) {
            ZipEntry content = odt.getEntry("content.xml");

            if (content == null) {
                throw new IOException("content.xml mancante");
            }

            xml = new String(odt.getInputStream(content).readAllBytes(), StandardCharsets.UTF_8);
        }

        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // Report a parse error only through the exception, not on standard error too
        builder.setErrorHandler(new DefaultHandler());
        Document dom = builder.parse(new InputSource(new StringReader(xml)));

        List<RuleMismatch> res = new ArrayList<>();

        for (String line : xml.split("\\R")) {
            for (PlainRule rule : PLAIN_RULES) {
                rule.check(line).forEach(res::add);
            }
        }

        List<Callable<Iterable<RuleMismatch>>> tasks = new ArrayList<>();

        for (DOMRule rule : DOM_RULES) {
            tasks.add(rule.getCheckTask(dom));
        }

        for (Future<Iterable<RuleMismatch>> f : executor.invokeAll(tasks)) {
            f.get().forEach(res::add);
        }

        return res;
    }
}
