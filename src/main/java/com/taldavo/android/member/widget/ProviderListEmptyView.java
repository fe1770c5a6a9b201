package com.taldavo.android.member.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.taldavo.android.member.R;

/**
 * <p>
 *     The view shown in place of an empty provider list: an image, a main text, a sub text and an
 *     action button (layout/provider_list_empty_template.xml). The supported view attributes are:
 * </p>
 * <ul>
 * <li><code>pletImgSrc</code>, <code>pletImgDesc</code> - the image and its description.</li>
 * <li><code>pletMainText</code>, <code>pletSubText</code> - the two texts.</li>
 * <li><code>pletActionButtonText</code> - the label of the action button.</li>
 * </ul>
 * <p>
 *     It starts in the full view (image, main text and sub text). The list screens switch between
 *     the full view, a simplified view without the image and a view with only the sub text and the
 *     button. In dual pane mode the tablet layout shows the main text in its own place, and the
 *     phone layout keeps the sub text and the button.
 * </p>
 */
public class ProviderListEmptyView extends FrameLayout {

    private final View tabletLayout;
    private final ImageView image;
    private final TextView mainText;
    private final TextView subText;
    private final TextView tabletText;
    private final Button actionButton;
    /**
     * In dual pane mode the main text shows in the tablet layout instead of the phone layout.
     */
    private boolean tabletMode = false;

    public ProviderListEmptyView(final Context context) {
        this(context, null);
    }

    public ProviderListEmptyView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProviderListEmptyView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.provider_list_empty_template, this);

        tabletLayout = findViewById(R.id.provider_list_empty_tablet_layout);
        image = findViewById(R.id.provider_list_empty_image);
        mainText = findViewById(R.id.provider_list_empty_main_text);
        subText = findViewById(R.id.provider_list_empty_sub_text);
        tabletText = findViewById(R.id.provider_list_empty_tablet_text);
        actionButton = findViewById(R.id.provider_list_empty_action_button);

        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProviderListEmptyView, defStyleAttr, 0);
        try {
            final Drawable imageSrc = a.getDrawable(R.styleable.ProviderListEmptyView_pletImgSrc);
            if (imageSrc != null) {
                image.setImageDrawable(imageSrc);
            }
            image.setContentDescription(a.getString(R.styleable.ProviderListEmptyView_pletImgDesc));
            setMainText(a.getString(R.styleable.ProviderListEmptyView_pletMainText));
            subText.setText(a.getString(R.styleable.ProviderListEmptyView_pletSubText));
            actionButton.setText(a.getString(R.styleable.ProviderListEmptyView_pletActionButtonText));
        } finally {
            a.recycle();
        }

        showFullView();
    }

    public Button getActionButton() {
        return actionButton;
    }

    public void setActionButtonText(@StringRes final int textId) {
        actionButton.setText(textId);
    }

    public void setMainText(@StringRes final int textId) {
        setMainText(getContext().getString(textId));
    }

    private void setMainText(final CharSequence text) {
        mainText.setText(text);
        // The tablet layout repeats the main text.
        tabletText.setText(text);
    }

    public void setSubText(@StringRes final int textId) {
        subText.setText(textId);
    }

    /**
     * Image, main text and sub text; no button.
     */
    public void showFullView() {
        image.setVisibility(tabletMode ? View.GONE : View.VISIBLE);
        setMainTextVisible(true);
        subText.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.GONE);
    }

    /**
     * Main text and sub text only.
     */
    public void showSimplifiedView() {
        image.setVisibility(View.GONE);
        setMainTextVisible(true);
        subText.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.GONE);
    }

    /**
     * Sub text and action button only, e.g. to offer clearing the filters that emptied the list.
     */
    public void showSubTextAndButtonView() {
        image.setVisibility(View.GONE);
        setMainTextVisible(false);
        subText.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
    }

    /**
     * Dual pane mode: the main text moves to the tablet layout and the image is left out.
     */
    public void showTabletLayout() {
        final boolean mainTextVisible = mainText.getVisibility() == View.VISIBLE
                || tabletLayout.getVisibility() == View.VISIBLE;
        tabletMode = true;
        image.setVisibility(View.GONE);
        setMainTextVisible(mainTextVisible);
    }

    private void setMainTextVisible(final boolean visible) {
        mainText.setVisibility(visible && !tabletMode ? View.VISIBLE : View.GONE);
        tabletLayout.setVisibility(visible && tabletMode ? View.VISIBLE : View.GONE);
    }
}
