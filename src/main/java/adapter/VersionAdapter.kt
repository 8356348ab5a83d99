package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melmeno.yfgd.R
import com.melmeno.yfgd.databinding.TextRowItemBinding
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every element must be a JSONObject holding buildVersion, buildCreated and
 * buildUpdateDescription, because get throws JSONException on a missing key.
 */
class VersionAdapter(val dataSet: JSONArray) :
    RecyclerView.Adapter<VersionAdapter.ViewHolder>() {


    inner class ViewHolder(val binding: TextRowItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // One listener is attached per holder when it is created, not on each bind.
            binding.root.setOnClickListener(ItemClickListener(this, this@VersionAdapter))

        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view, which defines the UI of the list item
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.text_row_item, viewGroup, false)
        // Inflated against the parent for layout params but not attached, since RecyclerView adds
        // the view itself.
        val binding = TextRowItemBinding.bind(view)

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        val obj = dataSet[position] as JSONObject
        viewHolder.binding.version.text = obj["buildVersion"].toString()
        viewHolder.binding.time.text = obj["buildCreated"].toString()
        viewHolder.binding.description.text = obj["buildUpdateDescription"].toString()

    }

    override fun getItemCount(): Int {
        // Reads the live array length, so changes to dataSet need a notify call to show.
        return dataSet.length()
    }
}
