/*
 * Reads the step file line by line inside one JUnit test, so main can run it as a program and exit
 * with its outcome. Set-up steps are taken only before the activity launches. Any other step
 * launches the activity first if needed, runs, then drains the main looper. The scripts the page
 * received are then printed and cleared.
 */
package app.galbetia.tv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches MainActivity under Robolectric and replays the steps of a file against it,
 * printing every script the activity gives the page. See the README for the steps.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends Host {
    /**
     * Exits 0 only when exactly one test ran and it passed; a count other than 1 means replay did
     * not run, and that fails too.
     */
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The file path reaches replay through a system property, since JUnitCore passes no
        // arguments to tests.
        System.setProperty("start.file", args[0]);
        var result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getMessage());
        System.exit(result.wasSuccessful() && result.getRunCount() == 1 ? 0 : 1);
    }

    @Test
    public void replay() throws Exception {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("start.file")))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // Splits into at most three words: the verb, one argument, and the rest of the line
            // with its spaces kept, so JSON after a command stays whole.
            String[] words = line.trim().split("\\s+", 3);
            String arg = words.length > 1 ? words[1] : "";
            String rest = words.length > 2 ? words[2] : "";
            // qualifiers and feature apply only before launch; once the activity exists they fall
            // through to step, which rejects them as unknown.
            if (activity == null && words[0].equals("qualifiers")) device(arg);
            else if (activity == null && words[0].equals("feature")) {
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(arg, true);
            } else {
                if (activity == null) launch();
                step(words[0], arg, rest);
                // Runs everything posted to the main thread, so the step's effects land before the
                // scripts are printed.
                shadowOf(Looper.getMainLooper()).idle();
                // "reload" recreates the activity; the steps after it go to the new one.
                activity = controller.get();
            }
            for (String script : scripts) System.out.println("js: " + script);
            scripts.clear();
        }
    }

    private void step(String verb, String arg, String rest) throws Exception {
        switch (verb) {
            // A command given without a body sends an empty JSON object.
            case "command": command(arg, rest.isEmpty() ? "{}" : rest); break;
            case "call": call(arg, rest); break;
            case "key": key(Integer.parseInt(arg)); break;
            case "back": back(); break;
            case "lifecycle": lifecycle(arg); break;
            case "request": print(request(arg, rest, Map.of())); break;
            case "network": network(arg.equals("available")); break;
            case "session": session(arg); break;
            case "wait": pass(Long.parseLong(arg)); break;
            default: throw new IllegalArgumentException("unknown step: " + verb);
        }
    }

    private void call(String name, String arg) throws Exception {
        // getMethods also lists methods inherited from Object, so only those JsBridge declares
        // itself are taken; with overloads, the first match found is used.
        for (Method method : JsBridge.class.getMethods()) {
            if (method.getName().equals(name) && method.getDeclaringClass() == JsBridge.class) {
                Class<?>[] types = method.getParameterTypes();
                // The text argument fills only the first parameter. It becomes a boolean when that
                // parameter is boolean: anything other than "true", in any case, gives false.
                Object result = types.length == 0 ? method.invoke(bridge())
                        : method.invoke(bridge(), types[0] == boolean.class ? (Object) Boolean.parseBoolean(arg) : arg);
                System.out.println("=> " + result);
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("unknown bridge method: " + name);
    }

    private static void print(WebResourceResponse response) throws IOException {
        if (response == null) {
            System.out.println("=> null");
            return;
        }
        StringBuilder line = new StringBuilder("=> " + response.getStatusCode() + " " + response.getMimeType());
        if (response.getResponseHeaders() != null) {
            response.getResponseHeaders().forEach((name, value) -> line.append(" ").append(name).append("=").append(value));
        }
        // Reads the whole stream only to report its length; a missing body counts as 0 bytes.
        byte[] body = response.getData() == null ? new byte[0] : response.getData().readAllBytes();
        System.out.println(line.append(" ").append(body.length).append(" bytes"));
    }
}
