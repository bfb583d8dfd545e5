/*
 * Binds each BundleEntity to a card showing its id, version, source, task id, URL, MD5, extra info
 * and the creation time of its install directory. setBundles replaces the whole list and triggers
 * a full refresh. ViewHolder reaches back to its owning adapter through bindingAdapter to remove
 * rows. A long press opens a dialog with two actions. Delete removes the bundle through KxbManager
 * and then drops the row. Damage overwrites the bundle's non-JSON files in place.
 */
package com.kwai.kxb.debug.bundle

import android.annotation.SuppressLint
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.kwai.kxb.KxbManager
import com.kwai.kxb.PlatformType
import com.kwai.kxb.debug.R
import com.kwai.kxb.storage.BundleEntity
import com.velbeno.utility.io.FileUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * mPlatformType selects which KxbManager the holders use for deletion.
 */
class BundleListAdapter(private val mPlatformType: PlatformType) : RecyclerView.Adapter<BundleListAdapter.ViewHolder>() {
    
    /**
     * Current rows; setBundles replaces this list as a whole, and ViewHolder.deleteBundle removes
     * entries from it in place.
     */
    internal var mBundles: MutableList<BundleEntity> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_kxb_bundle, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mBundles.size
    }

    /**
     * 更新整个列表
     */
    fun setBundles(bundleList: List<BundleEntity>) {
        // The copy is mutable so deleteBundle can remove entries without touching the caller's
        // list; notifyDataSetChanged reaches the activity's onChanged observer.
        mBundles = bundleList.toMutableList()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mBundles[position])
    }


    /**
     * A nested (not inner) class, so it holds no adapter reference and goes through bindingAdapter
     * instead.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val bundleIdView: TextView = itemView.findViewById(R.id.bundleIdView)
        val versionView: TextView = itemView.findViewById(R.id.versionValueView)
        val versionNameView: TextView = itemView.findViewById(R.id.versionNameValueView)
        val sourceView: TextView = itemView.findViewById(R.id.sourceValueView)
        val taskIdView: TextView = itemView.findViewById(R.id.taskIdValueView)
        val downloadUrlView: TextView = itemView.findViewById(R.id.downloadUrlValueView)
        val md5View: TextView = itemView.findViewById(R.id.md5ValueView)
        val extraInfoView: TextView = itemView.findViewById(R.id.extraInfoValueView)
        val createTimeView: TextView = itemView.findViewById(R.id.createTimeValueView)

        private fun damageBundle(bundleEntity: BundleEntity) {
            // listFiles returns null when the path is not a readable directory, and then nothing
            // happens. The !! throws if installDirPath is null.
            val children = File(bundleEntity.installDirPath!!).listFiles()
            if (children == null) {
                return
            }
            for (i in children.indices) {
                val file = children[i]
                // Only top-level regular files are touched and subdirectories are not entered. A
                // 1024-byte file becomes 1024 zero bytes, so sizes stay the same while the
                // contents are wiped. This runs synchronously on the calling thread.
                if (file.isFile && !file.name.endsWith(".json")) {
                    FileUtils.writeByteArrayToFile(file, ByteArray(file.length().toInt()))
                }
            }
        }

        @SuppressLint("CheckResult")
        private fun deleteBundle(bundleEntity: BundleEntity) {
            // bindingAdapter is the adapter this holder is currently bound to; the cast assumes it
            // is this class.
            val adapter: BundleListAdapter = bindingAdapter as BundleListAdapter
            KxbManager.of(adapter.mPlatformType).deleteBundles(listOf(bundleEntity))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Removal is by equality with the bound entity; notifyItemRemoved reaches the
                    // activity's onItemRangeRemoved, which updates the title count.
                    val indexOf: Int = adapter.mBundles.indexOf(bundleEntity)
                    // If a reload replaced the list in the meantime, indexOf returns -1 and
                    // there is nothing to remove.
                    if (indexOf >= 0) {
                        adapter.mBundles.removeAt(indexOf)
                        adapter.notifyItemRemoved(indexOf)
                    }
                }) {
                    Toast.makeText(itemView.context, "delete failed!", 0).show()
                }
        }

        private fun showMenu(view: View, bundleEntity: BundleEntity) {
            // The `which` index follows this array, with 0 for delete and 1 for damage, so
            // reordering it means changing the `when` below.
            val array = arrayOf("删除", "损坏")
            val create = AlertDialog.Builder(view.context).setTitle("Actions").setItems(array) { dialog, which ->
                when (which){
                    0 -> deleteBundle(bundleEntity)
                    1 -> damageBundle(bundleEntity)
                }
            }.create()
            create.show()
        }

        fun bind(bundleEntity: BundleEntity) {
            // Holders are recycled, so every field is reassigned on each bind, and null optional
            // values become "" so no stale text stays visible.
            bundleIdView.text = bundleEntity.bundleId
            versionView.text = bundleEntity.versionCode.toString()
            versionNameView.text = bundleEntity.versionName
            sourceView.text = bundleEntity.mainBundle.source.name
            taskIdView.text = bundleEntity.mainBundle.taskId.toString()
            downloadUrlView.text = bundleEntity.mainBundle.url?:""
            md5View.text = bundleEntity.mainBundle.zipMd5?:""
            extraInfoView.text = bundleEntity.mainBundle.extraInfo?:""

            // Files.readAttributes needs API 26. On older devices, or when there is no install
            // path or it is not a directory, createTimeView stays empty.
            createTimeView.text = ""
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !bundleEntity.installDirPath.isNullOrEmpty()) {
                File(bundleEntity.installDirPath!!).let {
                    if (it.isDirectory) {
                        val attrs = Files.readAttributes(it.toPath(), BasicFileAttributes::class.java)
                        val creationTime = attrs.creationTime()
                        // SimpleDateFormat uses the device's default time zone, so the displayed
                        // time is local.
                        createTimeView.text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(creationTime.toMillis())
                    }
                }
            }

            // The listener is replaced on every bind, so a long press always acts on the entity
            // that is currently bound.
            itemView.setOnLongClickListener { view->
                showMenu(view, bundleEntity)
                true
            }
        }
    }
}
