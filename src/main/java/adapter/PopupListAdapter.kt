/*
 * Binds a JSONArray of JSONObjects to single-text rows of a RecyclerView. Each holder wraps the
 * TextView that the platform's simple_list_item_1 layout consists of, and each bind writes the
 * element's name into it.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONArray
import org.json.JSONObject

/**
 * Rows of the list popup (CustomAttachPopup2): each element is a JSONObject and its `name` is
 * shown. Reads the live array, so the popup notifies after appending.
 */
class PopupListAdapter(val dataSet: JSONArray) :
    RecyclerView.Adapter<PopupListAdapter.ViewHolder>() {

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(android.R.layout.simple_list_item_1, viewGroup, false)
        /**
         * The cast holds because the root of simple_list_item_1 is itself a TextView.
         */
        return ViewHolder(view as TextView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // An element that isn't a JSONObject throws ClassCastException here; a missing name shows
        // as an empty string.
        viewHolder.textView.text = (dataSet[position] as JSONObject).optString("name")
    }

    override fun getItemCount(): Int {
        return dataSet.length()
    }
}
