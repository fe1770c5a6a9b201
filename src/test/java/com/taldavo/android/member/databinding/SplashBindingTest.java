/*
 * Inflates the committed SplashBinding with the application's layout inflater and checks that its
 * fields point at the inflated views: the root must be the splashLayout field, and
 * splashLogoBackground must be the same object findViewById returns for its id.
 */
package com.taldavo.android.member.databinding;

import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;

import com.taldavo.android.member.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources aapt packages, the generated R and the committed binding classes work together. */
@RunWith(RobolectricTestRunner.class)
public class SplashBindingTest {

  @Test
  public void inflatesTheSplashLayout() {
    SplashBinding binding = SplashBinding.inflate(
        LayoutInflater.from(RuntimeEnvironment.getApplication()));

    assertSame(binding.getRoot(), binding.splashLayout);
    assertSame(binding.splashLogoBackground, binding.getRoot().findViewById(R.id.splash_logo_background));
  }
}
