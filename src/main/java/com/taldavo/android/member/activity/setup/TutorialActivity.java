/*
 * Runs the first-launch tutorial: a two-page ViewPager with a circle indicator, plus Login, Sign
 * Up and accessibility-options controls below it. A boolean resource picks the mode. When it is
 * set, Login and Sign Up stay hidden until the user swipes past the first page, and only then is
 * the accessibility link refreshed. Otherwise both buttons show from the start and only their
 * backgrounds change with the page. Each page fragment reports a screen view to the event tracker
 * when it becomes visible, and Back returns to the splash screen instead of simply closing.
 */
package com.taldavo.android.member.activity.setup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.AccessiblityModeActivity;
import com.taldavo.android.member.activity.LoginActivity;
import com.taldavo.android.member.activity.SplashActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;
import com.viewpagerindicator.CirclePageIndicator;

public class TutorialActivity extends AppCompatActivity {

    private static final String LOG_TAG = TutorialActivity.class.getName();

    /**
     * Request code passed with startActivityForResult when opening the accessibility mode screen.
     */
    private static final Integer ACCESSIBILITY_PATH = 1001;

    /**
     * These views are looked up in onCreate and used by the show and hide methods to restyle the
     * area below the pager.
     */
    private CirclePageIndicator indicator;
    private Intent activityResultData;
    private Integer activityResult;
    private View tutorialsButtonLayout;
    private View tutorialsButtonOuterLayout;
    private View accessibilityOptions;

    public static class TutorialPage1Fragment extends Fragment {
        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            return inflater.inflate(R.layout.tutorial_page_1, container, false);
        }

        /**
         * FragmentPagerAdapter calls this when the page becomes current; the activity check skips
         * tracking if the hint arrives while the fragment is not attached.
         */
        @Override
        public void setUserVisibleHint(final boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser) {
                final EventTrackerCollection tracker = MemberAppData.getInstance().getEventTrackerCollection();
                if ((tracker != null) && (getActivity() != null)) {
                    tracker.trackScreen(this);
                }
            }
        }
    }

    public static class TutorialPage2Fragment extends Fragment {

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

            final View v = inflater.inflate(R.layout.tutorial_page_2, container, false);
            final TextView text2 = (TextView) v.findViewById(R.id.tutorial2_text2);

            // When accessibility is enabled, the second text line is swapped for its alternative
            // string resource.
            if (AccessibilityHelper.isAccessibilityEnabled(getContext())) {
                text2.setText(R.string.tutorial2_text2_wcag);
            }

            return v;
        }

        @Override
        public void setUserVisibleHint(final boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser) {
                final EventTrackerCollection tracker = MemberAppData.getInstance().getEventTrackerCollection();
                if ((tracker != null) && (getActivity() != null)) {
                    tracker.trackScreen(this);
                }
            }
        }
    }

    public static class TutorialFragmentAdapter extends FragmentPagerAdapter {
        /**
         * The array is filled in the constructor, and its entries are replaced by instantiateItem
         * with the fragments the pager actually attaches.
         */
        Fragment[] fragments;

        public TutorialFragmentAdapter(final FragmentManager fm) {
            super(fm);
            fragments = new Fragment[2];
            fragments[0] = new TutorialPage1Fragment();
            fragments[1] = new TutorialPage2Fragment();
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public Fragment getItem(final int position) {
            return fragments[position];
        }

        /**
         * After recreation, FragmentPagerAdapter reuses fragments already held by the fragment
         * manager instead of calling getItem, so storing the returned page keeps the array
         * pointing at the live fragments.
         */
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final Fragment page = (Fragment) super.instantiateItem(container, position);
            fragments[position] = page;
            return page;
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil.d(LOG_TAG, "onBackPressed Called");

        // Back does not simply close the tutorial; it opens the splash screen and finishes this
        // activity.
        startActivity(SplashActivity.makeIntent(this, false));
        finish();
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final boolean forceSwipeEnabled = getResources().getBoolean(R.bool.tutorial_force_swipe_enabled);

        final int screenLayoutSize = getResources().getConfiguration().screenLayout;
        // Devices narrower than 600dp are locked to portrait, while wider screens may rotate.
        if (getResources().getConfiguration().smallestScreenWidthDp < 600) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        setContentView(R.layout.tutorial);

        // When the theme shows the activity as a floating window, its height is capped at 85% of
        // the display height; for a 2000-pixel-high display the cap is 1700.
        if (getWindow().isFloating()) {
            final DisplayMetrics metrics = getResources().getDisplayMetrics();
            final int maxDialogWidth = (int) (metrics.heightPixels * 0.85);
            final WindowManager.LayoutParams params = getWindow().getAttributes();
            // Negative heights are the MATCH_PARENT and WRAP_CONTENT constants, so these are
            // replaced by the fixed cap, as is any height above it.
            if (params.height < 0 | params.height > maxDialogWidth) {
                params.height = maxDialogWidth;
            }
            getWindow().setAttributes(params);
        }

        final TutorialFragmentAdapter tutorialFragmentAdapter = new TutorialFragmentAdapter(getSupportFragmentManager());
        final ViewPager tutorialPager = (ViewPager) findViewById(R.id.pager);
        tutorialPager.setAdapter(tutorialFragmentAdapter);

        // forward touches on the pager to performClick
        tutorialPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent e) {
                try {
                    // The value performClick returns decides whether the touch is consumed; when
                    // it is false, the pager still gets the event and can swipe.
                    return v.performClick();
                } catch (final IllegalArgumentException ex) {
                    LogUtil.e(LOG_TAG, "runtime exception in setOnTouchListener", ex);
                    return false;
                }
            }
        });

        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(tutorialPager);
        // With snap on, the indicator jumps to the new page when it is selected instead of
        // tracking the scroll offset.
        indicator.setSnap(true);

        final Button btnLogin = (Button) findViewById(R.id.tutorial_login);
        final Button btnSignUp = (Button) findViewById(R.id.tutorial_signup);

        tutorialsButtonOuterLayout = findViewById(R.id.tutorial_buttons_outer_layout);
        tutorialsButtonLayout = findViewById(R.id.tutorial_buttons_layout);
        accessibilityOptions = findViewById(R.id.accessibilityOptions);

        // In swipe-first mode the buttons start hidden and green, and the accessibility link is
        // not updated until page 1 is reached.
        if (forceSwipeEnabled) {
            btnLogin.setBackgroundResource(R.drawable.btn_green_hi_contrast);
            btnSignUp.setBackgroundResource(R.drawable.btn_green_hi_contrast);

            btnLogin.setVisibility(View.GONE);
            btnSignUp.setVisibility(View.GONE);
        } else {
            btnLogin.setBackgroundResource(R.drawable.btn_blue_hi_contrast);
            btnSignUp.setBackgroundResource(R.drawable.btn_blue_hi_contrast);

            updateAccessibilityOptionsLink();
        }

        // Each button records its click with the tracker, opens the next screen and finishes the
        // tutorial so Back does not return here.
        btnLogin.setOnClickListener(v -> {
            MemberAppData.getInstance().getEventTrackerCollection().trackButtonClick("Login");
            startActivity(new Intent(TutorialActivity.this, LoginActivity.class));
            finish();
        });

        btnSignUp.setOnClickListener(v -> {
            MemberAppData.getInstance().getEventTrackerCollection().trackButtonClick("Signup");
            startActivity(new Intent(TutorialActivity.this, TellUsAboutYourselfActivity.class));
            finish();
        });

        final Button accessibilityOptionsLink = (Button) findViewById(R.id.accessibilityOptionsLink);
        accessibilityOptionsLink.setOnClickListener(v -> {
            final String linkText = accessibilityOptionsLink.getText().toString();

            // An empty link label is not tracked, but the accessibility screen still opens.
            if (!TextUtils.isEmpty(linkText)) {
                MemberAppData.getInstance().getEventTrackerCollection().trackLinkClick(linkText);
            }

            startActivityForResult(AccessiblityModeActivity.makeIntent(TutorialActivity.this.getBaseContext()), ACCESSIBILITY_PATH);
        });

        indicator.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int i, final float v, final int i2) {
            }

            @Override
            public void onPageSelected(final int i) {
                // Position 0 is the first page; any other position is the second page, the last of
                // the two.
                if (forceSwipeEnabled) {
                    if (i == 0) {
                        btnLogin.setVisibility(View.GONE);
                        btnSignUp.setVisibility(View.GONE);
                    } else {
                        btnLogin.setVisibility(View.VISIBLE);
                        btnSignUp.setVisibility(View.VISIBLE);
                        btnLogin.setBackgroundResource(R.drawable.btn_green_hi_contrast);
                        btnSignUp.setBackgroundResource(R.drawable.btn_green_hi_contrast);
                        // The accessibility link is updated here because this mode skipped that
                        // update in onCreate.
                        refreshAccessibilityOptionsLink(TutorialActivity.this);
                    }
                } else {
                    if (i == 0) {
                        btnLogin.setBackgroundResource(R.drawable.btn_blue_hi_contrast);
                        btnSignUp.setBackgroundResource(R.drawable.btn_blue_hi_contrast);
                    } else {
                        btnLogin.setBackgroundResource(R.drawable.btn_green_hi_contrast);
                        btnSignUp.setBackgroundResource(R.drawable.btn_green_hi_contrast);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(final int i) {
                // Each scroll state change sends an accessibility focus event from the pager,
                // which gives screen readers a point to announce the page.
                tutorialPager.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            }
        });

        // When shown as a floating window, a touch outside does not dismiss the tutorial.
        setFinishOnTouchOutside(false);
    }

    /**
     * Static helper that only forwards to the instance method for the activity it is given.
     */
    private static void refreshAccessibilityOptionsLink(final TutorialActivity tutorialActivity) {
        tutorialActivity.updateAccessibilityOptionsLink();
    }

    /**
     * Removes the gradient backgrounds, hides the options row and gives the indicator its plain
     * background color.
     */
    private void hideAccessibilityOptionsLink() {
        tutorialsButtonOuterLayout.setBackground(null);
        tutorialsButtonLayout.setBackground(null);

        accessibilityOptions.setVisibility(View.GONE);

        indicator.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.tutorial_indicator_background));
    }

    /**
     * Adds the gradient backgrounds, shows the options row and gives the indicator its accessible
     * background color, so these three changes must stay paired with the hide method.
     */
    private void showAccessibilityOptionsLink() {
        tutorialsButtonOuterLayout.setBackground(ContextCompat
                .getDrawable(getBaseContext(), R.drawable.bg_accessibility_top_gradient));
        tutorialsButtonLayout.setBackground(ContextCompat
                .getDrawable(getBaseContext(), R.drawable.bg_accessibility_center_gradient));

        accessibilityOptions.setVisibility(View.VISIBLE);

        indicator.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.tutorial_indicator_accessible_background));
    }

    private void updateAccessibilityOptionsLink() {
        // The link area is shown or hidden depending on whether AccessibilityHelper reports the
        // accessibility feature as enabled.
        if (AccessibilityHelper.isAccessibilityFeatureEnabled()) {
            showAccessibilityOptionsLink();
        } else {
            hideAccessibilityOptionsLink();
        }
    }
}
