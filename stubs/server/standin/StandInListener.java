/*
 * Server stand-in (stubs/server): the JUnit listener that surefire runs (pom.xml) so that the stand-in
 * is up before the first test of the JVM, outside Robolectric's class loaders, and before anything in
 * the JVM reads the trust store that the stand-in writes.
 */
package standin;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StandInListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        StandIn.start();
    }
}
