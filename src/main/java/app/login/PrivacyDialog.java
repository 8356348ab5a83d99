/*
 * Shows a modal dialog that asks the user to accept the privacy terms before using the app. The
 * dialog has no title and a transparent window background, and it cannot be dismissed by Back or
 * by a tap outside, so only its two buttons close it. The constructor inflates the popup, checks
 * its four views, and builds the body text with SpanUtils. A clickable span in that text opens the
 * privacy URL through ACTION_VIEW, with repeated taps debounced through lastClickTime and
 * clickIntervalMs. The confirm button is handed to ClickHandler with type 3, and the cancel view
 * to AboutActionListener.EXIT_APP.
 */
package app.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.blankj.utilcode.util.SpanUtils;

import com.melmeno.yfgd.R;

import app.ui.AboutActionListener;
import app.ui.ClickHandler;
import app.databinding.PrivacyPopupBinding;

@SuppressLint("SetTextI18n")
public final class PrivacyDialog
extends Dialog {
    /**
     * The field starts at 0, so the first tap always passes the interval check, since the current
     * time in milliseconds far exceeds 900.
     */
    public long lastClickTime;
    public final long clickIntervalMs;
    public PrivacyPopupBinding binding;

    public PrivacyDialog(final Context context) {
        super(context);
        // Taps on the link that come within 900 ms of the last accepted one are ignored.
        this.clickIntervalMs = 900L;
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Along with setCancelable(false), this leaves the confirm and cancel buttons as the only
        // ways to close the dialog.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        // A null parent with attachToRoot false is used because setContentView gives the view its
        // parent.
        View view = this.getLayoutInflater().inflate(R.layout.my_privacy_popup, null, false);
        int id = R.id.tv_cancel;
        TextView cancelView = (TextView) ViewBindings.findChildViewById(view, id);
        if (cancelView == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = R.id.tv_confirm;
        Button confirmButton = (Button) ViewBindings.findChildViewById(view, id);
        if (confirmButton == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = R.id.tv_content;
        TextView contentView = (TextView) ViewBindings.findChildViewById(view, id);
        if (contentView == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = R.id.tv_title;
        TextView titleView = (TextView) ViewBindings.findChildViewById(view, id);
        if (titleView == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The popup layout's root must be a CardView, or this cast throws.
        CardView root = (CardView) view;
        this.binding = new PrivacyPopupBinding(root, cancelView, confirmButton, contentView, titleView);
        this.setContentView(root);
        TextView contentText = this.binding.contentView;
        SpanUtils textSpanner = SpanUtils.with(contentText);
        // The app name from resources is inserted twice into the lead-in text.
        textSpanner.append("\u6b22\u8fce\u4f7f\u7528" + this.getContext().getString(R.string.app_name) + "APP\uff01\n\u5728\u60a8\u4f7f\u7528" + this.getContext().getString(R.string.app_name) + "APP\u670d\u52a1\u524d\uff0c\u8bf7\u8ba4\u771f\u9605\u8bfb");
        // SpanUtils applies style setters to the most recent append, so the click span set below
        // covers only this bracketed title.
        textSpanner.append("\u300a\u7528\u6237\u9690\u79c1\u534f\u8bae\u300b");
        ClickableSpan privacySpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                long currentTimeMillis = System.currentTimeMillis();
                // Ignores repeated taps within the click interval
                if (currentTimeMillis - PrivacyDialog.this.lastClickTime >= PrivacyDialog.this.clickIntervalMs) {
                    ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                    Uri uri = Uri.parse(PrivacyDialog.this.getContext().getString(R.string.privacyurl));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The URL opens in whatever activity handles ACTION_VIEW, launched through the
                    // context passed to the constructor.
                    context.startActivity(intent);
                    // The timestamp is updated only when a tap is accepted, so ignored taps do not
                    // push the window forward.
                    PrivacyDialog.this.lastClickTime = System.currentTimeMillis();
                }
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                // The link is drawn in blue with no underline.
                textPaint.setColor(Color.BLUE);
                textPaint.setUnderlineText(false);
            }
        };
        // A ClickableSpan receives taps only with LinkMovementMethod; setClickSpan sets it when the
        // view has no movement method yet.
        textSpanner.setClickSpan(privacySpan);
        textSpanner.append("\uff0c\u4ee5\u4e86\u89e3\u7528\u6237\u6743\u5229\u4e49\u52a1\u548c\u4e2a\u4eba\u4fe1\u606f\u5904\u7406\u89c4\u5219\u3002\n\u7279\u522b\u63d0\u793a\uff1a\u4e3a\u4e86\u7ed9\u60a8\u63d0\u4f9b\u66f4\u597d\u7684\u670d\u52a1\u53ca\u7528\u6237\u4f53\u9a8c\uff0c\u6211\u4eec\u9700\u8981\u6536\u96c6\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\uff08\u5982IMEI\u3001MAC\u5730\u5740\u7b49\u8bbe\u5907\u4fe1\u606f\uff09\u5e76\u5411\u60a8\u8bf7\u6c42\u76f8\u5173\u6743\u9650\u3002\n\n\u70b9\u51fb\u540c\u610f\u8868\u793a\u60a8\u5df2\u9605\u8bfb\u5e76\u8ba4\u53ef\u6240\u6709\u6761\u6b3e\uff01");
        // create() builds the spanned text and sets it on the TextView given to with().
        textSpanner.create();
        this.binding.confirmButton.setOnClickListener(new ClickHandler(context, 3));
        this.binding.cancelView.setOnClickListener(AboutActionListener.EXIT_APP);
    }

}
