/*
 * Turns a tap on a version-list row into an APK download. The listener keeps the row's holder and
 * adapter, reads that row's JSON only when tapped, and hands ApkDownloadClickListener a model that
 * carries nothing but the row's downloadURL, then calls its confirm action directly.
 */
package adapter;

import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.melmeno.yfgd.home.MainActivity;
import com.pgyer.pgyersdk.model.CheckSoftModel;

import org.json.JSONObject;

import app.home.ApkDownloadClickListener;

/**
 * A version row's click: downloads that row's build (its downloadURL) the way the update popup's
 * "更新" does.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final VersionAdapter.ViewHolder holder;
    public final VersionAdapter adapter;

    /**
     * The holder is kept rather than a fixed position, so the row is looked up where it sits at
     * the moment of the click.
     */
    public ItemClickListener(VersionAdapter.ViewHolder holder, VersionAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // A row being removed has no position; optJSONObject then gives null.
        JSONObject row = adapter.getDataSet().optJSONObject(holder.getBindingAdapterPosition());
        if (row == null) {
            return;
        }
        CheckSoftModel model = new CheckSoftModel();
        // Only downloadURL is filled in; a row without that key gives an empty string.
        model.downloadURL = row.optString("downloadURL");
        new ApkDownloadClickListener((MainActivity) ActivityUtils.getActivityByContext(view.getContext()), model).onConfirm();
    }
}
