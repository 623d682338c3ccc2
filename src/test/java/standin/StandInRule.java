package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import android.os.Looper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.rules.TemporaryFolder;

/**
 * Starts the server stand-in on a fresh data folder at the port that the test JVM's HTTP proxy
 * setting names, and stops it after the test.
 */
public class StandInRule extends TemporaryFolder {

    private StandInServer server;

    @Override
    protected void before() throws Throwable {
        super.before();
        server = new StandInServer(getRoot(), StandInServer.DEFAULT_SIGN_KEY);
        server.start(Integer.parseInt(System.getProperty("http.proxyPort")));
    }

    @Override
    protected void after() {
        server.stop();
        super.after();
    }

    public StandInServer server() {
        return server;
    }

    /** Writes a file into the data folder. */
    public File put(String name, String text) throws IOException {
        File file = new File(getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The lines that the stand-in recorded for a call (received/<call>.jsonl). */
    public List<String> received(String call) throws IOException {
        return Files.readAllLines(new File(getRoot(), "received/" + call + ".jsonl").toPath(), StandardCharsets.UTF_8);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }
}
