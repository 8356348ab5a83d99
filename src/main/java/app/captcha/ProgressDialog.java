/*
 * A dialog with a transparent window that inflates a layout holding a progress bar and a text
 * view, and keeps them in a binding for callers to update. Touching outside does not cancel it.
 * The constructor looks up both child views by ID and throws NullPointerException naming the first
 * missing ID.
 */
package app.captcha;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmeno.yfgd.R;
import androidx.viewbinding.ViewBindings;

import databinding.FragmentTransWebBinding;

@SuppressLint("SetTextI18n")
public final class ProgressDialog extends Dialog {
	/**
	 * Set only when both views are found; callers update progressBar and tvContent through it.
	 */
	public FragmentTransWebBinding binding;

	public ProgressDialog(Context context) {
		super(context);
		Window window = this.getWindow();
		if (window != null) {
			// A transparent window, so only the inflated layout's own background is drawn.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		// No title, which must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(false);
		View rootView = this.getLayoutInflater().inflate(R.layout.my_progress_dialog, null, false);

		// Holds the ID that failed lookup; it is used only for the error message.
		int id = 0;
		View child = ViewBindings.findChildViewById(rootView, R.id.progressBar2);
		if (child != null) {
			ProgressBar progressBar = (ProgressBar) child;
			child = ViewBindings.findChildViewById(rootView, R.id.tv_content);
			if (child != null) {

				TextView tvContent = (TextView) child;

				// Assumes the layout root is a RelativeLayout; any other root type throws
				// ClassCastException.
				RelativeLayout layout = (RelativeLayout) rootView;


				this.binding = new FragmentTransWebBinding(
						layout, progressBar, tvContent, 3
				);
				this.setContentView(layout);
				return;
			}
			// The progress bar was found but the text view was not, so the text view's ID is
			// reported.
			id = R.id.tv_content;
		} else {
			id = R.id.progressBar2;
		}

		// getResourceName gives the full package:type/entry name of the ID for the message.
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
}
