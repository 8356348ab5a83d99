package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

/*
 * 图片加载接口
 */
public interface ImageLoader {
    /**
     * 加载普通图片
     */
    void loadImage(Context context, Uri uri, ImageView imageView);

    /**
     * 加载圆角图片
     */
    void loadRoundImage(Context context, Uri uri, ImageView imageView);

    /**
     * 加载圆形图片
     */
    void loadCircleImage(Context context, Uri uri, ImageView imageView);

    /**
     * 加载bitmap
     */
    Bitmap loadBitmap(Context context, Uri uri, int width, int height) throws Exception;

}
