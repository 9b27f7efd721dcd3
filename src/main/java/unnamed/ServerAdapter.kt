/*
 * Lists a title's servers with one row each, and sends both the name tap and the report tap to the
 * same listener. servers is replaced from outside, and the adapter does not notify itself.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvabex.R
import com.alvabex.base.api.models.responses.Server

/**
 * One row per server: its number and language, which opens it, and a Report button.
 */
class ServerAdapter(private val context: Context) : RecyclerView.Adapter<ServerAdapter.ServerViewHolder>() {
    var servers: List<Server> = listOf()
    var listener: OnServerClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServerViewHolder =
        ServerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_server, parent, false))

    override fun onBindViewHolder(holder: ServerViewHolder, position: Int) {
        val server = servers[position]
        // Rows are numbered from 1 by position, not by server id: the third row shows 3 and its
        // language, or an empty string when it has none.
        holder.name.text = context.getString(R.string.server_name, position + 1, server.language ?: "")
        holder.name.setOnClickListener { listener?.onClick(server) }
        // Both taps hand over the server object itself, so the listener never maps positions back.
        holder.report.setOnClickListener { listener?.onReportClick(server) }
    }

    override fun getItemCount(): Int = servers.size

    class ServerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_server_name)
        val report: Button = itemView.findViewById(R.id.btn_report)
    }

    interface OnServerClickListener {
        fun onClick(dataServer: Server)
        fun onReportClick(dataServer: Server)
    }
}
