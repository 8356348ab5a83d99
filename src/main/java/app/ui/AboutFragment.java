/*
 * Shows an about screen. onCreateView inflates the layout and binds its views into an
 * AboutBinding, and onViewCreated chooses a logo, redraws it with rounded corners, fills in the
 * name and version text and attaches the click listeners. The binding field is set only in
 * onCreateView, so every read in onViewCreated checks it and throws Kotlin's
 * uninitialized-property exception when it is null. Each click action is delegated to
 * AboutActionListener, FragmentOpenListener or ClickHandler, each built with an int code that
 * selects the action. onDestroy cancels loadTask, if one has been set, before the fragment's own
 * teardown.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ResourceUtils;

import com.melmeno.yfgd.R;

import java.util.concurrent.Future;

import app.databinding.AboutBinding;
import kotlin.jvm.internal.Intrinsics;
import utils.BitmapUtils;

public final class AboutFragment extends Fragment {
    /**
     * Null until onCreateView finds every required view, so onViewCreated relies on onCreateView
     * having run first.
     */
    public AboutBinding binding;
    /**
     * Cancelled with interruption in onDestroy when non-null.
     */
    public Future<?> loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws at once if the framework passes a null inflater.
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_aboutus, container, false);
        // The layout's root must be a ConstraintLayout, otherwise this cast throws
        // ClassCastException.
        ConstraintLayout root = (ConstraintLayout)view;
        // missingId is updated before each lookup, so when one fails the exception names that
        // view; for example, if back is found but clear is not, it reports R.id.clear.
        int missingId = R.id.back;
        ImageView back = ViewBindings.findChildViewById(view, R.id.back);
        if(back != null) {
            missingId = R.id.clear;
            TextView clear = ViewBindings.findChildViewById(view, R.id.clear);
            if(clear != null) {
                missingId = R.id.download;
                TextView download = ViewBindings.findChildViewById(view, R.id.download);
                if(download != null) {
                    missingId = R.id.function;
                    TextView function = ViewBindings.findChildViewById(view, R.id.function);
                    if(function != null) {
                        missingId = R.id.imageView2;
                        ImageView imageView2 = ViewBindings.findChildViewById(view, R.id.imageView2);
                        if(imageView2 != null) {
                            missingId = R.id.privacy;
                            TextView privacy = ViewBindings.findChildViewById(view, R.id.privacy);
                            if(privacy != null) {
                                missingId = R.id.text_title;
                                TextView textTitle = ViewBindings.findChildViewById(view, R.id.text_title);
                                if(textTitle != null) {
                                    missingId = R.id.toolbar;
                                    FrameLayout toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
                                    if(toolbar != null) {
                                        missingId = R.id.update;
                                        TextView update = ViewBindings.findChildViewById(view, R.id.update);
                                        if(update != null) {
                                            missingId = R.id.version;
                                            TextView version = ViewBindings.findChildViewById(view, R.id.version);
                                            if(version != null) {
                                                // Reached only when all ten child lookups succeed;
                                                // root fills the first two constructor arguments.
                                                this.binding = new AboutBinding(root, root, back, clear, download, function, imageView2, privacy, textTitle, toolbar, update, version);
                                                return root;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName turns the integer id into its full package:type/entry name so the
        // message shows which view is absent.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // flavor is the constant "pro", so the first test matches and the logo becomes the "gdgd"
        // drawable.
        String flavor = "pro";
        boolean matches;
        AboutBinding currentBinding;
        if (Intrinsics.areEqual(flavor, "pro")) {
            matches = true;
        } else {
            matches = Intrinsics.areEqual(flavor, "jian");
        }

        // "pro" and "jian" select "gdgd", "qy" and "hw" select "qy_logo", and any other flavor
        // keeps whatever image the layout gave imageView2.
        if (matches) {
            currentBinding = this.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }

            // getDrawableIdByName resolves a drawable resource id from its name at run time.
            currentBinding.imageView2.setImageResource(ResourceUtils.getDrawableIdByName("gdgd"));
        } else {
            if (Intrinsics.areEqual(flavor, "qy")) {
                matches = true;
            } else {
                matches = Intrinsics.areEqual(flavor, "hw");
            }

            if (matches) {
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                currentBinding.imageView2.setImageResource(ResourceUtils.getDrawableIdByName("qy_logo"));
            }
        }

        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        } else {
            // Turn the current logo into a Bitmap: no drawable gives null, a BitmapDrawable
            // holding a bitmap is used as is, and any other drawable is rendered onto a new
            // bitmap.
            Drawable drawable = currentBinding.imageView2.getDrawable();
            Bitmap source;
            if (drawable == null) {
                source = null;
            } else if (drawable instanceof BitmapDrawable && ((BitmapDrawable)drawable).getBitmap() != null) {
                source = ((BitmapDrawable)drawable).getBitmap();
            } else {
                Bitmap created;
                // Drawables with no intrinsic size, such as a ColorDrawable reporting -1, are
                // rendered into a 1x1 bitmap, since createBitmap rejects a zero or negative size.
                if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                    Bitmap.Config config;
                    // Opaque drawables need no alpha and get RGB_565, while all others get
                    // ARGB_8888.
                    if (drawable.getOpacity() != PixelFormat.OPAQUE) {
                        config = Bitmap.Config.ARGB_8888;
                    } else {
                        config = Bitmap.Config.RGB_565;
                    }

                    created = Bitmap.createBitmap(1, 1, config);
                } else {
                    int intrinsicWidth = drawable.getIntrinsicWidth();
                    int intrinsicHeight = drawable.getIntrinsicHeight();
                    Bitmap.Config config;
                    // Same opacity rule as in the 1x1 case, here at the drawable's natural size.
                    if (drawable.getOpacity() != PixelFormat.OPAQUE) {
                        config = Bitmap.Config.ARGB_8888;
                    } else {
                        config = Bitmap.Config.RGB_565;
                    }

                    created = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, config);
                }

                Canvas canvas = new Canvas(created);
                // Setting bounds to the whole canvas makes the drawable fill the bitmap; with its
                // default empty bounds it would draw nothing.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                source = created;
            }

            // Redraw the logo with rounded corners
            float[] radii = new float[]{6.0F, 6.0F, 6.0F, 6.0F, 6.0F, 6.0F, 6.0F, 6.0F};
            Bitmap rounded;
            // When BitmapUtils.isEmpty reports the source empty, rounded stays null and imageView2
            // is later given a null bitmap, which leaves it with no image.
            if (BitmapUtils.isEmpty(source)) {
                rounded = null;
            } else {
                int width = source.getWidth();
                int height = source.getHeight();
                // ANTI_ALIAS_FLAG smooths the curved edges. The new bitmap keeps the source's
                // size and config.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                rounded = Bitmap.createBitmap(width, height, source.getConfig());
                // The shader paints the source's own pixels through whatever shape is drawn; since
                // the bounds match the bitmap exactly, the CLAMP edge mode never has to stretch
                // anything.
                paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                Canvas roundCanvas = new Canvas(rounded);
                RectF bounds = new RectF(0.0F, 0.0F, (float)width, (float)height);
                bounds.inset(0.0F, 0.0F);
                Path path = new Path();
                // radii holds x and y radii for the top-left, top-right, bottom-right and
                // bottom-left corners, here 6 pixels each, so only the area inside this rounded
                // rectangle is painted.
                path.addRoundRect(bounds, radii, Path.Direction.CW);
                // Pixels outside the rounded corners keep the new bitmap's initial contents, since
                // the path never covers them.
                roundCanvas.drawPath(path, paint);
            }

            // Each step below re-reads the binding field and checks it; a null at any point ends
            // in the uninitialized-property exception at the bottom of the chain.
            AboutBinding current = this.binding;
            if (current != null) {
                // Setting any listener makes the root clickable, so taps on empty parts of this
                // screen are consumed here rather than reaching views beneath it.
                current.rootLayout.setOnClickListener(AboutActionListener.NONE);
                current = this.binding;
                if (current != null) {
                    current.imageView2.setImageBitmap(rounded);
                    current = this.binding;
                    if (current != null) {
                        // Name and version are joined with no separator, so a name of "Demo" and a
                        // version of "1.2" would show "Demo1.2".
                        current.version.setText(this.getString(R.string.app_name) + AppUtils.getAppVersionName());
                        current = this.binding;
                        if (current != null) {
                            // back and function get plain listeners, while update, privacy,
                            // download and clear go through applySingleDebouncing with 1200 ms, so
                            // repeat taps within that window are ignored.
                            current.back.setOnClickListener(new ClickHandler(this, 0));
                            current = this.binding;
                            if (current != null) {
                                // Code 0 opens the version list; code 1 on the privacy button
                                // opens the privacy page with the privacyurl string.
                                current.function.setOnClickListener(new FragmentOpenListener(this, 0));
                                current = this.binding;
                                if (current != null) {
                                    ClickUtils.applySingleDebouncing(current.update, 1200L, new ClickHandler(this, 1));
                                    current = this.binding;
                                    if (current != null) {
                                        ClickUtils.applySingleDebouncing(current.privacy, 1200L, new FragmentOpenListener(this, 1));
                                        current = this.binding;
                                        if (current != null) {
                                            ClickUtils.applySingleDebouncing(current.download, 1200L, new ClickHandler(this, 2));
                                            current = this.binding;
                                            if (current != null) {
                                                ClickUtils.applySingleDebouncing(current.clear, 1200L, AboutActionListener.CLEAR_CACHE);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Reached when the binding is found null on any read after the logo bitmap was
                    // set.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            arguments.getString("param1");
        }

    }

    @Override
    public void onDestroy() {
        // The field is read once into a local; cancel(true) interrupts the task if it is running,
        // and this happens before super.onDestroy.
        Future<?> task = this.loadTask;
        if (task != null) {
            task.cancel(true);
        }

        super.onDestroy();
    }
}
