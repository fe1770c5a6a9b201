/*
 * Tests the settings' payment information against the stub server: a card added through the
 * add-card screen shows up masked when the payment information is reopened, and a card the service
 * refuses leaves the add-card screen showing the decline error with nothing put on file.
 * openPaymentInformation signs in only when no activity is current, so each test can call it again
 * to reopen the settings and read what was saved.
 */
package com.taldavo.android.member.activity.settings;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.payment.AddCreditCardForPaymentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The payment information in the settings: the card on file, and putting a new card on file. */
@RunWith(RobolectricTestRunner.class)
public class PaymentInformationFragmentTest {

    /**
     * A new host per test instance, stopped after each test.
     */
    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void theMemberPutsACardOnFileAndSeesItInThePaymentInformation() throws Exception {
        openPaymentInformation();

        // The add-card button must open the add-card screen, which fillCard then fills.
        assertTrue(host.click(R.id.addCreditCard) instanceof AddCreditCardForPaymentActivity);
        fillCard("4111 1111 1111 1111");
        host.click(R.id.btnContinue);

        openPaymentInformation();
        final TextView card = host.find(R.id.ccText);
        assertTrue(card.isShown());
        // Only the last four digits are shown, after a dash, e.g. a number ending 1111 shows as
        // "... - 1111".
        assertTrue(card.getText().toString(), card.getText().toString().endsWith(" - 1111"));
    }

    @Test
    public void aCardTheServiceRefusesIsNotPutOnFile() throws Exception {
        openPaymentInformation();
        host.click(R.id.addCreditCard);
        fillCard("1234 5678");

        // After a refused card, the current activity is still the add-card screen.
        final Activity screen = host.click(R.id.btnContinue);

        assertTrue(screen instanceof AddCreditCardForPaymentActivity);
        assertTrue(host.visibleTexts().contains(screen.getString(R.string.credit_card_declined_error)));
        openPaymentInformation();
        final TextView addCard = host.find(R.id.addCreditCard);
        // With no card on file, the add button must not read as the use-a-different-card label.
        assertNotEquals(host.current().getString(R.string.use_different_credit_card_text), addCard.getText().toString());
    }

    private void fillCard(final String number) {
        host.type(R.id.nameOnCreditCard, "Alex Morgan");
        host.type(R.id.creditCardNumber, number);
        host.type(R.id.ccSecCode, "123");
        host.type(R.id.ccZipCode, "02110");
        // Year index 2 is picked; settling lets the spinner's selection take effect before
        // continuing.
        final Spinner year = host.find(R.id.ccYearSpinner);
        year.setSelection(2);
        host.settle();
    }

    /** Settings, then the payment entry of its list. */
    private void openPaymentInformation() throws Exception {
        // Signs in only on the first call, so later calls reuse the session and see saved data.
        if (host.current() == null) {
            host.withStubServer().signIn();
        }
        host.current().startActivity(new Intent(host.current(), SettingsActivity.class));
        host.settle();
        final ListView list = host.find(R.id.settings_list);
        // Laying the list out at a fixed size makes it create its row children, which the loop
        // reads with getChildAt.
        list.layout(0, 0, 1080, 1920);
        final String payment = host.current().getString(R.string.settings_payment);
        for (int i = 0; i < list.getChildCount(); i++) {
            final TextView row = list.getChildAt(i).findViewById(R.id.setting_menu_text);
            // contentEquals compares the row's CharSequence without converting it to a String
            // first.
            if (payment.contentEquals(row.getText())) {
                row.performClick();
                host.settle();
                return;
            }
        }
        throw new AssertionError("no payment entry in the settings");
    }
}
