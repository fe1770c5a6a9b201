/*
 * Robolectric tests of the web home page a sponsor sets. openHomePage signs in as the stub
 * server's sponsored member, opens ConsumerHomeActivity from the screen sign-in reached, and
 * returns its WebView. Each test then feeds a URL straight into the page's WebViewClient and
 * checks where the app goes. The telehealthlink scheme's allServices and firstAvailableVisit links
 * open the providers screen and the on-demand intake, while an unrelated https address leaves a
 * not-supported message.
 */
package com.taldavo.android.member.activity.consumerHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.engagement.StartVisitActivity;
import com.taldavo.android.member.activity.providers.ShowPracticeProvidersActivity;
import com.taldavo.android.member.entities.OnDemandSpecialty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web home page a sponsor sets for its members, and the app links on it. */
@RunWith(RobolectricTestRunner.class)
public class ConsumerHomeActivityTest {

    /** The stub server's member whose sponsor set a home page. */
    private static final String SPONSORED_MEMBER = "sam.rivera@example.com";
    /**
     * The address the activity is expected to load into the web view for SPONSORED_MEMBER.
     */
    private static final String HOME_PAGE = "https://home.example.com/sponsor/welcome";

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    /** Signs in as the sponsored member and opens the home page with the intent the drawer sends. */
    private WebView openHomePage() throws Exception {
        // Starts at the tutorial and signs in through the login form, rather than with signIn(),
        // so the sponsored member's account is the one used.
        host.withStubServer().launch();
        host.click(R.id.tutorial_login);
        host.type(R.id.login_username_input, SPONSORED_MEMBER);
        host.type(R.id.login_password_input, AppHost.MEMBER_PASSWORD);
        final Activity from = host.click(R.id.login_btn);
        // CLEAR_TOP opens the home page over the screen the login led to; if another screen ends
        // up current, the assertion fails and names it.
        from.startActivity(new Intent(from, ConsumerHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        final Activity home = host.settle();
        assertTrue(String.valueOf(home), home instanceof ConsumerHomeActivity);
        return host.find(R.id.consumer_home_web_view);
    }

    @Test
    public void theSponsorsHomePageIsShownAndItsServicesLinkOpensTheServices() throws Exception {
        final WebView page = openHomePage();
        assertEquals(HOME_PAGE, shadowOf(page).getLastLoadedUrl());

        // Calls the client's URL hook directly, as the WebView would for a tapped link; a true
        // result means the app took over the link instead of letting the page load it.
        final boolean handled = shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "telehealthlink://allServices");
        final Activity screen = host.settle();

        assertTrue(handled);
        assertTrue(String.valueOf(screen), screen instanceof ShowPracticeProvidersActivity);
    }

    @Test
    public void theFirstAvailableLinkStartsTheIntakeOfThePracticesOnDemandSpecialty() throws Exception {
        final WebView page = openHomePage();

        // The practiceId query parameter picks the practice whose on-demand specialty is started;
        // that specialty must arrive as the "onDemandSpecialty" extra of StartVisitActivity.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "telehealthlink://firstAvailableVisit?practiceId=pr-100");
        final Activity screen = host.settle();

        assertTrue(String.valueOf(screen), screen instanceof StartVisitActivity);
        final OnDemandSpecialty specialty = screen.getIntent().getParcelableExtra("onDemandSpecialty");
        assertNotNull(specialty);
    }

    @Test
    public void aLinkTheAppDoesNotKnowShowsANotSupportedMessage() throws Exception {
        final WebView page = openHomePage();

        // The hook's return value is not checked here, only the message shown afterwards.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://elsewhere.example.com/");
        host.settle();

        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(
                host.current().getString(R.string.consumer_home_not_supported)));
    }
}
