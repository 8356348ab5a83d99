/*
 * Holds the privacy popup's card root and its title, content, cancel and confirm views as typed
 * fields. They are filled only through the constructor, with no lookup or null check.
 */
package app.databinding;

import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout my_privacy_popup, written by hand. PrivacyDialog looks the views up and
 * hands them to the constructor.
 */
public final class PrivacyPopupBinding implements ViewBinding {
    public final CardView rootView;
    public final TextView cancelView;
    public final Button confirmButton;
    public final TextView contentView;
    public final TextView titleView;

    /**
     * The tv-prefixed parameters map to fields by role. tvConfirm is a Button, while the other
     * three are TextViews.
     */
    public PrivacyPopupBinding(CardView rootView, TextView tvCancel, Button tvConfirm, TextView tvContent,
            TextView tvTitle) {
        this.rootView = rootView;
        this.cancelView = tvCancel;
        this.confirmButton = tvConfirm;
        this.contentView = tvContent;
        this.titleView = tvTitle;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }
}
