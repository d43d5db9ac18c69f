/*
 * Robolectric tests for the about screen and its helpers. They check that the Behance and
 * libraries buttons start the expected activities. They check that SocialUtils recognises Facebook
 * and Behance links, and that it rewrites Facebook links once the Facebook app is installed. They
 * also check that the messaging service declared in the manifest accepts a push message without
 * throwing.
 */
package com.rennorex.palette30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.rennorex.palette30.activities.AboutActivity;
import com.rennorex.palette30.utils.SocialUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void behanceAndLibrariesButtonsOpenTheirPages() {
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        activity.findViewById(R.id.behance).performClick();
        // getNextStartedActivity removes the start it returns, so the next call sees only the
        // libraries launch.
        Intent behance = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, behance.getAction());
        assertEquals(activity.getString(R.string.link_behance), behance.getDataString());

        activity.findViewById(R.id.libraries_button).performClick();
        // Compared by class name, so the test needs no import of the library's activity.
        assertEquals("com.mikepenz.aboutlibraries.ui.LibsActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void socialLinksAreRecognisedAndFacebookAppIsPreferred() {
        assertTrue(SocialUtils.fromFacebook("https://www.facebook.com/page"));
        assertTrue(SocialUtils.fromFacebook("https://fb.com/page"));
        assertFalse(SocialUtils.fromFacebook("https://www.behance.net/page"));
        // Null input must give false rather than throw; the same holds for fromBehance below.
        assertFalse(SocialUtils.fromFacebook(null));
        assertTrue(SocialUtils.fromBehance("https://www.behance.net/page"));
        assertTrue(SocialUtils.fromBehance("https://be.net/page"));
        assertFalse(SocialUtils.fromBehance("https://fb.com/page"));
        assertFalse(SocialUtils.fromBehance(null));

        Context context = RuntimeEnvironment.getApplication();
        String url = "https://www.facebook.com/page";
        // With no Facebook app installed, the link is returned unchanged.
        assertEquals(url, SocialUtils.getFBIntent(context, url).getDataString());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Registering a package with this name in the shadow package manager makes getFBIntent
        // switch to the facewebmodal form checked next.
        shadowOf(context.getPackageManager()).installPackage(facebook);
        assertEquals("fb://facewebmodal/f?href=" + url, SocialUtils.getFBIntent(context, url).getDataString());
        // A link from another site stays unchanged even when the app is installed.
        assertEquals("https://be.net/page", SocialUtils.getFBIntent(context, "https://be.net/page").getDataString());
    }

    @Test
    public void notificationServiceTakesPushMessage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The service is found through its MESSAGING_EVENT filter in this package's manifest, so
        // the test follows whichever class is declared there.
        ResolveInfo info = context.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()), 0);
        Class<? extends FirebaseMessagingService> type =
                Class.forName(info.serviceInfo.name).asSubclass(FirebaseMessagingService.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", "palette");
        bundle.putString("title", "New palette");
        // The bundle becomes the message data; the test passes as long as onMessageReceived
        // returns without throwing.
        Robolectric.buildService(type).create().get().onMessageReceived(new RemoteMessage(bundle));
    }
}
