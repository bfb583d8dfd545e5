/*
 * Shows the bundles of one biz type in a RecyclerView, one row per KopBundle, and gives each row a
 * long-press menu of debug actions. setBundles replaces mBundles and redraws everything, and
 * ViewHolder.bind fills each row from the bundle at its position. Long-pressing a row opens
 * showMenu, which can delete the bundle through Kop, delete only its install folder, or overwrite
 * its non-JSON files with zeros. The bundle's bundleState is shared between these steps: a
 * successful delete sets it to 1, which bind then shows as a red row and showMenu uses to drop the
 * delete option.
 */
package com.kwai.kop.debug.page.bundle

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.kwai.kop.Kop
import com.kwai.kop.debug.R
import com.kwai.kop.model.KopBundle
import com.velbeno.utility.io.FileUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BundleListAdapter(private val mBizType: String) : RecyclerView.Adapter<BundleListAdapter.ViewHolder>() {

    /**
     * deleteBundle finds a row by calling indexOf on this list, so it must still hold the same
     * bundle objects that were bound.
     */
    internal var mBundles: List<KopBundle> = arrayListOf()

    fun setBundles(bundleList: List<KopBundle>) {
        // A copy is kept, so later changes to the caller's list are not seen until setBundles is
        // called again.
        mBundles = bundleList.toMutableList()
        // There is no diffing, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mBundles[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_kop_bundle, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mBundles.size
    }

    /**
     * This is an inner class so it can reach mBizType, mBundles and notifyItemChanged of the
     * adapter.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val bundleIdView: TextView = itemView.findViewById(R.id.bundleIdView)
        val versionView: TextView = itemView.findViewById(R.id.versionValueView)
        val versionNameView: TextView = itemView.findViewById(R.id.versionNameValueView)
        val subBundlesView: TextView = itemView.findViewById(R.id.subValueView)
        val sourceView: TextView = itemView.findViewById(R.id.sourceValueView)
        val taskIdView: TextView = itemView.findViewById(R.id.taskIdValueView)
        val publishStatusView: TextView = itemView.findViewById(R.id.publishStatusValueView)
        val extraInfoView: TextView = itemView.findViewById(R.id.extraInfoValueView)
        val filtersInfoView: TextView = itemView.findViewById(R.id.filtersInfoValueView)
        val createTimeView: TextView = itemView.findViewById(R.id.createTimeValueView)
        val bundleStateView: TextView = itemView.findViewById(R.id.bundleStateValueView)

        /**
         * 损坏Bundle文件
         */
        private fun damageBundle(bundle: KopBundle) {
            // listFiles returns null when the path is not a readable directory, and then nothing
            // is written. Only top-level files are touched.
            File(bundle.installDirPath).listFiles()?.forEach {
                if (it.isFile && !it.name.endsWith(".json")) {
                    // Each file keeps its length but its content becomes zeros. For example, a
                    // 1024-byte library file becomes 1024 zero bytes, while manifest.json is left
                    // unchanged.
                    FileUtils.writeByteArrayToFile(it, ByteArray(it.length().toInt()))
                }
            }
        }

        /**
         * 删除包
         */
        @SuppressLint("CheckResult")
        private fun deleteBundle(bundle: KopBundle) {
            // The deletion runs on the io scheduler and its callbacks run on the main thread,
            // where touching views is allowed.
            Kop.deleteBundles(mBizType, listOf(bundle))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // On success the state is set locally instead of querying again. Rebinding
                        // the row paints it red, and its menu no longer offers the delete option.
                        bundle.bundleState = 1
                        // indexOf returns -1 if setBundles has since replaced the list with other
                        // objects, and then no row is refreshed.
                        mBundles.indexOf(bundle).also { index ->
                            if (index >= 0) notifyItemChanged(index)
                        }
                    },
                    {
                        Toast.makeText(itemView.context, "delete failed!", Toast.LENGTH_SHORT).show()
                    }
                )
        }

        private fun deleteBundleDir(bundle: KopBundle) {
            // This removes files only. The database record and bundleState stay as they are, so
            // the row still reads as normal.
            FileUtils.deleteQuietly(File(bundle.installDirPath))
        }

        private fun showMenu(view: View, bundle: KopBundle) {
            // descriptions and listeners are parallel lists: the dialog's which index picks from
            // both, so items must be added to them in the same order. For a deleted bundle the
            // menu has two items, and which 0 runs deleteBundleDir.
            val descriptions = arrayListOf<String>()
            val listeners = arrayListOf<(KopBundle) -> Unit>()
            if (bundle.bundleState != 1) {
                descriptions.add("删除文件夹和数据库")
                listeners.add { deleteBundle(it) }
            }
            descriptions.add("删除文件夹")
            listeners.add { deleteBundleDir(it) }
            descriptions.add("损坏")
            listeners.add { damageBundle(it) }
            AlertDialog.Builder(view.context)
                .setTitle("操作")
                .setItems(descriptions.toTypedArray()) { _, which ->
                    listeners[which](bundle)
                }
                .create()
                .show()
        }

        fun bind(kopBundle: KopBundle) {
            bundleIdView.text = kopBundle.bundleId
            versionView.text = kopBundle.versionCode.toString()
            versionNameView.text = kopBundle.versionName
            // Sorting by name keeps a fixed order between binds. For example, sub-bundles b and a
            // are shown as "a (...)" and then "b (...)".
            subBundlesView.text = if (kopBundle.subBundles.isEmpty()) "无" else
                kopBundle.subBundles
                    .sortedBy {
                        it.name
                    }
                    .joinToString(separator = "\n") {
                        "${it.name} (下载模式=${it.downloadMode}, 是否下载=${it.isInstalled})"
                    }
            sourceView.text = kopBundle.source.name
            taskIdView.text = kopBundle.taskId.toString()
            publishStatusView.text = kopBundle.publishStatus.toString()
            extraInfoView.text = kopBundle.extraInfo?.toString() ?: ""
            filtersInfoView.text = kopBundle.filters ?: ""
            // Files.readAttributes needs API 26. Below that, or when the path is empty or not a
            // directory, createTimeView stays empty.
            createTimeView.text = ""
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!kopBundle.installDirPath.isNullOrEmpty()) {
                    val file = File(kopBundle.installDirPath)
                    if (file.isDirectory) {
                        // If the file system has no creation time, Java returns a default, often
                        // the last-modified time.
                        val attr = Files.readAttributes(file.toPath(), BasicFileAttributes::class.java)
                        val createDate = Date(attr.creationTime().toMillis())
                        // The date is formatted in the device's default time zone.
                        createTimeView.text =
                            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(createDate)
                    }
                }
            }
            bundleStateView.text = convertBundleStateToString(kopBundle.bundleState)
            // The background is set in both branches because recycled views would otherwise keep
            // the red of an earlier row.
            if (kopBundle.bundleState == 1) {
                itemView.setBackgroundColor(Color.parseColor("#F08080"))
            } else {
                itemView.background = null
            }
            // The listener is set again on every bind so that a recycled view acts on its current
            // bundle. Returning true consumes the long click.
            itemView.setOnLongClickListener {
                showMenu(it, kopBundle)
                true
            }
        }

        private fun convertBundleStateToString(bundleState: Int): String {
            // Any state other than 0 or 1 is shown as unknown.
            return when (bundleState) {
                0 -> "正常"
                1 -> "已删除"
                else -> "未知"
            }
        }
    }
}
