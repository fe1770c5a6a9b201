/*
 * Displays a health plan card image that arrives as a Base64 string, scaled to fit the screen.
 * Callers build the launch intent with makeIntent. On first creation the activity reads the string
 * back from that extra and passes it to a single fragment through the fragment's arguments bundle.
 * The fragment decodes the bytes into a bitmap and scales it uniformly to fit within 85% of the
 * device width and 45% of the device height stored in MemberAppData. It then sizes the ImageView
 * to match the scaled bitmap exactly.
 */
package com.taldavo.android.member.activity.setup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.LogUtil;

public class HealthPlanCardImageActivity extends BaseApplicationFragmentActivity {
    private static final String LOG_TAG = HealthPlanCardImageActivity.class.getName();
    /**
     * Extra key shared by makeIntent and onCreate; both must use the same key or the image string
     * reads back as null.
     */
    private static final String HEALTH_PLAN_CARD_IMAGE = "healthPlanCardImage";

    public static Intent makeIntent(final Context context, final String healthPlanCardImageString) {
        final Intent intent = new Intent(context, HealthPlanCardImageActivity.class);
        intent.putExtra(HEALTH_PLAN_CARD_IMAGE, healthPlanCardImageString);
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Only a fresh start creates the fragment; on recreation the retained fragment is restored
        // by the fragment manager.
        if (savedInstanceState == null) {

            final String healthPlanCardImageString = getIntent().getStringExtra(HEALTH_PLAN_CARD_IMAGE);

            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            final HealthPlanCardImageActivityFragment fragment = HealthPlanCardImageActivityFragment
                    .newInstance(healthPlanCardImageString);
            fragmentTransaction.add(android.R.id.content, fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public static class HealthPlanCardImageActivityFragment extends TrackingFragment {

        private static final String IMAGE_STRING = "imageString";

        /**
         * Passing the string in the arguments bundle, not a field, lets the system restore it when
         * the fragment is recreated.
         */
        static HealthPlanCardImageActivityFragment newInstance(final String healthPlanCardImageString) {
            final HealthPlanCardImageActivityFragment fragment = new HealthPlanCardImageActivityFragment();
            final Bundle bundle = new Bundle();
            bundle.putString(IMAGE_STRING, healthPlanCardImageString);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            // The fragment instance is kept across configuration changes; this is set before
            // super.onCreate so it applies from the start.
            setRetainInstance(true);
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

            // This depends on newInstance having set the arguments; a fragment built any other way
            // would have no bundle here.
            final String imageString = getArguments().getString(IMAGE_STRING);

            final View view = inflater.inflate(R.layout.health_plan_card_image, container, false);

            // Base64.DEFAULT is the standard alphabet with line breaks tolerated; the decoded
            // bytes must form an image format BitmapFactory can read.
            final byte[] encodeByte = Base64.decode(imageString, Base64.DEFAULT);
            final Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

            final ImageView cardImage = (ImageView) view.findViewById(R.id.card_image);

            final MemberAppData memberData = MemberAppData.getInstance();
            final int deviceScreenWidth = memberData.getDeviceWidth();
            final int deviceScreenHeight = memberData.getDeviceHeight();
            final int originalImageWidth = bitmap.getWidth();
            final int originalImageHeight = bitmap.getHeight();
            // For example, on a 1080x1920 screen with a 1000x600 image, widthScale is 918/1000 =
            // 0.918 and heightScale is 864/600 = 1.44, so the width limit wins and the card
            // becomes about 918x551.
            float widthScale = (float) (deviceScreenWidth * 0.85) / originalImageWidth;
            float heightScale = (float) (deviceScreenHeight * 0.45) / originalImageHeight;

            // use the smaller scale so the card fits on the screen
            float scale = widthScale <= heightScale ? widthScale : heightScale;

            final Matrix matrix = new Matrix();
            // The same factor on both axes keeps the card's aspect ratio; the factor can exceed 1,
            // so small images are enlarged as well as large ones shrunk.
            matrix.postScale(scale, scale);

            // The filter flag set to true smooths the resampled pixels, and the full source
            // rectangle is used so nothing is cropped.
            final Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, originalImageWidth, originalImageHeight, matrix, true);

            // size the image view from the scaled bitmap
            final int imageWidth = scaledBitmap.getWidth();
            final int imageHeight = scaledBitmap.getHeight();
            cardImage.setImageBitmap(scaledBitmap);

            // The cast assumes the ImageView's parent is a LinearLayout; fixed pixel sizes make
            // the view exactly as large as the scaled bitmap.
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardImage.getLayoutParams();
            params.width = imageWidth;
            params.height = imageHeight;
            cardImage.setLayoutParams(params);

            return view;
        }
    }
}
