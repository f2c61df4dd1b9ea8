/*
 * Checks that the manifest routes the Firebase messaging event to MyFirebaseMessagingService and
 * that the service logs the sender and body of a notification message. The second test skips the
 * SDK's delivery and calls handleIntent directly with an intent shaped like a received message. It
 * then reads Robolectric's captured log for the service's tag.
 */
package mobi.branelio.brainchallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import mobi.branelio.brainchallenge.services.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    /**
     * Action the manifest intent filter must match.
     */
    private static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    // The SDK starts the service with MESSAGING_EVENT but hands handleIntent the queued RECEIVE intent.
    private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    @Test
    public void manifestRegistersServiceForMessagingEvent() {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's own services, so exactly one match is
        // expected.
        Intent event = new Intent(MESSAGING_EVENT).setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(event, 0);
        assertEquals(1, services.size());
        assertEquals(MyFirebaseMessagingService.class.getName(), services.get(0).serviceInfo.name);
    }

    @Test
    public void notificationMessageLogsSenderAndBody() {
        MyFirebaseMessagingService service =
                Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The extras give the sender, a new random message id for each run and a notification
        // body.
        Intent message = new Intent(RECEIVE)
                .putExtra("from", "/topics/news")
                .putExtra("google.message_id", UUID.randomUUID().toString())
                .putExtra("gcm.notification.body", "New challenge available")
                .putExtra("gcm.n.e", "1");

        service.handleIntent(message);

        // Only log lines under the MessagingService tag are kept; the list doubles as the failure
        // message, so a mismatch shows what was logged.
        List<String> logged = ShadowLog.getLogsForTag("MessagingService").stream()
                .map(item -> item.msg).collect(Collectors.toList());
        assertTrue(logged.toString(), logged.contains("From: /topics/news"));
        assertTrue(logged.toString(),
                logged.contains("Message Notification Body: New challenge available"));
    }
}
