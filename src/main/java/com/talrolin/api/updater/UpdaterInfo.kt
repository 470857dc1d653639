package com.talrolin.api.updater

data class UpdaterInfo(
    val url: String,
    val checksum: String,
    val version: Int,
    val byte_size: Long,
    val debug: Boolean
)
