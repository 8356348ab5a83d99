/*
 * Runs the load of CustomAttachPopup2's list in two steps. The popup is both the source and the
 * target: the background step reads only listUrl and reports back through onResult or onMessage.
 * The UI step reads the popup's RecyclerView, adapter and progress bar, so the list shows whatever
 * data the popup holds when that step runs.
 */
package com.melmeno.yfgd.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import common.UrlConfig;
import network.ApiClient;

/**
 * The list popup's two steps: kind 0 loads the rows from the server (on the executor) and hands
 * the reply to onResult, or a message to onMessage; kind 1 shows the rows and hides the progress
 * bar (on the main thread).
 */
public final class GetDataRunnable implements Runnable {
    public final CustomAttachPopup2 popup;
    public final int kind;

    public GetDataRunnable(CustomAttachPopup2 popup, int kind) {
        this.popup = popup;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            try {
                // Any failure lands in the catch and becomes the single network message, whether
                // it is the request's IOException or a reply that is not a JSON object
                // (JSONException).
                popup.onResult(new JSONObject(ApiClient.get(UrlConfig.listUrl)));
            } catch (Exception e) {
                popup.onMessage("亲，网络开小差，请稍后再试");
            }
        } else {
            RecyclerView recyclerView = popup.getRecyclerView();
            // The layout manager is set only on the first run, so a repeated run does not replace
            // it.
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(popup.getContext()));
            }
            // The first run attaches the adapter and later runs only notify it, so the adapter is
            // never set twice.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(popup.getAdapter());
            } else {
                popup.getAdapter().notifyDataSetChanged();
            }
            popup.getProgressBar().setVisibility(View.GONE);
        }
    }
}
