/*
 * Describes one app update: its version, size, download link and a force flag.
 */
package com.lantero.game.data.bean

data class UpdateInfo(
    val version_code: Int,
    val size: String,
    val logo: String,
    val force_update: Int,
    val version: String,
    val description: String,
    val upgrade_at: String,
    val download_url: String
) {
    /**
     * Only 1 counts as forced; any other value, such as 0 or 2, is optional.
     */
    fun isForceUpdate(): Boolean {
        return force_update == 1
    }
}
