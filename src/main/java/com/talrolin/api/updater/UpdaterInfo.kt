/*
 * Resolved release for download; debug carries the entry's Hidden flag.
 */
package com.talrolin.api.updater

data class UpdaterInfo(
    val url: String,
    val checksum: String,
    val version: Int,
    val byteSize: Long,
    val debug: Boolean
)
