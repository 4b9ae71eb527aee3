/*
 * Tracks a 1-based page number. Reads and advances first reset any value of 0 or below to 1, so
 * setting page = 0 and then calling nextPage() yields 2.
 */
package com.lantero.game.helper

class Pager {

    var page: Int = 1

    /**.
     * 获取当前页码
     */
    fun getCurrentPage(): Int {
        resetPageIfIllegal()

        return page
    }

    /**.
     * 重置页码(如果页码不对)
     */
    private fun resetPageIfIllegal() {
        page.takeIf { it <= 0 }?.let { resetPage() }
    }

    /**.
     * 使下一页
     */
    fun nextPage(): Int {
        resetPageIfIllegal()
        page++
        return page
    }

    /**.
     * 重置当前页
     */
    fun resetPage(): Int {
        page = 1
        return page
    }
}
