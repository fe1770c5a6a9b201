/*
 * Robolectric tests drive the health plan part of the add-dependent form through one AppHost per
 * test, which is stopped after each test. The first test fills the dependent form, picks a plan,
 * types a subscriber id and answers yes to primary subscriber, then reads the Dependent back from
 * the finished screen's result intent. The second test taps the plan's info icon and checks the
 * shape of the sample card image. The select helper sets a spinner position and then settles, so
 * the form reacts to the choice before the next step.
 */
package com.taldavo.android.member.activity.healthplan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.Spinner;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.dependent.AddDependentActivity;
import com.taldavo.android.member.activity.dependent.AddDependentActivityTest;
import com.taldavo.android.member.activity.setup.HealthPlanCardImageActivity;
import com.taldavo.android.member.entities.member.Dependent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The health plan part of a form: the plan, the subscriber id and whether one is the primary subscriber. */
@RunWith(RobolectricTestRunner.class)
public class HealthPlanFragmentTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        // Stopping the host here means no host from one test is still running when the next test
        // starts.
        host.stop();
    }

    @Test
    public void aDependentIsAddedWithAHealthPlan() throws Exception {
        final Activity screen = AddDependentActivityTest.fillForm(host, 2016);

        // The plan name asserted below depends on position 2 of this spinner being that plan.
        select(R.id.health_plan_view_filter, 2);
        host.type(R.id.health_plan_subscriber_id, "BSH4471902");
        host.find(R.id.health_plan_primarySubscriber_yesButton).performClick();
        // Settling lets the yes click take effect before the add button reads the form.
        host.settle();
        host.click(R.id.add_dependent_btn);

        // The visible texts are the failure message, so a form error that blocked the result
        // appears in the report.
        assertEquals(host.visibleTexts().toString(), Activity.RESULT_OK, shadowOf(screen).getResultCode());
        final Dependent added = shadowOf(screen).getResultIntent().getParcelableExtra("dependent");
        assertEquals("Bay State Health PPO", added.getSubscription().getHealthPlan().getName());
        assertEquals("BSH4471902", added.getSubscription().getSubscriberId());
        assertEquals(Boolean.TRUE, added.getSubscription().isPrimarySubscriber());
    }

    @Test
    public void theInfoIconShowsThePlansSampleCard() throws Exception {
        host.withStubServer().signIn();
        host.current().startActivity(AddDependentActivity.makeIntent(host.current(), false));
        host.settle();
        select(R.id.health_plan_view_filter, 2);

        final Activity card = host.click(R.id.health_plan_view_info_icon);

        assertEquals(HealthPlanCardImageActivity.class, card.getClass());
        final ImageView image = host.find(R.id.card_image);
        final android.graphics.Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // 340/214 is about 1.589, and the 0.02 tolerance allows for rounding in the bitmap's pixel
        // size.
        assertEquals(340f / 214f, (float) bitmap.getWidth() / bitmap.getHeight(), 0.02f); // the server's card
        // The view's layout size must keep the same card shape, so the image is not stretched on
        // screen.
        assertEquals(340f / 214f, (float) image.getLayoutParams().width / image.getLayoutParams().height, 0.02f);
    }

    private void select(final int id, final int position) {
        final Spinner spinner = host.find(id);
        spinner.setSelection(position);
        // Settling after setSelection runs the spinner's selection listener before the caller goes
        // on.
        host.settle();
    }
}
