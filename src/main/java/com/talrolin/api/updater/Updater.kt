package com.talrolin.api.updater

/**
 * Downloads the update APK through DownloadManager and keeps its metadata (checksum, URL, size,
 * debug flag) until cleared.
 */
interface Updater {
    fun getDownloadSize(): Long
    fun saveDownloadSize(downloadSize: Long)
    fun isDebugDownload(): Boolean
    fun saveDebugDownload(debugDownload: Boolean)
    fun isUserTester(): Boolean
    fun setUserTester(userIsTester: Boolean)
    fun getMD5(): String
    fun saveMD5(md5: String)
    fun getUrlApk(): String
    fun saveUrlApk(urlApk: String)
    fun clearEverything()
    fun startInstallation()
    fun requestDownload()
    fun addDownloadListener(listener: DownloadListener)
    fun removeDownloadListener(listener: DownloadListener)

    /**
     * A DownloadManager.STATUS_* value, or -1 when no download is known.
     */
    fun getDownloadStatus(): Int

    interface DownloadListener {
        fun downloadStarted()
        fun downloadSuccessfully()
        fun downloadFailed()
        fun downloadProgress(progress: Int)
    }
}
